package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.permission.dialog.BaseDialog;

import cn.qz.lolita.avatarfactory.R;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.List;

/**
 * The free colour picker. It starts at the colour in colorData and writes each picked colour back
 * into that list as red, green and blue, so okBtn's listener applies the last pick.
 */
public class ColorPickerDialog extends BaseDialog implements View.OnClickListener, ColorPicker.OnColorChangedListener {
    public List<Integer> colorData;
    /** Height of the dialog in pixels; 0 keeps its natural height. */
    public int height;
    public View.OnClickListener clickListener;
    public ColorPicker.OnColorChangedListener pickListener;

    public ColorPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        // height is read only here, so it must be set before show().
        if (height > 0) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        ColorPicker picker = findViewById(R.id.picker);
        picker.addSVBar(findViewById(R.id.svbar));
        // With fewer than three values the picker keeps its default colour. Values are used as
        // red, green and blue, 0 to 255.
        if (colorData != null && colorData.size() >= 3) {
            int color = Color.rgb(colorData.get(0), colorData.get(1), colorData.get(2));
            picker.setColor(color);
            // The old centre colour keeps the starting colour visible beside the new pick.
            picker.setOldCenterColor(color);
        }
        picker.setOnColorChangedListener(this);
        findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void onColorChanged(int color) {
        if (colorData != null) {
            // Clear, then add, keeps the shared list at exactly three values. E.g. 0xFF3366CC
            // becomes 51, 102, 204; alpha is dropped.
            colorData.clear();
            colorData.add(Color.red(color));
            colorData.add(Color.green(color));
            colorData.add(Color.blue(color));
        }
        if (pickListener != null) {
            pickListener.onColorChanged(color);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss and reads the last pick from colorData.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
