/*
 * Only dialog_btn_ok acts. It deletes the file, reloads the sorted myFace2 list into the gallery
 * adapter, keeps selectedIndex inside the new list and closes previewDialog.
 */
package app.avatar.listener;

import android.view.View;

import app.util.AppStorage;
import app.util.BitmapLoader;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.PhotoActivity;

import java.io.File;

/**
 * Deletes a saved picture once the user confirms; then the gallery shows the pictures left and the
 * preview closes.
 */
public class DeleteConfirmListener implements View.OnClickListener {
    public final PhotoActivity activity;
    public final String path;

    public DeleteConfirmListener(PhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_btn_ok) {
            return;
        }
        new File(path).delete();
        String[] files = BitmapLoader.listImageFiles(AppStorage.getStorageDir(activity.getApplicationContext()) + "/myFace2");
        activity.adapter.setPaths(files);
        // Example: three files with index 2 selected; after one is deleted two remain, and min(2,
        // 1) gives 1. An empty folder gives -1.
        activity.selectedIndex = Math.min(activity.selectedIndex, files.length - 1);
        activity.previewDialog.dismiss();
    }
}
