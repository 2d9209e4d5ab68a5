/*
 * Supplies a list with one thumbnail per image path and shows a check mark on a single selected
 * item. getView decodes each path at most once into a path-to-bitmap map and records the check
 * view of the selected item. setSelect(int, View) uses that recorded view to uncheck the old item
 * and check the new one directly, without a redraw. setSelect(int) and setPaths only change state,
 * which the views show on the next getView pass.
 */
package cn.qz.lolita.avatarfactory.ui.adapter;

import app.util.AppInfo;
import app.util.BitmapLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.view.ZQImageViewRoundOval;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PhotoAdapter extends BaseAdapter {
    /**
     * Paths in display order; a list position indexes straight into this array.
     */
    private String[] pathRes;
    private LayoutInflater mInflater;
    /**
     * -1 means nothing is selected; the constructor picks 0 whenever at least one path is given.
     */
    private int selectedPosition = -1;
    /**
     * The check view that currently shows the checked image, so the next click can switch it back
     * to unchecked.
     */
    private View selectedCheckView;
    private SoftReference<HashMap<String,Bitmap>> softReference = new SoftReference<HashMap<String, Bitmap>>(new HashMap<String,Bitmap>());
    public PhotoAdapter(Context context, String[] pathRes) {
        this.pathRes = pathRes;
        mInflater = LayoutInflater.from(context);
        if (pathRes.length > 0) selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return pathRes.length;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns the exception's text instead of throwing, so callers
        // always get a String.
        try {
            return pathRes[position];
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
        }
        ZQImageViewRoundOval photo = convertView.findViewById(R.id.param_iv_photo);
        ImageView checkView = convertView.findViewById(R.id.param_chk_photocheck);
        photo.setType(0);
        // The first check view bound is remembered, so setSelect(int, View) has a view to reset
        // before any click; the view bound to the selected item takes its place below.
        if (selectedCheckView == null)  {
            selectedCheckView = checkView;
        }
        //实现背景图片的加载
        path = pathRes[position];
        // Each path is decoded once, sized to a third of the screen width; for example, a
        // 1080-pixel screen gives 360. The map is only softly held: when memory runs short it
        // goes, and a new one is begun.
        HashMap<String, Bitmap> bitmaps = softReference.get();
        if (bitmaps == null) {
            bitmaps = new HashMap<String, Bitmap>();
            softReference = new SoftReference<HashMap<String, Bitmap>>(bitmaps);
        }
        if(!bitmaps.containsKey(pathRes[position])){
            Bitmap pic = BitmapLoader.loadBitmap(path, AppInfo.getScreenWidth() /3);
            bitmaps.put(pathRes[position],pic);
        }
        photo.setImageBitmap(bitmaps.get(pathRes[position]));
        // Rows are recycled, so both branches set the background; otherwise a reused row could
        // keep a stale check mark.
        if (selectedPosition == position) {
            checkView.setBackgroundResource(R.drawable.checked);
            selectedCheckView = checkView;
        } else {
            checkView.setBackgroundResource(R.drawable.check);
        }
        return convertView;
    }

    public void setPaths(String[] paths) {
        this.pathRes = paths;
        // Keeps the selection inside the new array: selected 5 with 3 new paths becomes 2, and an
        // empty array gives -1. Cached bitmaps of old paths stay in the map.
        if (selectedPosition >= this.pathRes.length) selectedPosition = this.pathRes.length - 1;
        notifyDataSetInvalidated();
    }

    public void setSelect(int pos, View view) {
        // Unchecks the previously remembered view first, so only one check mark shows at a time.
        if (selectedPosition > -1 && selectedCheckView != null) {
            selectedCheckView.setBackgroundResource(R.drawable.check);
        }
        view.setBackgroundResource(R.drawable.checked);
        selectedPosition = pos;
        selectedCheckView = view;
    }

    public void setSelect(int pos) {
        // Changes no view; the mark moves when getView next binds the rows.
        selectedPosition = pos;
    }
}
