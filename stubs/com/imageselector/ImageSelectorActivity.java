// Stand-in for the image-selector library used by the original build (not available from any registry).
// Lists the images in the public Pictures folder; returns RESULT_OK with extra "result": an absolute
// path (String) in single mode, or an ArrayList<String> of absolute paths in multiple mode.
package com.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_MULTIPLE = "multiple";
    public static final String EXTRA_RESULT = "result";

    private final List<File> files = new ArrayList<>();
    private boolean multiple;
    private ListView list;

    public static Intent intent(Context context, boolean multiple) {
        return new Intent(context, ImageSelectorActivity.class).putExtra(EXTRA_MULTIPLE, multiple);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiple = getIntent().getBooleanExtra(EXTRA_MULTIPLE, false);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir == null ? null : dir.listFiles();
        List<String> names = new ArrayList<>();
        if (found != null) {
            Arrays.sort(found, (a, b) -> a.getName().compareTo(b.getName()));
            for (File f : found) {
                String n = f.getName().toLowerCase(Locale.ROOT);
                if (f.isFile() && n.matches(".*\\.(jpg|jpeg|png|webp)")) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }
        list = new ListView(this);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        if (!multiple) {
            list.setOnItemClickListener((parent, view, position, id) -> finishWith(Arrays.asList(position)));
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            List<Integer> checked = new ArrayList<>();
            SparseBooleanArray states = list.getCheckedItemPositions();
            for (int i = 0; states != null && i < states.size(); i++) {
                if (states.valueAt(i)) checked.add(states.keyAt(i));
            }
            finishWith(checked);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void finishWith(List<Integer> positions) {
        if (positions.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else if (multiple) {
            ArrayList<String> paths = new ArrayList<>();
            for (int p : positions) paths.add(files.get(p).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, files.get(positions.get(0)).getAbsolutePath()));
        }
        finish();
    }
}
