/*
 * Holds one layer's colour choice (a flat tint listTo, a gradient listTos and an optional mask
 * path) and loads the mask bitmaps at construction.
 */
package cn.qz.lolita.avatarfactory.ui.view.faceview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

public class FaceDateColor {

        public List<Integer> listTo;
        public List<List<Integer>> listTos;
        public String clsPath;
        public Bitmap clsBit, clsBit2;

        public FaceDateColor(List<Integer> listTo, List<List<Integer>> listTos, String clsPath) {
            this.listTo = listTo;
            this.listTos = listTos;
            this.clsPath = clsPath;
            if (!TextUtils.isEmpty(clsPath)) {
                this.clsBit = FaceChangViewUtils.getBitmap(clsPath);
                // "mask.png" becomes "mask_.png"; every ".png" in the path is replaced.
                String path2 = clsPath.replace(".png", "_.png");
                clsBit2 = FaceChangViewUtils.getBitmap(path2);
            }
        }
    }
