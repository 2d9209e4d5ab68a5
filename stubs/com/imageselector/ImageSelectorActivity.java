// Stand-in for the image-selector library used by the original build (not available from any registry).
// Lists the images in the public Pictures folder; returns RESULT_OK with extra "result": an absolute
// path (String) in single mode, or an ArrayList<String> of absolute paths in multiple mode. Each
// picture is cropped to the shape of the requested output size and scaled to it; the copy is returned.
package com.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_MULTIPLE = "multiple";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";

    private final List<File> files = new ArrayList<>();
    private boolean multiple;
    private ListView list;

    public static Intent intent(Context context, boolean multiple, int width, int height) {
        return new Intent(context, ImageSelectorActivity.class).putExtra(EXTRA_MULTIPLE, multiple)
                .putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height);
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
            for (int p : positions) paths.add(sized(files.get(p), paths.size()));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, sized(files.get(positions.get(0)), 0)));
        }
        finish();
    }

    /** The picture cropped to the output size's shape and scaled to it, or as it is if it can't be read. */
    private String sized(File file, int index) {
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        Bitmap picture = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (picture == null) return file.getAbsolutePath();
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        int cropW = Math.min(picture.getWidth(), Math.round(width / scale));
        int cropH = Math.min(picture.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - cropW) / 2,
                (picture.getHeight() - cropH) / 2, cropW, cropH);
        File out = new File(getCacheDir(), "picked" + index + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createScaledBitmap(cropped, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
        return out.getAbsolutePath();
    }
}
