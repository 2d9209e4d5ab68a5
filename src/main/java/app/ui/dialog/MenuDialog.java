/*
 * Inflates dialog_menu and gives bind each switch with the image for its stored flag: bgIsSong,
 * clickIsSong or movePart, each shown as on when unset. bind also sends the switch's clicks to
 * onClick, and return_function reports there too. onClick closes the dialog only for
 * return_function, then forwards every click to clickListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.permission.dialog.BaseDialog;
import app.util.PrefsHelper;

import cn.qz.lolita.avatarfactory.R;

/**
 * Editor 1's "more" menu: the music, click sound and part moving switches, showing their stored
 * state, and return. The caller's listener handles the clicks.
 */
public class MenuDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener clickListener;

    public MenuDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        Context context = getContext();
        bind(R.id.music_contorller, PrefsHelper.getBoolean2(context, "bgIsSong", true) ? R.drawable.bgmusic_on : R.drawable.bgmusic_off);
        bind(R.id.audio_contorller, PrefsHelper.getBoolean2(context, "clickIsSong", true) ? R.drawable.audio_on : R.drawable.audio_off);
        bind(R.id.parts_contorller, PrefsHelper.getBoolean2(context, "movePart", true) ? R.drawable.parts_on : R.drawable.parts_off);
        findViewById(R.id.return_function).setOnClickListener(this);
    }

    /**
     * Pairs the image with the click wiring, so each switch both shows its state and reports to
     * onClick.
     */
    private void bind(int id, int imageRes) {
        ImageView view = findViewById(id);
        view.setImageResource(imageRes);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switch clicks leave the dialog open. Neither the image nor the flag changes here, only
        // in what clickListener does with v.
        if (v.getId() == R.id.return_function) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
