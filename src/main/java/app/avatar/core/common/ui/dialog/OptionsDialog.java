/*
 * Builds the settings panel from dialog_options and sets its two switch images from the stored
 * bgIsSong and clickIsSong flags, each shown as on when no value is stored. Clicks on the four
 * buttons all come to onClick. It closes the dialog for dialog_btn_no and exit_app, then passes
 * every click on to clickListener.
 */
package app.avatar.core.common.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.permission.dialog.BaseDialog;
import app.util.PrefsHelper;

import cn.qz.lolita.avatarfactory.R;

/**
 * Editor 2's settings: the music and click sound switches, showing their stored state, and exit.
 * The caller's listener handles the clicks; dialog_btn_no also closes the dialog.
 */
public class OptionsDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener clickListener;

    public OptionsDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options);
        Context context = getContext();
        ((ImageView) findViewById(R.id.sound_bg)).setImageResource(PrefsHelper.getBoolean2(context, "bgIsSong", true) ? R.drawable.bgmusic_on : R.drawable.bgmusic_off);
        ((ImageView) findViewById(R.id.sound_click)).setImageResource(PrefsHelper.getBoolean2(context, "clickIsSong", true) ? R.drawable.audio_on : R.drawable.audio_off);
        // All four buttons report to this dialog rather than to clickListener, so the closing
        // buttons are dismissed here even when no listener is set.
        for (int id : new int[]{R.id.sound_bg, R.id.sound_click, R.id.exit_app, R.id.dialog_btn_no}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog never flips a switch image or stored flag itself; only what clickListener
        // does with v changes them.
        if (v.getId() == R.id.dialog_btn_no || v.getId() == R.id.exit_app) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
