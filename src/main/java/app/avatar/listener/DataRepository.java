package app.avatar.listener;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.TextView;

import app.model.ImageRegion;
import app.model.PageConfig;
import app.util.AssetRectLoader;
import app.util.PrefsHelper;

import cn.qz.lolita.avatarfactory.gson.ConfigTabFromData;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangView;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangViewAll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.imageselector.ImageSelectorActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Reads an editor's config and node list assets, and does the editors' work around them: showing
 * coins, recording saved pictures and picking photos.
 */
public class DataRepository {
    /**
     * A weak reference, so the repository does not keep the activity alive. Once the activity is
     * collected, get() returns null, and every method here uses it without a check.
     */
    public WeakReference<Context> contextRef;

    public DataRepository(Activity activity) {
        contextRef = new WeakReference<Context>(activity);
    }

    /**
     * Reads the config: returns its pages, and fills the default look and, for each page, its
     * nodes and index. It also sets up the canvas' layers (editor 2's canvas when allView), the
     * unlock pairs and the part rectangles.
     */
    public ArrayList<PageConfig> loadConfig(String name, ArrayList<ConfigTabFromData.ItemsBean.DefBean> defs,
                                            ArrayList<ArrayList<DataNode>> nodes, ArrayList<Integer> tabIds, boolean allView) {
        Context context = contextRef.get();
        try {
            // Any failure, such as a missing asset or bad JSON, becomes an unchecked
            // RuntimeException, so a broken config stops the editor instead of loading empty.
            ConfigTabFromData config = new Gson().fromJson(AssetRectLoader.readAsset(context, name), ConfigTabFromData.class);
            // A copy, so changes to the returned pages do not touch the parsed config.
            ArrayList<PageConfig> tabs = new ArrayList<PageConfig>(config.items.layer);
            defs.addAll(config.items.def);
            // nodes and tabIds are appended in page order, so entry i of each belongs to page i.
            // They are not cleared first, so callers pass empty lists.
            for (int i = 0; i < tabs.size(); i++) {
                nodes.add(loadNextNodes(tabs.get(i)));
                tabIds.add(i);
            }
            // Editor 2's canvas gets onlyEffectListOnSenceposs in its first call. Editor 1 also
            // gets bodyArray, onlyEffectListOnSencepos and replaceGroups.
            if (allView) {
                FaceChangViewAll.setInitSencePos(config.YanBaiSencePos, config.YanZhuSencePos, config.coloursImageSencePos,
                        config.listFairbChange, config.listTabSenceOnLast, config.listTabSenceMoreThanOne, config.onlyEffectListOnSenceposs);
                FaceChangViewAll.setInitSencePos(config.TeXiao1SencePos, config.TeXiao2SencePos);
            } else {
                FaceChangView.setInitSencePos(config.YanBaiSencePos, config.YanZhuSencePos, config.coloursImageSencePos,
                        config.listFairbChange, config.listTabSenceOnLast, config.listTabSenceMoreThanOne);
                FaceChangView.setInitSencePos(config.TeXiao1SencePos, config.TeXiao2SencePos);
                FaceChangView.setInitSencePos(config.bodyArray, config.onlyEffectListOnSencepos, config.onlyEffectListOnSenceposs);
                MengActivity1.replaceGroups = config.replaceGroups;
            }
            Map<String, ImageRegion> rects = new AssetRectLoader(context).loadRects(context, config.rectFile);
            // The cache is shared and only added to. Rectangles from earlier configs stay, and
            // ones with the same name are overwritten.
            AssetRectLoader.rectCache.putAll(rects);
            return tabs;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The nodes of a page in the style chosen by the toggle: nextBUrl for the second one. */
    public ArrayList<DataNode> loadNextNodes(PageConfig tab) {
        // A missing toggle means the first style. The second style falls back to nextUrl for a
        // page that has no nextBUrl.
        boolean second = PrefsHelper.getBoolean2(contextRef.get(), "toggle_style", false);
        return loadNodes(second && !TextUtils.isEmpty(tab.getNextBUrl()) ? tab.getNextBUrl() : tab.getNextUrl());
    }

    /** A node list asset; an empty list when the page has none. */
    public ArrayList<DataNode> loadNodes(String name) {
        if (TextUtils.isEmpty(name)) {
            return new ArrayList<DataNode>();
        }
        try {
            // The anonymous TypeToken keeps the element type, so Gson builds DataNode objects
            // rather than maps.
            return new Gson().fromJson(AssetRectLoader.readAsset(contextRef.get(), name), new TypeToken<ArrayList<DataNode>>() {
            }.getType());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Shows a coin count; callable from any thread. */
    public void showCoins(final String coins, final TextView view) {
        // post runs the update on the view's UI thread, which is why a worker thread may call
        // this.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(coins);
            }
        });
    }

    /** Makes a saved picture known to the phone's media store. */
    public void saveRecord(String path) {
        // With null MIME types the scanner infers the type from the file extension. The picture
        // then shows up in gallery apps.
        MediaScannerConnection.scanFile(contextRef.get(), new String[]{path}, null, null);
    }

    /**
     * Opens the photo picker for pictures of the given size: request 11 returns several photos,
     * any other request one.
     */
    public void pickBackground(int height, int width, int requestCode) {
        // The constructor only takes an Activity, so this cast holds while the reference is alive.
        Activity activity = (Activity) contextRef.get();
        activity.startActivityForResult(ImageSelectorActivity.intent(activity, requestCode == 11, width, height), requestCode);
    }
}
