/*
 * Serializable state for one image: its scene and tab positions, file name, colour data, move
 * offsets, a four-slot rect and three nine-value matrices. It can also link to a next ImageInfo,
 * forming a chain. Getters and setters hand out and store the same arrays and lists, so callers
 * share them; only clone copies them, and it copies the whole chain by recursing through infoNext.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageInfo implements Serializable, Cloneable {
    /**
     * 0 to 3 are the valid indexes of the four-element rect.
     */
    public static final int left = 0;
    public static final int top = 1;
    public static final int right = 2;
    public static final int bottom = 3;
    public float[] color = null;
    public List<Integer> colorTo = null;
    public List<List<Integer>> colorTos = null;
    public List<Integer> colorFrom = null;
    public String colorFile = null;
    public List<Integer> sences = null;
    public float movedX = 0;  //移动
    public float movedY = 0;
    public float[] rect = new float[4];
    public int tabPos;
    /**
     * Nine floats, the size of a 3x3 matrix's values; matrix, matrix1 and savedMatrix all start
     * zeroed.
     */
    public float[] matrix = new float[9];
    public float[] matrix1 = new float[9];
    public float[] savedMatrix = new float[9];
    public String Filename;
    /**
     * Next node in a chain of ImageInfo; null ends the chain.
     */
    public ImageInfo infoNext;//链接下一个
    public int sencePos = -1;
    public long time;


    /**
     * Delegates to the three-argument constructor, then keeps the colour array as given, without
     * copying.
     */
    public ImageInfo(int sencePos, int tabPos, String Filename, float[] color) {
        this(sencePos, tabPos, Filename);
        this.color = color;
    }

    public float[] getColor() {
        return color;
    }

    public String getColorFile() {
        return colorFile;
    }

    public List<Integer> getColorFrom() {
        return colorFrom;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public List<List<Integer>> getColorTos() {
        return colorTos;
    }

    public String getFilename() {
        return Filename;
    }

    public ImageInfo getInfoNext() {
        return infoNext;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public float[] getMatrix1() {
        return matrix1;
    }

    public float getMovedX() {
        return movedX;
    }

    public float getMovedY() {
        return movedY;
    }

    public float[] getRect() {
        return rect;
    }

    public float[] getSavedMatrix() {
        return savedMatrix;
    }

    public int getSencePos() {
        return sencePos;
    }

    public List<Integer> getSences() {
        return sences;
    }

    public int getTabPos() {
        return tabPos;
    }

    public long getTime() {
        return time;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setColorFile(String colorFile) {
        this.colorFile = colorFile;
    }

    public void setColorFrom(List<Integer> colorFrom) {
        this.colorFrom = colorFrom;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    public void setColorTos(List<List<Integer>> colorTos) {
        this.colorTos = colorTos;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public void setInfoNext(ImageInfo infoNext) {
        this.infoNext = infoNext;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public void setMatrix1(float[] matrix1) {
        this.matrix1 = matrix1;
    }

    public void setMovedX(float movedX) {
        this.movedX = movedX;
    }

    public void setMovedY(float movedY) {
        this.movedY = movedY;
    }

    public void setRect(float[] rect) {
        this.rect = rect;
    }

    public void setSavedMatrix(float[] savedMatrix) {
        this.savedMatrix = savedMatrix;
    }

    public void setSencePos(int sencePos) {
        this.sencePos = sencePos;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ImageInfo(int sencePos, int tabPos, String Filename) {
        this.sencePos = sencePos;
        this.tabPos = tabPos;
        this.Filename = Filename;

    }

    /**
     * colorFrom is stored as given, so later changes to the caller's list show through here.
     */
    public ImageInfo(int sencePos, List<Integer> colorFrom, int tabPos, String Filename) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = Filename;
    }

    public ImageInfo(int sencePos, List<Integer> colorFrom, int tabPos, String Filename, long time) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = Filename;
        this.time = time;
    }

    @Override
    public ImageInfo clone() {

        ImageInfo o = null;
        try {
            // Cannot fail because the class implements Cloneable; the result is a field-by-field
            // shallow copy whose lists and arrays are replaced below.
            o = (ImageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Each list is copied only when present, so a null list stays null in the copy.
        if (colorFrom != null) {
            o.colorFrom = new ArrayList<>(colorFrom);
        }
        if (colorTo != null) {
            o.colorTo = new ArrayList<>(colorTo);
        }
        //二维列表需要逐个复制内层列表
        if (null != colorTos) {
            o.colorTos = new ArrayList<>();
            // Copying only the outer list would still share the inner lists; e.g. editing
            // colorTos.get(0) of the copy would also change this object's.
            for (int i = 0; i < colorTos.size(); i++) {
                o.colorTos.add(new ArrayList<>(colorTos.get(i)));
            }
        }

        if (null != sences) {
            o.sences = new ArrayList<>(sences);
        }
        // These four arrays must be non-null, since clone dereferences them unconditionally; color
        // is not copied and stays shared with the source.
        o.matrix = matrix.clone();
        o.matrix1 = matrix1.clone();
        o.savedMatrix = savedMatrix.clone();
        o.rect = rect.clone();
        // The recursion copies every node after this one; a chain that loops back on itself would
        // never end it.
        if (null != infoNext) {
            o.infoNext = infoNext.clone();
        }


        return o;
    }
}
