/*
 * Adds to the inherited preview a row of four actions, made visible through preview_actions, with
 * each button wired straight to listener. updateBitmap swaps the picture shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.qz.lolita.avatarfactory.R;

/**
 * The picture preview with the gallery's actions (delete, load, share, set as wallpaper), whose
 * clicks go to listener.
 */
public class PreviewDialog extends ImagePreviewDialog {
    public View.OnClickListener listener;

    public PreviewDialog(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    /**
     * Always stores the bitmap, but pushes it to avatarView only when that view exists.
     */
    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.preview_actions).setVisibility(View.VISIBLE);
        for (int id : new int[]{R.id.delete, R.id.load, R.id.share, R.id.set_wallpaper}) {
            // listener is read here, once, so it must be set before the first show. A later
            // assignment never reaches the buttons.
            findViewById(id).setOnClickListener(listener);
        }
    }
}
