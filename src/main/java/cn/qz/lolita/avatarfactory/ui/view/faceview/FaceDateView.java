/*
 * Carries the state of one drawable layer: its file and bitmap, colour lists for
 * FaceChangViewUtils, position matrices, drag offsets and an optional following layer in nextData.
 */
package cn.qz.lolita.avatarfactory.ui.view.faceview;

import app.model.ImageRegion;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.List;

public class FaceDateView {
    public int sencePos;
    public int tabPos;
    public String fileName;
    public List<Integer> listTo;
    public List<Integer> listFrom;
    public List<List<Integer>> listTos;
    public ImageRegion imgInf;
    /**
     * Filled or cleared by FaceChangViewUtils.init2Bitmap, which reuses this entry's bitmap as the
     * decode target for the next file.
     */
    public FaceDateView nextData;
    /**
     * These flags are boxed Booleans, so callers unboxing them must not set them to null.
     */
    public Boolean scale = false;
    public Boolean isMoveSence = true;
    public Bitmap clsBit, bitmap, clsBit2;
    public float[] colors;
    public long time;
    public float moveingX = 0;
    public float moveingY = 0;
    public float movedX = 0;
    public float movedY = 0;
    public Matrix matrix = new Matrix();
    public Matrix matrix1 = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public RectF rect = new RectF();

    public ImageRegion getImgInf() {
        return imgInf;
    }

    public int getSencePos() {
        return sencePos;
    }

    public int getTabPos() {
        return tabPos;
    }

    public long getTime() {
        return this.time;
    }

    public FaceDateView getNextData() {
        return nextData;
    }

    public String getFileName() {
        return fileName;
    }

    public Boolean getMoveSence() {
        return isMoveSence;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the identifying fields are printed, not bitmaps, colours or matrices.
        return "[tabPos:" + tabPos + ",sencePos:" + sencePos + ",fileName:" + fileName + ",time:" + time + "]";
    }
}
