/*
 * Shows a bitmap in a title-less dialog with a transparent window background, and the close button
 * dismisses it. The bitmap is passed to the constructor but applied only after onCreate has
 * inflated the layout, so it has to be given before the dialog is shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.view.ZQImageViewRoundOval;

public class ImagePreviewDialog extends BaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public ZQImageViewRoundOval avatarView;
    public Bitmap bitmap = null;

    public ImagePreviewDialog(Context context, Bitmap bitmap) {
        super(context);
        // Requested in the constructor, before onCreate calls setContentView, because a window
        // feature cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_image_preview);

        avatarView = findViewById(R.id.avatar_avatar);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // With a null bitmap the view keeps whatever image the layout gives it.
        if(bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        avatarView.setType(1);
        Window dialogWindow = getWindow();
        // Transparent so only the layout's own shape shows, not the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }
}
