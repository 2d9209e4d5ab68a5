package cn.qz.lolita.avatarfactory.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.avatar.listener.DataRepository;
import app.model.ImageInfo;
import app.model.PageConfig;
import app.util.AppStorage;
import app.util.BitmapLoader;

import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewBgFragment;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * The editors' pages: one fragment per config page, made once and kept, listing the page's nodes.
 * The background page (layer 0) lets added photos be deleted; the person page lists the saved
 * avatars after its "add a person" item.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    /** The item listener, for fragments that the system recreates. */
    public static RecycleAdapter.OnItemClickListener onItemClickTemp;
    public final Context context;
    public final ArrayList<PageConfig> tabs;
    public final DataRepository repository;
    /**
     * Made once in the constructor. getItem hands the pager these same instances.
     */
    public final ArrayList<ImageViewFragment> fragments = new ArrayList<ImageViewFragment>();
    /** Thumbnails (log) of the unlocked items. */
    public final ArrayList<String> unLocks = new ArrayList<String>();

    public ViewPageAdapter(FragmentManager fm, Context context, RecycleAdapter.OnItemClickListener listener, ArrayList<PageConfig> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        // Static, so it outlives this adapter; each new adapter replaces it.
        onItemClickTemp = listener;
        // The context must be an Activity, or this cast throws.
        repository = new DataRepository((Activity) context);
        for (int i = 0; i < tabs.size(); i++) {
            ArrayList<DataNode> nodes = repository.loadNextNodes(tabs.get(i));
            int type = getIsColor(i) ? RecycleAdapter.TYPE_COLOR : RecycleAdapter.TYPE_IMAGE;
            // Layer 0 is the background page; it gets the fragment that allows added photos to be
            // deleted.
            if (tabs.get(i).getTips() == 0) {
                fragments.add(new ImageViewBgFragment(context, listener, nodes, type, i));
            } else {
                fragments.add(new ImageViewFragment(context, listener, nodes, type, i));
            }
            // Changes the list only when its first node is the "addPeople" item.
            listPersons(nodes);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public PageConfig getLayerData(int position) {
        return tabs.get(position);
    }

    /** A colour page (layer above 0) belongs to the page before it. */
    public Boolean getIsColor(int position) {
        return tabs.get(position).getLayer() > 0;
    }

    public void setListUnLock(ArrayList<String> names) {
        // Names only accumulate here, and duplicates are kept.
        unLocks.addAll(names);
        for (ImageViewFragment fragment : fragments) {
            // Only clears locks; nodes that are already unlocked stay unlocked.
            unlock(fragment.dataNodes);
        }
    }

    public void addUnLock(String name) {
        unLocks.add(name);
        for (ImageViewFragment fragment : fragments) {
            unlock(fragment.dataNodes);
        }
    }

    /** Marks on each page the item that the design last uses there, or its first item. */
    public void setSelecteds(ArrayList<ImageInfo> imageInfos) {
        for (int i = 0; i < fragments.size(); i++) {
            String icon = null;
            // A later entry for the same page overrides an earlier one. If there is no entry, icon
            // stays null.
            for (ImageInfo imageInfo : imageInfos) {
                if (imageInfo.tabPos == i) {
                    icon = imageInfo.Filename;
                }
            }
            RecycleAdapter adapter = fragments.get(i).getAdapter();
            adapter.setSelect(icon);
            // Every page is redrawn, even when its selection has not changed.
            adapter.notifyDataSetChanged();
        }
    }

    /** Adds a photo copied into the app as a deletable background. */
    public void addBgData(String path) {
        for (ImageViewFragment fragment : fragments) {
            if (fragment instanceof ImageViewBgFragment) {
                // Layer 0 and nextUrl "addBg" mark the node as an added photo; its log is the
                // path.
                fragment.dataNodes.add(new DataNode(path, 0, "addBg"));
                fragment.notifyDataChanged();
            }
        }
    }

    /** Shows each page that has a second style in the style the toggle has chosen. */
    public void toggleFragments(MengActivity1 activity) {
        for (int i = 0; i < tabs.size(); i++) {
            // Pages without a second style keep their current nodes.
            if (!TextUtils.isEmpty(tabs.get(i).getNextBUrl())) {
                ArrayList<DataNode> nodes = repository.loadNextNodes(tabs.get(i));
                // The nodes are freshly loaded, so the recorded unlocks must be applied again
                // before they are shown.
                unlock(nodes);
                fragments.get(i).setDataNodes(nodes);
            }
        }
    }

    /** Lists the saved avatars again on the person page. */
    public void flushPerson() {
        for (ImageViewFragment fragment : fragments) {
            if (listPersons(fragment.dataNodes)) {
                fragment.notifyDataChanged();
            }
        }
    }

    private void unlock(ArrayList<DataNode> nodes) {
        for (DataNode node : nodes) {
            if (unLocks.contains(node.getLog())) {
                node.setLock(false);
            }
        }
    }

    /** On the person page, keeps its first item and adds the saved avatars after it. */
    private boolean listPersons(ArrayList<DataNode> nodes) {
        // An empty page, or one whose first node is not "addPeople", is left as it is.
        if (nodes.isEmpty() || !"addPeople".equals(nodes.get(0).getNextUrl())) {
            return false;
        }
        DataNode add = nodes.get(0);
        // Cut back to the add item first, so calling this again does not list the avatars twice.
        nodes.clear();
        nodes.add(add);
        for (String path : BitmapLoader.listImageFiles(AppStorage.getStorageDir(context) + "/myFace")) {
            // Only files whose names start with "photo" are listed. Each is drawn on the add
            // item's layer and gets an empty nextUrl.
            if (new File(path).getName().startsWith("photo")) {
                nodes.add(new DataNode(path, add.getTips(), ""));
            }
        }
        // true tells flushPerson that this page must be redrawn.
        return true;
    }
}
