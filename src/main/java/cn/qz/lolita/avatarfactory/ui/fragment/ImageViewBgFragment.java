/*
 * Shows one tab's items in a vertical grid, reusing ImageViewFragment's state saving and restoring
 * but keeping its own RecyclerView, adapter and column count. The argument constructor picks the
 * column count and cell size from the first data node, builds the adapter and registers this
 * fragment for long presses. onCreateView then attaches that adapter to a grid with the same
 * column count. getAdapter, notifyDataChanged and setDataNodes are overridden so callers reach
 * bgAdapter rather than the parent's adapter, which this class never assigns.
 */
package cn.qz.lolita.avatarfactory.ui.fragment;

import app.ui.background.DeleteBgClickListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.adapter.RecycleAdapter;

import java.util.ArrayList;

public class ImageViewBgFragment extends ImageViewFragment implements RecycleAdapter.OnItemLongClickListener {
    public RecyclerView bgRecyclerView;
    /**
     * Changed to 8 or 3 by the argument constructor and read only when onCreateView builds the
     * grid.
     */
    public int bgColumns = 5;

    /**
     * adapter
     */
    public RecycleAdapter bgAdapter;

    // 控件的点击事件监听
    public RecycleAdapter.OnItemClickListener bgItemClickListener;

    public ImageViewBgFragment() {
    }

    @Override
    public RecycleAdapter getAdapter() {
        return bgAdapter;
    }

    @Override
    public int getDataCount() {
        return dataNodes.size();
    }

    @Override
    public int findIconIndex(String fIcon) {
        int position = -1;
        for (int i = 0; i < dataNodes.size(); i++) {
            if (fIcon.equals(dataNodes.get(i).getIcon())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void notifyDataChanged() {
        bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDataNodes(ArrayList<DataNode> dataNodes) {
        // The field and the adapter get the same list, so indexes found here match the positions
        // the grid shows.
        this.dataNodes = dataNodes;
        bgAdapter.setLoadImageList(dataNodes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_viewpage, container, false);
        bgRecyclerView = rootView.findViewById(R.id.id_recyclerview);
        GridLayoutManager bgLayoutManager = new GridLayoutManager(context, bgColumns, RecyclerView.VERTICAL, false);
        bgRecyclerView.setLayoutManager(bgLayoutManager);
        bgRecyclerView.setAdapter(bgAdapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position, long id) {
        // Only a node whose next URL is exactly "addBg" opens a one-entry "delete" menu, handled
        // by DeleteBgClickListener with this fragment and the pressed node. The press is then
        // reported as handled, and any other node returns false.
        final DataNode item = dataNodes.get(position);
        if (item.getNextUrl().equals("addBg")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            //    设置Title的图标
            builder.setIcon(R.drawable.icon_editname);
            //    设置Title的内容
            builder.setTitle(null);
            final CharSequence[] strArrayPeopleModel = {"delete"};
            builder.setItems(strArrayPeopleModel, new DeleteBgClickListener(this, item));
            builder.show();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @SuppressLint("ValidFragment")
    public ImageViewBgFragment(Context context, RecycleAdapter.OnItemClickListener pageClickListener, ArrayList<DataNode> data, int type, int tabPos) {
        this.context = context;
        dataNodes = data;
        bgItemClickListener = pageClickListener;
        this.type = type;
        this.tabPos = tabPos;
        // Only the first node is inspected: an icon containing "txt" gives 8 columns, otherwise a
        // next URL equal to "addPeople" gives 3, and otherwise, including for an empty or null
        // list, 5 remains.
        if (dataNodes != null && dataNodes.size() > 0) {
            if (dataNodes.get(0).getIcon().contains("txt")) {
                bgColumns = 8;
            } else if (dataNodes.get(0).getNextUrl().equals("addPeople")) {
                bgColumns = 3;
            }
        }
        // Unlike the parent, the item type is always image, even for "addPeople" data.
        bgAdapter = new RecycleAdapter(context, RecycleAdapter.ItemType.ITEM_TYPE_IMAGE, this.type, this.tabPos, dataNodes);
        // Cell size follows the column count: 3 columns use 142, 8 use 48, and the default 5 uses
        // 93.
        if (bgColumns == 3) {
            bgAdapter.setChildWidth(142, 142);
        } else if (bgColumns == 8) {
            bgAdapter.setChildWidth(48, 48);
        } else {
            bgAdapter.setChildWidth(93, 93);
        }
        bgAdapter.setOnItemClick(pageClickListener);
        // Long presses come back to onItemLongClick, while short clicks go to the listener passed
        // in.
        bgAdapter.setOnItemLongClick(this);
    }

}
