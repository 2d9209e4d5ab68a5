/*
 * Holds one tab's list of data nodes and the RecycleAdapter that shows them in a vertical grid,
 * and carries that list across state saves. The argument constructor inspects the first node to
 * choose the column count, item type and cell size, then builds the adapter. onCreateView attaches
 * the adapter to a GridLayoutManager with the chosen columns. onSaveInstanceState parks the list
 * in BaseApplication's shared map under a key built from tabPos and writes the scalar settings to
 * the Bundle; onViewStateRestored reads both back with the same keys.
 */
package cn.qz.lolita.avatarfactory.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.app.BaseApplication;
import cn.qz.lolita.avatarfactory.base.densityview.DFragment;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.adapter.RecycleAdapter;
import cn.qz.lolita.avatarfactory.ui.adapter.ViewPageAdapter;

import java.util.ArrayList;

//管理 图片RecyclerView
//管理 图片Recyclerview的adapter

//绑定adapter与数据
//查找相同item

public class ImageViewFragment extends DFragment {
    /**
     * Set only by the argument constructor; onCreateView and the adapter both use it.
     */
    public Context context;
    //控件
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * 类型
     */
    public int type = 0;
    /**
     * 所在标签页位置
     */
    public int tabPos = 0;

    /**
     * 控件的点击事件监听
     */
    public RecycleAdapter.OnItemClickListener itemClickListener;
    public RecycleAdapter adapter;
    /**
     * Both are decided in the argument constructor from the first node, written to and read back
     * from the Bundle, and numColumns sizes the grid in onCreateView.
     */
    public Boolean isPeople = false;
    public int numColumns = 5;

    public ArrayList<DataNode> dataNodes = new ArrayList<>();

    public ImageViewFragment() {
    }

    public RecycleAdapter getAdapter() {
        return adapter;
    }

    public int getDataCount() {
        return dataNodes.size();
    }

    /**
     * Returns the first position whose icon equals fIcon, or -1; fIcon must be non-null, since
     * equals is called on it.
     */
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

    /**
     * Gives the first node's tips value, or -1 when the first node is null. The exception thrown
     * for an empty or null list is swallowed, which also leaves -1.
     */
    public int getFirstTips() {
        int result = -1;
        try {
            DataNode node = dataNodes.get(0);
            if (node != null) {
                result = node.getTips();
            }
        } catch (Exception e) {

        }
        return result;
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The field and the adapter share one list, so getDataCount and findIconIndex agree with what
     * the grid shows.
     */
    public void setDataNodes(ArrayList<DataNode> dataNodes) {
        this.dataNodes = dataNodes;
        adapter.setLoadImageList(dataNodes);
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
        recyclerView = rootView.findViewById(R.id.id_recyclerview);
        layoutManager = new GridLayoutManager(context, numColumns, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list goes to an application-wide map rather than the Bundle, keyed by tab: for
        // example, tabPos 2 uses "layerImage2". Only the scalars below go into the Bundle.
        BaseApplication.INSTANCE.map.put("layerImage" + tabPos, dataNodes);
        outState.putInt("Type", type);
        outState.putBoolean("isPeople", isPeople);
        outState.putInt("TabPos", tabPos);
        outState.putInt("txtNumColumns", numColumns);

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
        // Runs only when a Bundle exists. Missing keys fall back to type 1, tab 0 and 5 columns,
        // while isPeople keeps its current value.
        if (savedInstanceState != null) {
            dataNodes.clear();
            type = savedInstanceState.getInt("Type", 1);
            isPeople = savedInstanceState.getBoolean("isPeople", isPeople);
            tabPos = savedInstanceState.getInt("TabPos", 0);
            numColumns = savedInstanceState.getInt("txtNumColumns", 5);
            // The click listener is not in the Bundle; it is taken from ViewPageAdapter's static
            // onItemClickTemp.
            itemClickListener = ViewPageAdapter.onItemClickTemp;
            // tabPos has to be restored before this lookup, because the map key is built from it.
            dataNodes = BaseApplication.INSTANCE.map.get("layerImage" + tabPos);
        }
    }

    @SuppressLint("ValidFragment")
    public ImageViewFragment(Context context, RecycleAdapter.OnItemClickListener pageClickListener, ArrayList<DataNode> data, int type, int tabPos) {
        this.context = context;
        dataNodes = data;
        itemClickListener = pageClickListener;
        this.type = type;
        this.tabPos = tabPos;
        // Only the first node is inspected. A next URL containing "txt" or a log containing "txt/"
        // gives 8 image columns, a next URL equal to "addPeople" gives 3 columns of person items,
        // and anything else, including an empty or null list, keeps 5 image columns.
        if (dataNodes != null && dataNodes.size() > 0) {
            if (dataNodes.get(0).getNextUrl().contains("txt") || dataNodes.get(0).getLog().contains("txt/")) {
                isPeople = false;
                numColumns = 8;
            } else if (dataNodes.get(0).getNextUrl().equals("addPeople")) {
                isPeople = true;
                numColumns = 3;
            }
        }
        // The cell size set below follows the column count: 142 for 3, 48 for 8 and 93 otherwise.
        adapter = new RecycleAdapter(context, isPeople ? RecycleAdapter.ItemType.ITEM_TYPE_PERSON : RecycleAdapter.ItemType.ITEM_TYPE_IMAGE, this.type, this.tabPos, dataNodes);
        if (numColumns == 3) {
            adapter.setChildWidth(142, 142);
        } else if (numColumns == 8) {
            adapter.setChildWidth(48, 48);
        } else {
            adapter.setChildWidth(93, 93);
        }
        // Only the short-click listener is registered here.
        adapter.setOnItemClick(pageClickListener);
    }
}
