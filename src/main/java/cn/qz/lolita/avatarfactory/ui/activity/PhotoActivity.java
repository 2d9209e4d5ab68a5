/*
 * Shows the images saved under the storage directory plus "/myFace2" in a grid, and acts on the
 * selected one. onCreate lists the files; if there are any, it fills a PhotoAdapter and selects
 * index 0, and otherwise it hides the grid and leaves the tip visible. Tapping a cell records
 * selectedIndex, decodes that image into currentBitmap and shows a PreviewDialog whose listener is
 * this activity, so the preview's buttons come back through onClick. Delete, load and share act on
 * the path at selectedIndex, while setting the wallpaper uses currentBitmap, the last previewed
 * image. Click sounds and the EventBus toggle work as on the main screen.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.avatar.listener.DeleteConfirmListener;
import avatar.maker.app.core.event.ClickSoundToggleEvent;
import app.ui.dialog.PreviewDialog;
import app.ui.dialog.ResetDialog;
import app.ui.dialog.TabSelectDialog;
import app.util.BitmapLoader;
import app.util.AppStorage;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;
import cn.qz.lolita.avatarfactory.ui.adapter.PhotoAdapter;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public GridView gridView;
    public PhotoAdapter adapter;
    /**
     * -1 means nothing is selected. It becomes 0 when the grid is filled and the tapped position
     * after each tap.
     */
    public int selectedIndex = -1;
    public int clickSoundId;
    /**
     * The last image decoded by showPreview. The wallpaper action uses it, and onDestroy recycles
     * it.
     */
    public Bitmap currentBitmap;
    /**
     * Built on the first preview and reused afterwards, so it keeps its listener.
     */
    public PreviewDialog previewDialog;
    public Boolean clickIsSong = false;

    /**
     * Decodes the path at position (argument 600 passed to loadBitmap). The first call creates the
     * dialog with this activity as listener, and later calls only swap the bitmap through
     * updateBitmap before showing it again.
     */
    public final void showPreview(int position) {
        currentBitmap = BitmapLoader.loadBitmap((String) adapter.getItem(position), 600);
        if (previewDialog == null) {
            previewDialog = new PreviewDialog(this, currentBitmap);
            previewDialog.listener = this;
        } else {
            previewDialog.updateBitmap(currentBitmap);
        }
        previewDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        playSound(clickIsSong, clickSoundId);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Checks that the file exists before asking; a missing file shows a toast and
                // stops here. Deletion itself is left to DeleteConfirmListener, which gets the
                // same path.
                File file = new File((String) adapter.getItem(selectedIndex));
                if (!file.exists()) {
                    Toast.makeText(this, "file not exist or not select" , Toast.LENGTH_SHORT).show();
                    break;
                }
                ResetDialog resetDialog = new ResetDialog(this);
                resetDialog.titleRes = R.mipmap.text_delete_one;
                resetDialog.clickListener = new DeleteConfirmListener(this, (String) adapter.getItem(selectedIndex));
                resetDialog.show();
                break;
            case R.id.load:
                // Needs a selection. It passes "fromPhoto" = true and "Key" = the selected path to
                // MengActivity2, then finishes so Back does not return to this list.
                if (selectedIndex > -1) {
                    Intent intent = new Intent(this, MengActivity2.class);
                    intent.putExtra("fromPhoto", true);
                    intent.putExtra("Key", (String) adapter.getItem(selectedIndex));
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.share:
                String currentImagePath = (String) adapter.getItem(selectedIndex);
                AppStorage.shareImage(currentImagePath, this);
                break;
            case R.id.set_wallpaper:
                // Asks for confirmation first. Only dialog_btn_ok does anything beyond the click
                // sound: it sets currentBitmap as the wallpaper and shows a success toast. An
                // IOException or NullPointerException is only printed, with no toast.
                TabSelectDialog settingDialog = new TabSelectDialog(this, R.mipmap.object_setting);
                settingDialog.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(clickIsSong, clickSoundId);
                        switch (v.getId()) {
                            case R.id.dialog_btn_ok:
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(PhotoActivity.this);
                                try {
                                    wallpaperManager.setBitmap(currentBitmap);
                                    String contentText = PhotoActivity.this.getResources().getString(R.string.toast_set_bg_ok);
                                    Toast.makeText(PhotoActivity.this, contentText, Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException nullPointerException) {
                                    nullPointerException.printStackTrace();
                                }
                        }
                    }
                };
                settingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The click sound id comes from BaseActivity's soundPool; it is used by every playSound
        // call in this class.
        clickSoundId = soundPool.load(this, R.raw.di, 1);
        SharedPreferences sp = getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        // Defaults to true, so the click sound plays unless the preference turns it off.
        clickIsSong = sp.getBoolean("clickIsSong", true);
        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.activity_listview);
        findAndBindView(R.id.back, true);
        gridView = findViewById(R.id.listView);
        TextView tip = findViewById(R.id.Tip);
        String directory = AppStorage.getStorageDir(getApplicationContext()) + "/myFace2";
        String[] files = BitmapLoader.listImageFiles(directory);
        if (files.length > 0) {
            tip.setVisibility(View.GONE);
            adapter = new PhotoAdapter(this, files);
            gridView.setAdapter(adapter);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gridView.setOnItemClickListener(this);
            // Starts with the first image selected, so the toolbar actions work before any tap.
            if (adapter.getCount() > -1) {
                selectedIndex = 0;
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first; after super, it releases the sound pool and recycles the preview
        // bitmap, setting the field to null so it is not used again.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        soundPool.release();
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickSoundToggleEvent clickSoundToggleEvent) {
        clickIsSong = clickSoundToggleEvent.enabled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSound(clickIsSong, clickSoundId);
        // selectedIndex is updated before the preview opens, so buttons in the preview act on this
        // same item.
        selectedIndex = position;
        showPreview(position);
        // The check view of the tapped cell is passed in so the adapter can mark it as selected.
        adapter.setSelect(position, view.findViewById(R.id.param_chk_photocheck));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
