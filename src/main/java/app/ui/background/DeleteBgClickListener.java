/*
 * Deletes a background's image file when the confirm dialog's button is pressed, then drops its
 * entry from the fragment's list and refreshes the adapter so the grid no longer shows it.
 */
package app.ui.background;

import android.content.DialogInterface;
import android.util.Log;

import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewBgFragment;

import java.io.File;

public class DeleteBgClickListener implements DialogInterface.OnClickListener {

    public final DataNode node;
    public final ImageViewBgFragment fragment;

    public DeleteBgClickListener(ImageViewBgFragment fragment, DataNode node){
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String icon = node.getIcon();
        // The delete result is only logged; the entry is still removed from the list below when
        // the file could not be deleted.
        Log.e("delBgData", "del: " + new File(icon).delete());
        fragment.dataNodes.remove(node);
        fragment.bgAdapter.notifyDataSetChanged();
    }
}
