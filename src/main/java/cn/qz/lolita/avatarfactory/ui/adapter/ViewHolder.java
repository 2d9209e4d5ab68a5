/*
 * Holds the views of one RecycleAdapter tile. The image view is always looked up; person tiles
 * also get their delete/edit overlay, and image or colour tiles get the ad badge and its price
 * text. Views not used by the tile's type stay null.
 */
package cn.qz.lolita.avatarfactory.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.qz.lolita.avatarfactory.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public LinearLayout imageAds = null;
    public TextView imageAdsCoin = null;
    public ViewHolder(View itemView, RecycleAdapter.ItemType itemType) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgv_pic);
        switch (itemType) {
            case ITEM_TYPE_PERSON:
                relativeLayout = itemView.findViewById(R.id.person_rl);
                imageDel =  itemView.findViewById(R.id.imgView_delete);
                imageEdit =  itemView.findViewById(R.id.imgView_edit);
                break;
            case ITEM_TYPE_IMAGE:
            case ITEM_TYPE_COLOR:
                imageAds = itemView.findViewById(R.id.ads_ll);
                // The price text is looked up inside the ad badge.
                imageAdsCoin = imageAds.findViewById(R.id.tv_ADS);
                break;
        }
    }
    /**
     * Field initializers run before the constructor body, so these nulls never overwrite the views
     * found above.
     */
    public RelativeLayout relativeLayout = null;
    public ImageView imageDel = null;
    public ImageView imageEdit = null;
}
