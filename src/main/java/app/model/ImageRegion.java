package app.model;

import java.io.Serializable;

/**
 * Where a part image sits on the 600x600 canvas: its top-left corner and its size.
 */
public class ImageRegion implements Serializable {
    /**
     * The fields are public and mutable, so any holder can move a region.
     */
    public int x;
    public int y;
    public int w;
    public int h;

    public ImageRegion(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
