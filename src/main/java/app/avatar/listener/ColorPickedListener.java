/*
 * Turns each color the ColorPicker reports into a three-item red, green, blue list, dropping
 * alpha. It applies that list at once through applyColors, with a copy of selectedSenceIds and the
 * pager's current item.
 */
package app.avatar.listener;

import android.graphics.Color;

import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;

public class ColorPickedListener implements ColorPicker.OnColorChangedListener {
    public final MengActivity1 activity;
    public ColorPickedListener(MengActivity1 activity){
        this.activity = activity;
    }
    @Override
    public void onColorChanged(int selectedColor) {
        // Example: 0xFF3366CC gives [51, 102, 204], and the alpha byte is not passed on.
        ArrayList<Integer> colorToList = new ArrayList<>();
        colorToList.add(Color.red(selectedColor));
        colorToList.add(Color.green(selectedColor));
        colorToList.add(Color.blue(selectedColor));
        ArrayList<Integer> selectedSenceIds = new ArrayList<>();
        selectedSenceIds.addAll(activity.selectedSenceIds);
        activity.applyColors(colorToList, null, null, selectedSenceIds, 0, activity.pager.getCurrentItem());
    }
}
