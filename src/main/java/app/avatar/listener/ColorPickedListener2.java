/*
 * Turns each color the ColorPicker reports into a three-item red, green, blue list, dropping
 * alpha. It applies that list at once through applyColorsToTabs, with a copy of colorTips and the
 * pager's current item.
 */
package app.avatar.listener;

import android.graphics.Color;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;

public class ColorPickedListener2 implements ColorPicker.OnColorChangedListener {
    public final MengActivity2 activity;
    public ColorPickedListener2(MengActivity2 activity){
        this.activity = activity;
    }
    @Override
    public void onColorChanged(int selectedColor) {
        // Example: 0xFF3366CC gives [51, 102, 204], and the alpha byte is not passed on.
        ArrayList<Integer> selectedColorRgb = new ArrayList<>();
        selectedColorRgb.add(Color.red(selectedColor));
        selectedColorRgb.add(Color.green(selectedColor));
        selectedColorRgb.add(Color.blue(selectedColor));
        ArrayList<Integer> tips = new ArrayList<>();
        tips.addAll(activity.colorTips);
        activity.applyColorsToTabs(selectedColorRgb, null, null, tips, 0, activity.pager.getCurrentItem());
    }
}
