/*
 * Reads text assets and turns each line into a named rectangle. readAsset loads the whole asset as
 * UTF-8 and passes it through qzdec.qzOP, and loadRects parses the result into a new map. getRect
 * answers lookups from the static rectCache and falls back to a 600 by 600 region at the origin
 * for unknown names.
 */
package app.util;

import android.content.Context;

import androidx.collection.ArrayMap;

import app.model.ImageRegion;

import co.qz.uuu.qzdec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetRectLoader {
    public static ArrayMap<String, ImageRegion> rectCache = new ArrayMap<String,ImageRegion>();
    public Context context;

    public AssetRectLoader(Context context) {
        this.context = context;
    }

    public static ImageRegion getRect(String icon) {
        ImageRegion ret = rectCache.get(icon);
        // The fallback is a new object on each miss and is not cached.
        if (ret == null) return new ImageRegion(0,0,600,600);
        return ret;
    }

    public static String readAsset(Context context, String name) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(name)) {
            int n = 0;
            byte[] buff = new byte[4096];
            while((n = in.read(buff, 0, buff.length)) != -1)
                baos.write(buff, 0, n);
        }

        String ret = new String(baos.toByteArray(),"utf-8");
        String newSource = ret;
        try {
            newSource = qzdec.qzOP(context, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If qzOP throws, the error is printed and the raw text is returned. An empty asset always
        // yields the raw empty string.
        if (!ret.isEmpty()) ret = newSource;
        return ret;
    }

    /**
     * Each line must read name,x,y,w,h with integer fields, for example "bg/a.png,10,20,300,300"
     * becomes a 300 by 300 region at (10, 20). A blank line, a line with fewer than five fields or
     * a non-number throws and aborts the whole load. A trailing newline is harmless because split
     * drops trailing empty strings. The result is returned, not written to rectCache.
     */
    public ArrayMap<String, ImageRegion> loadRects(Context context, String filename) throws Exception {
        String text = readAsset(context, filename);
        ArrayMap<String, ImageRegion> ret =new ArrayMap<String,ImageRegion>();

        String[] sp =  text.split("\n");
        // Both offsets stay 0, so coordinates are used as read.
        int dx = 0, dy = 0;

        AppStorage.getStorageDir(this.context);

        for(int i = 0; i < sp.length; i++) {
            String line = sp[i];
            String[] part = line.split(",");

            int x = Integer.parseInt(part[1]) +dx;
            int y = Integer.parseInt(part[2]) +dy;
            int w = Integer.parseInt(part[3]);
            // Only the last field is trimmed, which removes a carriage return left by CRLF line
            // endings.
            int h = Integer.parseInt(part[4].trim());

            //path -> x y  w h
            ImageRegion rect = new ImageRegion(x,y,w,h);
            ret.put(part[0], rect);
        }

        return ret;
    }
}
