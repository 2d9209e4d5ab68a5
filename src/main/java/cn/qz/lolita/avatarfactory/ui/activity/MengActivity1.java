/*
 * Runs the avatar-building screen: a ViewPager of part pages with a tab strip, a FaceChangView
 * that composes the chosen parts into canvasView, a color panel, undo/redo, saved designs, coin
 * rewards and a lottery cooldown. The static imageInfos list is the model of what is on the
 * canvas; item clicks flow through onItemClick into applyNode/selectNode, which call addImage and
 * removeSence to update that list and faceView together. Before each edit, a cloned snapshot of
 * imageInfos goes onto undoStack, and restoreState or loadSavedDesign rebuild the canvas from such
 * a list. onCreate loads the configuration on a worker thread, and several handlers return early
 * while the pager still has no adapter. EventBus events keep sound toggles, coin counts and the
 * cooldown in step with other registered screens.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import ads.mediation.core.AdManager;
import ads.callback.AdClosedListener;
import ads.callback.AdHandle;

import avatar.maker.app.core.event.ClickSoundToggleEvent;
import avatar.maker.app.core.event.CooldownEvent;
import avatar.maker.app.core.event.FinishEvent;
import avatar.maker.app.core.event.LoadFailedEvent;
import avatar.maker.app.core.event.MusicToggleEvent;
import avatar.maker.app.core.event.PlaySoundEvent;
import avatar.maker.app.core.event.ReloadEvent;
import avatar.maker.app.core.gesture.TabScrollGestureListener;
import app.crash.DensityUtil;
import app.model.ImageInfo;
import app.model.ImageRegion;
import app.model.PageConfig;
import app.permission.PermissionUtils;
import app.avatar.listener.ActivityDismissListener;
import app.avatar.listener.AdPhotoClickListener;
import app.avatar.listener.AddViewRunnable;
import app.avatar.listener.CoinPurchaseClickListener;
import app.avatar.listener.ColorButtonListener;
import app.avatar.listener.ColorListClickListener;
import app.avatar.listener.ColorPickedListener;
import app.avatar.listener.DataRepository;
import app.avatar.listener.RewardAdListener;
import avatar.maker.app.core.ui.action.SaveDialogListener;
import app.avatar.listener.SoundEffectLoader;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ColorPickerDialog;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.dialog.MenuDialog;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.ResetDialog;
import app.ui.dialog.TabSelectDialog;
import app.ui.dialog.UnlockDialog;
import app.util.AppInfo;
import app.util.AppStorage;
import app.util.AssetRectLoader;
import app.util.BitmapLoader;
import app.util.PrefsHelper;
import app.util.PropertyStore;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import b.i.a.f;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;
import cn.qz.lolita.avatarfactory.bean.UnLock1DataSupport;
import cn.qz.lolita.avatarfactory.gson.ConfigTabFromData;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.adapter.RecycleAdapter;
import cn.qz.lolita.avatarfactory.ui.adapter.ViewPageAdapter;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangView;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceDateView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MengActivity1 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, RecycleAdapter.OnItemClickListener {
    /**
     * Set just before a reward ad is shown from the lottery dialog.
     */
    public boolean fromLottery = false;
    public boolean rewarded = false;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it. Each entry
     * is one drawn part, identified by its scene position (sencePos) and the time stamp it was
     * added with.
     */
    public static ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    /**
     * Pairs of path prefixes read by unlockItem; when it is null, no paired unlocks are recorded.
     */
    public static List<List<String>> replaceGroups = null;

    public ViewPager pager;
    public HorizontalScrollView tabScroll;
    /**
     * Indexed by page; each icon's view id is 3000 plus that index, which is how onClick and
     * onPageSelected find it.
     */
    public ImageView[] tabIcons;
    public ViewPageAdapter pageAdapter;
    public DataRepository dataRepository;
    public ImageView canvasView;
    public Chronometer cooldownTimer;
    public ImageView lotteryButton;
    /**
     * Set by a tab tap so that onPageSelected skips scrolling the tab strip for a page the user
     * picked directly.
     */
    public Boolean pageClickPending = false;
    public LinearLayout tabContainer;
    public LinearLayout colorContainer;
    public LinearLayout tabStrip;
    public RecyclerView colorList;
    public ImageView[] colorIcons;
    public ImageView colorButton;
    public int clickSoundId;
    public int toggleSoundId;
    public int unlockSoundId;
    public int resetSoundId;
    public int lotterySoundId;
    public RecycleAdapter colorAdapter;
    public TextView coinText;

    public ImageView chronoButtonIcon;
    public AnimationDrawable timerAnimation;
    public AnimationDrawable coinAnimation;
    public ImageView coinEffect;
    public ImageView undoIcon;
    public ImageView redoIcon;
    public MediaPlayer bgMusic;
    public Boolean bgMusicOn = false;
    public Boolean clickSoundOn = false;
    public Boolean movePartOn = false;
    /**
     * Counts timer ticks in startCoinReward; it is written from the Timer thread.
     */
    public int tickCount = 0;
    public FaceChangView faceView;
    /**
     * Screen rectangle of the delete area; onWindowFocusChanged fills it and onTouch tests drops
     * against it.
     */
    public RectF touchArea = null;
    public int[] windowLocation = null;
    /**
     * Reset to 0 whenever the color panel opens; the first color sub-tab uses it to pick its
     * selected icon.
     */
    public int colorIndex = 0;
    /**
     * Tab strip scroll position saved when the color panel opens and restored by hideColorPanel.
     */
    public int savedScrollX = 0;
    /**
     * The page whose color panel is open; it is the key under which onItemClick stores the chosen
     * color.
     */
    public int activeTab = 0;
    /**
     * Key of the loaded saved design; null after a reset, a random build, or loading the "temp"
     * design.
     */
    public String currentKey = null;

    /**
     * Maps a page index to the color list position last picked on it, so reopening the panel
     * highlights it again.
     */
    public HashMap<Integer, Integer> colorSelections = new HashMap<Integer, Integer>();
    /**
     * Scene ids the color panel acts on; opening the panel sets it from the page's first color
     * config.
     */
    public List<Integer> selectedSenceIds = new ArrayList<Integer>();
    public ImageView touchHighlight;

    public Random random = new Random();
    /**
     * Updated in onPageSelected; most edits use it as the tab position.
     */
    public int currentPage = 0;

    public Boolean fromMain = false;

    public ImageView styleToggle;

    public ArrayList<ConfigTabFromData.ItemsBean.DefBean> tabDefs = new ArrayList<ConfigTabFromData.ItemsBean.DefBean>();
    public ArrayList<PageConfig> tabs = new ArrayList<PageConfig>();


    /**
     * Page whose icon currently shows the selected (_p) image, so onPageSelected can switch it
     * back.
     */
    public int previousPage = 0;
    public ObjectAnimator slideAnimator = null;

    /**
     * Parallel to tabIds: entry i holds the selectable nodes of one tab, and tabIds.get(i) is the
     * tab position used for them.
     */
    public ArrayList<ArrayList<DataNode>> tabNodes = new ArrayList<ArrayList<DataNode>>();
    public ArrayList<Integer> tabIds = new ArrayList<Integer>();

    /**
     * Last node tapped in any list; showPreview and unlockItem read it, so it must be set first.
     */
    public DataNode selectedNode = null;

    public Boolean lastTouchInside = false;

    /**
     * Each entry is a full cloned copy of imageInfos; the last entry is the most recent state.
     */
    public ArrayList<ArrayList<ImageInfo>> undoStack = new ArrayList<ArrayList<ImageInfo>>();
    public ArrayList<ArrayList<ImageInfo>> redoStack = new ArrayList<ArrayList<ImageInfo>>();
    public boolean hasPending = false;
    /**
     * When true, onResume asks the ad handle to reload.
     */
    public boolean reloadAdOnResume = false;

    /**
     * List position of the locked node being unlocked; unlockItem passes it on to applyNode.
     */
    public int unlockTarget = 0;

    /**
     * Reused list handed to the color picker; collectColorTo refills it before each picker opens.
     */
    public List<Integer> colorToList = null;
    /**
     * Recorded by showRewardAd so the reward listener can tell which action asked for the ad.
     */
    public int adRequestType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        // Registered first, so the subscriber methods at the end of the class receive events for
        // the whole life of the activity; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The returned ids are what playSound is given later; the click and toggle sounds are
        // chosen per button in onClick.
        clickSoundId = SoundEffectLoader.load(this, R.raw.click, 1);
        toggleSoundId = SoundEffectLoader.load(this, R.raw.toggle2, 1);
        unlockSoundId = SoundEffectLoader.load(this, R.raw.unlock, 1);
        resetSoundId = SoundEffectLoader.load(this, R.raw.reset, 1);
        lotterySoundId = SoundEffectLoader.load(this, R.raw.clear, 1);
        // Each switch defaults to on when it has never been stored; the menu dialog writes them
        // back under the same keys.
        bgMusicOn = getSharedPreferences("ANDROID_UTIL_CODE",MODE_PRIVATE).getBoolean("bgIsSong",true);
        clickSoundOn = getSharedPreferences("ANDROID_UTIL_CODE",MODE_PRIVATE).getBoolean("clickIsSong",true);
        movePartOn = getSharedPreferences("ANDROID_UTIL_CODE",MODE_PRIVATE).getBoolean("movePart",true);

        // Looping track; onResume starts it only when bgMusicOn, and onPause always pauses it.
        bgMusic = MediaPlayer.create(this, R.raw.mengxiannv);
        bgMusic.setLooping(true);

        dataRepository = new DataRepository(this);


        setContentView(R.layout.activity_im1);
        // Coin count is read as an int and shown as text; the same key is updated by
        // startCoinReward.
        String str = ""+PrefsHelper.getInt2(this,"coin", 0);
        View coin = findViewById(R.id.coin_text1);
        // The text is only set when the view really is a TextView, but coinText is assigned by
        // cast regardless.
        if (coin instanceof TextView) {
            TextView tv = (TextView) coin;
            tv.setText(str);
        }
        coinText = (TextView) coin;

        tabStrip = findViewById(R.id.tab_strip);
        canvasView =findViewById(R.id.content_pic);
        lotteryButton = (ImageView) findAndBindView(R.id.ib_action_lottery,true);
        cooldownTimer = findViewById(R.id.countdown_timer);
        findAndBindView(R.id.ib_action_more,true);

        redoIcon = (ImageView) findAndBindView(R.id.ib_action_redo,true);
        undoIcon = (ImageView) findAndBindView(R.id.ib_action_undo,true);
        colorButton = (ImageView) findAndBindView(R.id.ib_action_color,true);
        findAndBindView(R.id.ib_action_save,true);
        findAndBindView(R.id.ib_action_random,true);
        findAndBindView(R.id.ib_action_reset,true);
        coinEffect = findViewById(R.id.coin_effec1);

        findAndBindView(R.id.ib_action_lotteryMini,true);

        styleToggle = (ImageView) findAndBindView(R.id.toggle_button,true);
        boolean isToggle = PrefsHelper.getBoolean2(getApplicationContext(),"toggle_style",false);

        // A true "toggle_style" shows the moveoff image, false the moveon image; the toggle case
        // in onClick uses the same mapping.
        styleToggle.setBackgroundResource(isToggle?R.mipmap.moveoff:R.mipmap.moveon);

        // Tag 1 means the toggle counts as slid out and 0 as slid in; onPageSelected animates only
        // when a page disagrees with the tag.
        styleToggle.setTag(Integer.valueOf(1));
        canvasView.setBackgroundColor(getResources().getColor(R.color.canvasBackground));
        canvasView.setScaleType(ImageView.ScaleType.FIT_XY);
        canvasView.setOnTouchListener(this);
        // The face view is sized from the screen width and draws its result into canvasView, which
        // also forwards its touches to onTouch.
        faceView =new FaceChangView(getApplicationContext(),AppInfo.getScreenWidth());
        faceView.setMoveView(movePartOn);

        faceView.setShowView(canvasView);

        pager = findViewById(R.id.view_pager1);
        tabScroll = findViewById(R.id.tab_scroll_view);
        tabContainer = findViewById(R.id.tab_container);
        colorContainer = findViewById(R.id.color_container);
        touchHighlight = findViewById(R.id.touch_highlight);
        GestureDetector tabScrollDetector = new GestureDetector(this,new TabScrollGestureListener(tabScroll));

        // Same view as lotteryButton; updateCooldown swaps its background between the static and
        // animated lottery images.
        chronoButtonIcon = lotteryButton;
        // The mini lottery control is hidden and the lottery frame is shown and handed to the
        // banner ad as its container.
        View backdrop = findViewById(R.id.lotteryMini);
        backdrop.setVisibility(View.GONE);
        FrameLayout lotteryContainer = findViewById(R.id.modeLottery);
        lotteryContainer.setVisibility(View.VISIBLE);
        adContainer = lotteryContainer;

        AdManager.showBanner(this, lotteryContainer);

        dataRepository.showCoins(""+PrefsHelper.getInt2(this,"coin", 0),coinText);

        // Configuration loading and icon inflation run here, off the main thread; views are only
        // attached through Runnables posted to tabStrip, and the intent is handled through a post
        // to the pager.
        Thread thread = new Thread(new Runnable(){

            @Override
            public void run() {

                // The string resource selects which JSON configuration is loaded; both calls fill
                // tabDefs, tabNodes and tabIds in place.
                if("taptap".equals(getString(R.string.needLotterry))) {
                    tabs = dataRepository.loadConfig("config1Tap.json", tabDefs, tabNodes, tabIds,false);
                }else {
                    tabs = dataRepository.loadConfig("config1.json", tabDefs, tabNodes, tabIds,false);
                }
                tabIcons = new ImageView[tabs.size()];
                LayoutInflater inflater = getLayoutInflater();
                View tabBarItem = null;
                ImageView iconImage = null;
                Bitmap tabBitmap = null;
                for (int i = 0; i < tabs.size(); ++i) {
                    tabBarItem = inflater.inflate(R.layout.tab_bar_item, null);
                    tabBarItem.setBackgroundColor(AppStorage.getColor(MengActivity1.this, R.color.colorTransparent));
                    iconImage = tabBarItem.findViewById(R.id.imageView1);
                    // Icon ids start at 3000, so onClick can route id 3000+i to page i; this holds
                    // while there are fewer than 1000 tabs.
                    iconImage.setId(i + 3000);
                    iconImage.setTag(R.id.parent_index, Integer.valueOf(i));
                    // Tells the face view which tab index holds clothes, found by the tab title.
                    if ("clothes".equals(tabs.get(i).getTitle())) {
                        faceView.setClothesTab(i);
                    }
                    // The first tab starts with its selected icon
                    if (i == 0) {
                        // Tab 0 starts selected, so it loads the "_p" variant of its icon;
                        // onPageSelected keeps this naming for later switches.
                        tabBitmap = BitmapLoader.loadIcon(MengActivity1.this, tabs.get(0).getLog().replace(".png", "_p.png"));
                    }else {
                        tabBitmap = BitmapLoader.loadIcon(MengActivity1.this, tabs.get(i).getLog());
                    }
                    iconImage.setImageBitmap(tabBitmap);


                    tabIcons[i] = iconImage;
                    iconImage.setOnClickListener(MengActivity1.this);

                    tabStrip.post(new AddViewRunnable(MengActivity1.this,tabBarItem));
                }
                ArrayList<String> listStr = new ArrayList<>();
                // Unlocked item names are read from the LitePal table, newest first, and passed to
                // the adapter as its unlocked list.
                List<UnLock1DataSupport> unLockDatasTemp = LitePal.order("unLockTime desc").find(UnLock1DataSupport.class);
                for(int i = 0;i<unLockDatasTemp.size();i++){
                    listStr.add(unLockDatasTemp.get(i).getName());
                }
                pageAdapter = new ViewPageAdapter(
                        getSupportFragmentManager(), MengActivity1.this, MengActivity1.this,tabs);
                pageAdapter.setListUnLock(listStr);
                pager.addOnPageChangeListener(MengActivity1.this);
                tabStrip.post(new SoundEffectLoader(MengActivity1.this));


                // handleIntent posts its work to the pager, so the reset, random build or design
                // load runs on the main thread after the pages are set up.
                handleIntent(getIntent());
            }
        });

        thread.start();

        // The same handle is used for every reward-ad load and show in this activity; the ad SDK
        // is initialized before the first load.
        adHandle = new RewardAdListener(this);
        AdManager.init(this, false);
        AdManager.loadRewardAd(this, adHandle);
        // Sets the lottery button and countdown from the stored last-click time right away.
        updateCooldown();
    }


    /**
     * For nodes marked deleteAdd, a second press on the same item removes it instead of re-adding
     * it. Example: tapping a hat twice on a single-image tab removes the hat's scene, then each
     * child's scene, and clears that page's selection to -1. On multi-image tabs a second press
     * adds again.
     */
    public final void applyNode(Boolean doublePress,DataNode node,int index,int pageSelectedIndex){
        if(node.getDeleteAdd()){
            // Handle double-press deletion
            if(doublePress && !faceView.isMoreImageTab(pageSelectedIndex)){
                removeSence(node.getTips(),pageSelectedIndex);
                ArrayList<DataNode> nodes = node.getDataNode();
                if (nodes!=null && nodes.size()>0) {
                    for (int k = 0; k < nodes.size(); k++) {
                        DataNode innerNode = nodes.get(k);
                        removeSence(innerNode.getTips(),pageSelectedIndex);
                    }
                }
                RecycleAdapter adapter1 =   ((ImageViewFragment)pageAdapter.getItem(pageSelectedIndex)).getAdapter();
                adapter1.setSelect(-1);
                adapter1.notifyDataSetChanged();
            }else {
                // Default: add/replace the selected item
                System.out.println("data.getType()==1");
                selectNode(node,index,pageSelectedIndex);
            }
        }else {
            // Regular add
            selectNode(node,index,pageSelectedIndex);
        }
    }
    /**
     * One time stamp is taken for the node and all of its children, so they form one group;
     * onTouch later deletes by that shared time. Nothing is added when the icon is null or empty,
     * but the scenes returned by getSence are still removed, so such a node can clear others.
     */
    public void selectNode(DataNode dataNode,int pos,int pageSelectedIndex){
        long time = System.currentTimeMillis();
        String icon = dataNode.getIcon();
        if(icon!=null&&dataNode.getIcon().length()>0) {
            addImage(dataNode.getIcon(), dataNode.getColorNode(), dataNode.getTips(), pageSelectedIndex,time);


            ArrayList<DataNode> children = dataNode.getDataNode();
            if (children!=null&&children.size()>0) {
                for (int k=0; k<children.size(); k++) {
                    DataNode child = children.get(k);
                    addImage(child.getIcon(), child.getColorNode(), child.getTips(), pageSelectedIndex,time);
                }
            }
        }
        // getSence with a time returns scenes this choice hides; on single-image tabs they are
        // removed from the canvas and from imageInfos.
        ArrayList<Integer> senceShow = faceView.getSence(dataNode.getTips(), pageSelectedIndex,time);
        if(!faceView.isMoreImageTab(pageSelectedIndex)){
            for (int k=0;k<senceShow.size();k++){
                removeSence(senceShow.get(k),pageSelectedIndex);
            }
        }
        // On multi-image tabs, only the clear item removes scenes, using the getSence overload
        // without a time.
        if(faceView.isMoreImageTab(pageSelectedIndex)&&"icon/clear.png".equals(dataNode.getLog())){
            senceShow = faceView.getSence(dataNode.getTips(), pageSelectedIndex);
            for (int k=0;k<senceShow.size();k++){
                removeSence(senceShow.get(k),pageSelectedIndex);
            }
        }
    }
    /**
     * Every list item tap comes here; the snapshot for undo is taken before anything changes, and
     * the redo history is dropped afterwards.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position, long rowId) {

        RecycleAdapter recycleAdapter = (RecycleAdapter) adapter;

        // The selection must be updated before reading it: doublePress is true when the new
        // selection equals the previous one, which means the same row was tapped twice in a row.
        recycleAdapter.setSelect(position);
        recycleAdapter.notifyDataSetChanged();
        int sel = recycleAdapter.getSelect();
        int preSel = recycleAdapter.getPreSelect();
        Boolean doublePress  = sel == preSel;
        int index = position;

        DataNode node = (DataNode) recycleAdapter.getItem(index);
        selectedNode = node;
        // Type 1 lists are part pages; type 2 is the color list built in onClick for the color
        // button.
        int type = recycleAdapter.getType();
        // Sound effect playback
        playSound(clickSoundOn, clickSoundId);
        ArrayList<ImageInfo> imageInfoList=new ArrayList<ImageInfo>();
        // getMoveInfo writes the dragged positions from the face view into imageInfos first, so
        // the clones hold where parts really sit.
        faceView.getMoveInfo(imageInfos);
        for (int k=0;k<imageInfos.size();k++){
            imageInfoList.add(imageInfos.get(k).clone());
        }

        // The snapshot is pushed even when a locked item only opens the unlock dialog, so that tap
        // still adds an undo step.
        undoStack.add(imageInfoList);
        // Route by selection mode
        if (type == 1) {
            // Single-select mode
            if(node.isLock()){
                // Locked items open the unlock dialog instead; unlockItem applies the node later
                // through applyNode.
                showUnlockDialog(node, index);
            }else {
                applyNode(doublePress, node, index, currentPage);
            }
        } else if(type == 2) {
            // Color mode
            colorSelections.put(activeTab, index);
            int page = currentPage;
            // Position 0 in the color list opens the custom picker, pre-filled by collectColorTo
            // with the colors on the selected scenes.
            if(index==0){
                collectColorTo();
                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
                colorPickerDialog.colorData = colorToList;

                // The picker is sized to the height of the drawing board view.
                colorPickerDialog.height = findViewById(R.id.drawingboard).getHeight();
                colorPickerDialog.clickListener = new ColorListClickListener(this);
                colorPickerDialog.pickListener=new ColorPickedListener(this);
                colorPickerDialog.show();
            }else if(node.getLog().endsWith("/clear.png")){
                ArrayList<Integer> sences =new ArrayList<Integer>();
                sences.addAll(selectedSenceIds);
                applyColors(null,null,null,sences,0,page);
            }else if(doublePress){
                ArrayList<Integer> sences =new ArrayList<Integer>();
                sences.addAll(selectedSenceIds);
                applyColors(null,null,null,sences,0,page);
                colorAdapter.setSelect(-1);
                colorAdapter.notifyDataSetChanged();
            }else {
                // A copy of selectedSenceIds is passed so later changes to the panel's scene ids
                // do not alter what applyColors stored.
                ArrayList<Integer> sences =new ArrayList<Integer>();
                sences.addAll(selectedSenceIds);
                applyColors(node.getColorNode(),node.getColorNodes(),node.getLog(),sences,0, page);
            }
        }
        if(redoStack.size()>0) {
            redoStack.clear();
        }
        updateUndoRedoIcons();
    }


    /**
     * Click listener callbacks
     * */
    @Override
    public void onClick(View v) {
        // The toggle button plays its own sound, every other view the click sound; the sound plays
        // even when the click is then ignored.
        int id = v.getId();

        playSound(clickSoundOn, id == R.id.toggle_button ? toggleSoundId : clickSoundId);
        // Until the worker thread has given the pager its pages, the buttons that work on them do
        // nothing.
        if (pager.getAdapter() == null && (id == R.id.toggle_button || id == R.id.ib_action_color || id == R.id.ib_action_random)) {
            return;
        }
        // Resource ids lie far above 4000, so only the tab icons (3000 plus page index) take this
        // branch. Example: id 3002 selects page 2.
        if (id < 4000) {
            // Tab icons have ids from 3000, the remainder is the page index
            int pageSelectedIndex = id % 1000;
            // Flag to prevent page change listener callback on manual selection
            pageClickPending = true;
            pager.setCurrentItem(pageSelectedIndex);
            // Close color menu on tab selection
            if (colorList != null && colorList.getVisibility() == View.VISIBLE) {
                hideColorPanel();
            }
        }
        // Route to click handler method
        switch (id) {
            case R.id.toggle_button: {
                // The stored style is flipped and saved before the fragments are toggled, so the
                // pages rebuild under the new value.
                boolean currentMode = PrefsHelper.getBoolean2(getApplicationContext(), "toggle_style", false);
                boolean newMode = !currentMode;
                PrefsHelper.putBoolean2(getApplicationContext(), "toggle_style", newMode);
                styleToggle.setBackgroundResource(newMode ?  R.mipmap.moveoff : R.mipmap.moveon);
                pageAdapter.toggleFragments(this);
                // Reload the nodes of every tab that has an alternative style
                for (int i = 0; i < tabs.size(); i++) {
                    PageConfig tab = tabs.get(i);
                    if (!TextUtils.isEmpty(tab.getNextBUrl())) {
                        // A tab's node list is found by comparing its tips with the tips of the
                        // list's first node, so each list must have at least one node; only the
                        // first match is reloaded.
                        for (int k = 0; k < tabNodes.size(); k++) {
                            if (tab.getTips() == tabNodes.get(k).get(0).getTips()) {
                                tabNodes.get(k).clear();
                                tabNodes.get(k).addAll(dataRepository.loadNextNodes(tab));
                                break;
                            }
                        }
                    }
                }
                // A loading animation runs for 1200 ms while the pages switch style; the delayed
                // Runnable stops and hides it.
                final ImageView progress = findViewById(R.id.loadings);

                final AnimationDrawable drawable = (AnimationDrawable)progress.getBackground();
                progress.setVisibility(View.VISIBLE);
                drawable.start();

                progress.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        progress.setVisibility(View.GONE);
                        drawable.stop();

                    }
                }, 1200L);
                break;
            }
            case R.id.ib_action_lottery: {
                // For two specific channel values, the button shows an interstitial and opens
                // LotteryActivity when it closes, with no cooldown.
                String channel = getString(R.string.needLotterry);
                if (channel.equals("VIVO") || channel.equals("XiaoMi")) {
                    AdManager.showInterstitial(this, new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            BaseActivity.launch(MengActivity1.this,LotteryActivity.class);
                        }
                    });
                    return;
                }else {
                    // A stored time in the future gives a negative elapsed time, which counts as
                    // outside the window, so the dialog is shown.
                    long delTime = (System.currentTimeMillis() - PrefsHelper.getLong2(getApplicationContext(), "preClickTime", 0L));
                    // The dialog is offered only outside the 15 minute (900000 ms) window.
                    // Example: a click stored 10 minutes ago gives delTime 600000, which is
                    // inside, so nothing opens.
                    if(!(delTime < 15 * 60 * 1000 && delTime >= 0)){
                        final ChoiceDialog dialog = new ChoiceDialog(this);
                        dialog.clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playSound(clickSoundOn, clickSoundId);
                                switch (v.getId()) {
                                    case R.id.dialog_btn_no:
                                        // Without a ready ad the dialog stays open and only a
                                        // toast is shown; no time is stored.
                                        if(!AdManager.isAdReady()){
                                            Toast.makeText(getApplicationContext(), getString(R.string.ad_not_ready), Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        dialog.dismiss();
                                        // Both choices store the click time, restart the countdown
                                        // and post a CooldownEvent so other screens restart
                                        // theirs; this activity ignores its own event because the
                                        // source is its class name.
                                        PrefsHelper.putLong2(getApplicationContext(), "preClickTime", System.currentTimeMillis());

                                        updateCooldown();

                                        fromLottery = true;
                                        // Request type 10 is remembered by showRewardAd for the
                                        // reward listener.
                                        showRewardAd(MengActivity1.this, 10);
                                        EventBus.getDefault().post(new CooldownEvent(MengActivity1.this.getClass().toString()));


                                        break;
                                    case R.id.dialog_btn_ok:
                                        dialog.dismiss();
                                        PrefsHelper.putLong2(getApplicationContext(), "preClickTime", System.currentTimeMillis());

                                        updateCooldown();

                                        // The free choice animates and adds 5 coins, one per tick.
                                        startCoinReward(5);
                                        EventBus.getDefault().post(new CooldownEvent(MengActivity1.this.getClass().toString()));
                                        break;
                                    default:

                                        break;
                                }
                            }
                        };
                        dialog.show();
                    }
                }
                break;
            }
            case R.id.ib_action_lotteryMini:

                AdManager.showInterstitial(MengActivity1.this, new  AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        BaseActivity.launch(MengActivity1.this,LotteryActivity.class);

                    }
                });

                break;
            case R.id.ib_action_color: {
                // The color list is looked up lazily and the panel does nothing on pages without
                // color configs.
                if(colorList ==null){
                    colorList = findViewById(R.id.color_list);
                }
                int colorConfigSize = pageAdapter.getLayerData(pager.getCurrentItem()).getColorConfig().size();
                if(colorConfigSize<=0){
                    break;
                }
                // The button toggles: a visible panel is closed, otherwise it is built and shown.
                if (colorList!=null &&colorList.getVisibility() == View.VISIBLE) {

                    hideColorPanel();
                }else {
                    colorButton.setImageResource(R.mipmap.fill);
                    // The tab strip scroll position is saved here and restored by hideColorPanel
                    // when the panel closes.
                    savedScrollX = tabScroll.getScrollX();
                    int currentTab = pager.getCurrentItem();
                    activeTab = currentTab;
                    // The color adapter is created once from config_color.json, with the page
                    // index current at that time, in a 5 column grid; later openings reuse it.
                    if(colorAdapter==null || colorList==null) {
                        ArrayList<DataNode> nodes = dataRepository.loadNodes("config_color.json");
                        colorAdapter = new RecycleAdapter(
                                this, RecycleAdapter.ItemType.ITEM_TYPE_IMAGE, 2, currentTab, nodes);
                        colorAdapter.setOnItemClick(this);
                        colorAdapter.setChildWidth(93, 93);
                        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, LinearLayout.VERTICAL, false);
                        colorList.setLayoutManager(layoutManager);
                        colorList.setAdapter(colorAdapter);
                    }
                    // Restores the highlight last chosen for this page, or clears it when the page
                    // has no stored color.
                    if(colorSelections.get(currentTab)!=null) {
                        colorAdapter.setSelect(colorSelections.get(Integer.valueOf(currentTab)).intValue());
                    }else{
                        colorAdapter.setSelect(-1);
                    }
                    colorAdapter.notifyDataSetChanged();
                    colorList.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.GONE);
                    colorContainer.setVisibility(View.VISIBLE);
                    this.colorIndex = 0;
                    // The sub-tab row is rebuilt on every opening, one icon per color config of
                    // the current page.
                    colorContainer.removeAllViews();
                    LayoutInflater inflater = getLayoutInflater();
                    List<PageConfig.ColorConfig> list = tabs.get(pager.getCurrentItem()).getColorConfig();
                    this.colorIcons = new ImageView[list.size()];
                    for (int i = 0; i < list.size(); ++i) {
                        View colorWrapper = inflater.inflate(R.layout.tab_bar_item, null);
                        colorWrapper.setBackgroundColor(AppStorage.getColor(this, R.color.colorTransparent));
                        ImageView colorButton = (ImageView)
                                colorWrapper.findViewById(R.id.imageView1);
                        Bitmap colorBitmap = null;
                        // The first config starts selected: its tips become the scenes the color
                        // list acts on, and its "_p" icon is shown.
                        if (i == 0) {
                            this.selectedSenceIds = list.get(i).getTips();
                            colorBitmap = BitmapLoader.loadIcon(
                                    this, list.get(colorIndex).getIcon().replace(".png", "_p.png"));
                        } else {
                            colorBitmap = BitmapLoader.loadIcon(
                                    this, list.get(i).getIcon());
                        }
                        colorButton.setImageBitmap(colorBitmap);
                        // The first setTag stores the config's scene list; the keyed tag keeps the
                        // config index for ColorButtonListener.
                        colorButton.setTag(list.get(i).getTips());
                        colorButton.setTag(R.id.color_index, Integer.valueOf(i));
                        colorButton.setOnClickListener(new ColorButtonListener(this,list));
                        this.colorIcons[i] = colorButton;
                        colorContainer.addView(colorWrapper);
                    }
                }


                break;
            }
            case R.id.ib_action_save:
                // Saving needs external storage write permission; the save dialog opens only when
                // it is granted, and nothing happens on denial.
                PermissionUtils.requestPermissions(this,1,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        TabSelectDialog saveDialog = new TabSelectDialog(MengActivity1.this);
                        saveDialog.clickListener = new SaveDialogListener(MengActivity1.this);
                        saveDialog.show();
                    }
                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.ib_action_random:
                randomBtn(v);
                break;
            case R.id.ib_action_reset: {
                // The dialog can only be closed by its buttons; any dismissal plays the click
                // sound.
                final ResetDialog resetDialog = new ResetDialog(this);
                resetDialog.titleRes = R.mipmap.reset_config;
                resetDialog.setCanceledOnTouchOutside(false);
                resetDialog.clickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_ok:
                                // The reset runs 330 ms after confirmation and then plays the
                                // reset sound.
                                canvasView.postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        resetBtn(null);
                                        playSound(clickSoundOn, resetSoundId);
                                    }
                                }, 330L);
                                break;
                        }
                    }
                };
                resetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        playSound(clickSoundOn, clickSoundId);
                    }
                });
                resetDialog.show();
                break;
            }
            case R.id.ib_action_more: {
                final MenuDialog moreDialog = new MenuDialog(this);
                moreDialog.clickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(clickSoundOn, clickSoundId);
                        // The music and click-sound switches are saved and broadcast so other
                        // screens follow; the parts switch is saved but only applied to this face
                        // view.
                        if (v.getId() == R.id.music_contorller) {
                            bgMusicOn = !bgMusicOn;
                            EventBus.getDefault().post(new MusicToggleEvent(bgMusicOn));
                            PrefsHelper.putBoolean2(
                                    getApplicationContext(), "bgIsSong", bgMusicOn);
                            ((ImageView) v).setImageResource(
                                    bgMusicOn ?
                                            R.drawable.bgmusic_on : R.drawable.bgmusic_off);
                            // The player is started or paused at once to match the new setting.
                            if (bgMusic != null) {
                                if (bgMusicOn) {
                                    if (!(bgMusic.isPlaying())) {
                                        bgMusic.start();
                                    }
                                } else {
                                    if (bgMusic.isPlaying()) {
                                        bgMusic.pause();
                                    }
                                }
                            }
                        } else   if (v.getId() == R.id.audio_contorller) {
                            clickSoundOn = !clickSoundOn;
                            EventBus.getDefault().post(new ClickSoundToggleEvent(clickSoundOn));
                            PrefsHelper.putBoolean2(
                                    getApplicationContext(), "clickIsSong", clickSoundOn);
                            ((ImageView) v).setImageResource(
                                    clickSoundOn ?
                                            R.drawable.audio_on : R.drawable.audio_off);
                        } else   if (v.getId() == R.id.parts_contorller) {
                            movePartOn = !movePartOn;
                            faceView.setMoveView(movePartOn);

                            PrefsHelper.putBoolean2(
                                    getApplicationContext(), "movePart", movePartOn);
                            ((ImageView) v).setImageResource(
                                    movePartOn ?
                                            R.drawable.parts_on : R.drawable.parts_off);
                        } else   if (v.getId() == R.id.return_function) {
                            finish();
                        }
                    }
                };
                moreDialog.show();
                break;
            }
            case R.id.ib_action_redo:
                redoBtn(v);
                break;
            case R.id.ib_action_undo:
                undoBtn(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("HWPay", "data is requestCode\uff1a" + requestCode);
        if (requestCode == 6666 && data != null) {
            Log.e("HWPay", "data is null\uff1a.returnCode:" + data.getIntExtra("returnCode", 1));
        }
        // Request 11 returns a list of picked images under "result", each added as a background;
        // request 12 returns one path.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            // Several picked images
            Iterator<String> iterator = data.getStringArrayListExtra("result").iterator();
            while (iterator.hasNext()) {
                addBackground(iterator.next());
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            addBackground(data.getStringExtra("result"));
        }
        if (requestCode != 1) {
            // Request 2 carries a cropped image path, added as background after a 20 ms delay.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                Toast.makeText(this, "Photo cropped!", Toast.LENGTH_LONG).show();
                final String path = data.getExtras().getString("path");
                Toast.makeText(this, "Photo:" + path, Toast.LENGTH_LONG).show();
                canvasView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addBackground(path);
                    }
                }, 20L);
                Log.d("Activity", "Crop Uri in path: data");
            }
        } else if (data != null) {
            // Request 1 returns either "random" under "key", which builds a random design, or a
            // saved design name under "Key", which is loaded after 20 ms.
            final String key = data.getExtras().getString("Key");
            final String type = data.getStringExtra("key");
            canvasView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("random".equals(type)) {
                        randomBtn(null);
                    } else {
                        loadSavedDesign(MengActivity1.this, key);
                    }
                }
            }, 20L);
        }
    }

    /**
     * Save current state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The cached asset rectangles and the tab list are written through PropertyStore rather
        // than into the Bundle; keys and values are written as two lists in the same order.
        ArrayList<ImageRegion> imgList = new ArrayList<ImageRegion>();
        ArrayList<String> keyList=new ArrayList<String>();

        Iterator<String> iterator = AssetRectLoader.rectCache.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            imgList.add((ImageRegion) AssetRectLoader.rectCache.get(next));
            keyList.add(next);
        }
        try {
            PropertyStore.getInstance().write("imgInfo", imgList);
            PropertyStore.getInstance().write("imgInfoKey", keyList);
            PropertyStore.getInstance().write("layer", tabs);
        }  catch (IOException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }
    /**
     * Restore saved state
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The toast is shown on each restore.
        super.onRestoreInstanceState(savedInstanceState);

        Toast.makeText(getApplicationContext(), "onRestoreInstanceStateM1", Toast.LENGTH_LONG).show();

        ArrayList<PageConfig> savedTabs = new ArrayList<PageConfig>();
        ArrayList<ImageRegion> imgList = new ArrayList<ImageRegion>();
        ArrayList<String> keyList=new ArrayList<String>();

        try {
            imgList = (ArrayList<ImageRegion>) PropertyStore.getInstance().read("imgInfo");
            keyList = (ArrayList<String>) PropertyStore.getInstance().read("imgInfoKey");
            savedTabs = (ArrayList<PageConfig>) PropertyStore.getInstance().read("layer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rectangle cache is refilled only when it is empty; keyList and imgList pair up by
        // index, so both must have the same length.
        if(AssetRectLoader.rectCache.size()==0) {
            SimpleArrayMap rectCache = AssetRectLoader.rectCache;
            for (int i = 0; i < imgList.size(); i++) {
                rectCache.put(keyList.get(i), imgList.get(i));
            }
        }

        // The delays give the worker thread in onCreate time to build tabIcons and the pages; while
        // the pager has none yet, each task waits another 500 ms. The temp design written in onStop
        // is then reloaded, and 200 ms later the page that was current is selected again.
        tabStrip.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (pager.getAdapter() == null) {
                    tabStrip.postDelayed(this, 500L);
                    return;
                }
                tabIcons[0].performClick();
                refreshFragment(0);

                loadSavedDesign(MengActivity1.this, "temp");
            }
        }, 500L);

        tabStrip.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (pager.getAdapter() == null) {
                    tabStrip.postDelayed(this, 500L);
                    return;
                }
                tabIcons[pager.getCurrentItem()].performClick();
                refreshFragment(pager.getCurrentItem());
            }
        }, 700L);

        // This check runs after the refill above, so the saved tabs are added only when nothing
        // was put back into the cache.
        if(AssetRectLoader.rectCache.size()==0) {
            tabs.addAll(savedTabs);
        }
        // The pages the system recreated have no adapter, so they are removed and the pager
        // shows the adapter's own.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // commitNow removes each fragment at once, before the delayed tasks above run.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadAdOnResume lets another part of the screen ask for a fresh ad after returning
        // here.
        if (reloadAdOnResume) {
            AdHandle handle = this.adHandle;
            if (handle != null) {
                handle.reload();
            }
        }
        // Music restarts only when the user has it switched on.
        if (bgMusicOn) {
            bgMusic.start();
        }
    }

    @Override
    public void onStop() {
        // The current design, with dragged positions, is written under "temp" on each stop;
        // onRestoreInstanceState reloads it.
        if (bgMusicOn && bgMusic.isPlaying()) {
            bgMusic.pause();
        }
        try {
            faceView.getMoveInfo(imageInfos);
            PropertyStore.getInstance(getApplicationContext()).write("temp", imageInfos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Release audio resources when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Posted while still registered, so other subscribed screens also receive FinishEvent and
        // call finish().
        EventBus.getDefault().post(new FinishEvent());
        EventBus.getDefault().unregister(this);
        // The canvas model is static, so it is emptied here and not carried into the next
        // instance.
        imageInfos.clear();

        bgMusic.release();
        SoundEffectLoader.release();
        canvasView.setImageBitmap(null);
        faceView.clear();
        super.onDestroy();

    }
    /**
     * Pause background music
     */
    @Override
    public void onPause() {
        super.onPause();
        bgMusic.pause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event reports user interaction the way Activity's own dispatch does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// Touch down
            onUserInteraction();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {// Touch up: particle effect at the finger position
            f particles = new f(this, 1000, R.mipmap.ccc, 300L);
            particles.e(0.05f, 0.2f, 0, 360);
            particles.m.add(new b.i.a.g.c_2(30.0f, 30.0f));
            particles.m.add(new b.i.a.g.a_2(0.0f, 0.0f, 90, 90));
            particles.b((int) (ev.getRawX()), (int) (ev.getRawY()), 200, 200);
        }
        // The window hierarchy gets the event first; onTouchEvent runs only when no view consumed
        // it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Back button processing
     */
    @Override
    public void onBackPressed() {
        // Back closes an open color panel first; only otherwise does it leave the screen.
        if(colorList !=null &&colorList.getVisibility()== View.VISIBLE){
            hideColorPanel();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A positive type shows the share title and icon, zero or less the save ones; the same type is
     * handed to the click listener.
     */
    public static void showProgressDialog(MengActivity1 activity, int type) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.titleRes = type > 0 ? R.mipmap.share : R.mipmap.save;
        progress.iconRes = type > 0 ? R.drawable.share : R.drawable.save;
        progress.setCanceledOnTouchOutside(false);
        progress.setOnClickListener(new AdPhotoClickListener(activity, type));
        progress.show();
    }

    public void hideColorPanel() {
        if(colorList !=null) {
            // INVISIBLE keeps the panel's space in the layout while the tab container comes back.
            colorList.setVisibility(View.INVISIBLE);
            colorContainer.setVisibility(View.INVISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
            colorButton.setImageResource(R.mipmap.nofill);
            // The scroll is posted so it runs after the tab container is visible again and laid
            // out.
            tabScroll.post(new Runnable() {
                @Override
                public void run(){
                    tabScroll.scrollTo(savedScrollX, 0);
                }
            });
        }
    }

    public static void showPreview(MengActivity1 activity) {
        activity.playSound(activity.clickSoundOn, activity.lotterySoundId);
        // Shows the image of selectedNode, so an item must have been tapped before this is called.
        Bitmap img	=  BitmapLoader.loadIcon(activity, activity.selectedNode.getLog());
        ImagePreviewDialog dialog = new ImagePreviewDialog(activity, img);
        dialog.setOnDismissListener(new ActivityDismissListener(activity));
        dialog.show();
    }

    /**
     * The picked file is copied into app storage as bg plus the current milliseconds plus .jpg,
     * then drawn as scene 0, the background, and added to the page adapter's background list.
     */
    public final void addBackground(String filePath) {
        String dir = AppStorage.getStorageDir(MengActivity1.this);
        long curTime = System.currentTimeMillis();
        String filename = dir + "/bg" + curTime + ".jpg";
        File file = new File(filename);
        BitmapLoader.copyFile(file,new File(filePath));
        long time = System.currentTimeMillis();
        addImage(filename,null,0,currentPage,time);
        pageAdapter.addBgData(filename);
    }
    /**
     * Starts from an empty canvas with no undo or redo history, then picks one random node per
     * tab. Each tab list must be non-empty for nextInt.
     */
    public void randomBtn(final View view) {
        this.redoStack.clear();
        this.undoStack.clear();
        currentKey = null;
        faceView.clear();
        imageInfos.clear();
        updateUndoRedoIcons();

        for(int i =0;i<tabNodes.size();i++) {
            ArrayList<DataNode> nodes = tabNodes.get(i);
            int tabPos = tabIds.get(i);
            int position =  random.nextInt(nodes.size());
            // Index 0 with tips 0 is the background or "none" entry, so it is replaced by index 1.
            // Example: a roll of 0 on such a tab yields the node at 1.
            if(position == 0 && nodes.get(0).getTips()==0){
                position = 1;
            }
            long time = System.currentTimeMillis();
            DataNode dataNode = nodes.get(position);
            // Nodes without an icon add nothing for that tab.
            if (dataNode.getIcon() == null) {
                continue;
            }
            addImage(dataNode.getIcon(), dataNode.getColorNode(), dataNode.getTips(), tabPos,time);

            ArrayList<DataNode> children = dataNode.getDataNode();
            if (children!=null && children.size() > 0) {
                for (int k=0; k<children.size(); k++) {
                    DataNode child = children.get(k);
                    addImage(child.getIcon(), child.getColorNode(), child.getTips(), tabPos,time);
                }
            }
        }
        // The page adapters are told which items are now on the canvas so their lists show them
        // selected.
        pageAdapter.setSelecteds(imageInfos);

    }
    /**
     * Reset button click
     */
    public void resetBtn(final View view) {
        // Builds the default design from tabDefs after clearing the canvas and history; each def
        // stores its tab position as a string.
        currentKey = null;
        this.redoStack.clear();
        this.undoStack.clear();
        imageInfos.clear();
        faceView.clear();
        updateUndoRedoIcons();
        for(int i=0;i<tabDefs.size();i++){

            ConfigTabFromData.ItemsBean.DefBean parentNode = tabDefs.get(i);

            Integer tabPos = Integer.parseInt(parentNode.getTab());
            long time = System.currentTimeMillis();

            addImage(parentNode.getIcon(), parentNode.getColor(), parentNode.getTips(), tabPos,time);
            ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> items = (ArrayList) parentNode.getItem();
            if (items!=null && items.size() > 0) {
                for (int k=0; k<items.size(); k++) {
                    ConfigTabFromData.ItemsBean.DefBean.ItemBean item = items.get(k);
                    addImage(item.getIcon(), item.getColor(), item.getTips(), tabPos,time);
                }
            }
        }
        // The face view is redrawn once after all defaults are added.
        faceView.Draw();
        pageAdapter.setSelecteds(imageInfos);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on the running activity is handled like the first one.
        handleIntent(intent);
    }

    /**
     * Shows either a running countdown or the animated lottery button, depending on how long ago
     * the lottery was last used.
     */
    public final void updateCooldown(){
        // Lottery cooldown countdown
        long delTime = System.currentTimeMillis() - PrefsHelper.getLong2(getApplicationContext(), "preClickTime", 0L);

        // Check if click is within cooldown window (0-15 min ago)
        if (delTime < 15 * 60 * 1000 && delTime >= 0) {

            chronoButtonIcon.setBackgroundResource(R.mipmap.br_1);

            // Each tick recomputes the remaining time. Example: a click 5 minutes ago shows 900000
            // - 300000 = 600000 ms formatted by AppStorage.formatTime; at 15 minutes the
            // chronometer stops and the animated button starts.
            cooldownTimer.setOnChronometerTickListener(
                    new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            long delTime = System.currentTimeMillis() - PrefsHelper.getLong2(getApplicationContext(), "preClickTime", 0L);

                            if(delTime>=15 * 60 * 1000){
                                chronometer.stop();
                                cooldownTimer.setText("");
                                chronoButtonIcon.setBackgroundResource(R.drawable.br);
                                timerAnimation = (AnimationDrawable) chronoButtonIcon.getBackground();
                                timerAnimation.start();
                            }else{
                                chronometer.setText(AppStorage.formatTime(15 * 60 * 1000 - delTime));
                            }

                        }
                    });
            cooldownTimer.setFormat("%s");
            // The base only lets the chronometer tick; the listener overwrites its text on each
            // tick.
            cooldownTimer.setBase(SystemClock.elapsedRealtime());
            cooldownTimer.start();
        } else {
            // 15 min passed, allow free spin

            chronoButtonIcon.setBackgroundResource(R.drawable.br);

            timerAnimation = (AnimationDrawable) chronoButtonIcon.getBackground();
            timerAnimation.start();
            cooldownTimer.setText("");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The rectangle and location array are created once and refreshed on each focus change,
        // since layout can move the delete area.
        if (touchArea == null || windowLocation==null) {
            touchArea = new RectF();
            windowLocation = new int[2];
        }
        // Window coordinates of the delete area are stored and later compared with raw touch
        // coordinates in onTouch.
        touchHighlight.getLocationInWindow(windowLocation);
        touchArea.set(windowLocation[0], windowLocation[1],
                windowLocation[0] + touchHighlight.getMeasuredWidth(),
                windowLocation[1] + touchHighlight.getMeasuredHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until the worker thread has given the pager its pages, the canvas takes no touch.
        if (pager.getAdapter() == null) {
            return false;
        }
        // The face view handles the gesture for the current page and reports whether the touch
        // caught a part; that result is also what this method returns, so later events follow only
        // a caught part.
        boolean onTouchEvent = faceView.onTouchEvent(event,tabs.get(currentPage).getTips(),currentPage);
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The delete area appears only when a part was caught.
                if(onTouchEvent){
                    touchHighlight.setVisibility(View.VISIBLE);
                    touchHighlight.setBackgroundColor(Color.parseColor("#EEFFAEB9"));
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Highlight the delete area while the dragged part is over it
                Boolean currentInside2 = touchArea.contains(event.getRawX(), event.getRawY());
                // The color changes only when the finger crosses the area's edge, tracked by
                // lastTouchInside.
                if (currentInside2 != lastTouchInside) {
                    touchHighlight.setBackgroundColor(
                            Color.parseColor (currentInside2 ? "#EEFF4040" : "#EEFFAEB9"));
                    lastTouchInside = currentInside2;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchHighlight.setVisibility(View.GONE);
                lastTouchInside = false;
                // Dropping a part on the delete area removes the clicked scene from the face view
                // and every imageInfos entry with its time stamp, which covers a node and the
                // children added with it.
                if(touchArea.contains(event.getRawX(), event.getRawY())){

                    FaceDateView faceDateView = faceView.deleteClickSence();
                    ArrayList<ImageInfo> temp = new ArrayList<ImageInfo>() ;
                    for(int i=0;i<imageInfos.size();i++){
                        if(imageInfos.get(i).time==faceDateView.getTime()){
                            temp.add(imageInfos.get(i));
                        }
                    }
                    imageInfos.removeAll(temp);
                    ((ImageViewFragment) pageAdapter.getItem(faceDateView.getTabPos())).getAdapter().setSelect(null);
                    ((ImageViewFragment) pageAdapter.getItem(faceDateView.getTabPos())).getAdapter().notifyDataSetChanged();

                    playSound(clickSoundOn, unlockSoundId);
                }


                break;

        }
        return onTouchEvent;
    }

    /**
     * Scans all entries and keeps the colorTo of the last one, in list order, whose scene is among
     * selectedSenceIds. Returns that list, or null when none match; colorToList gets a copy either
     * way, empty when nothing matches.
     */
    public List<Integer> collectColorTo() {
        List<Integer> colorTo = null;
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            for (int j = 0; j < selectedSenceIds.size(); j++) {
                if (imageInfo.getSencePos() == selectedSenceIds.get(j).intValue()) {
                    colorTo = imageInfo.getColorTo();
                    break;
                }
            }
        }
        if(colorToList==null) {
            colorToList = new ArrayList<Integer>();
        }
        colorToList.clear();
        if(colorTo!=null&&colorTo.size()>0){
            colorToList.addAll(colorTo);
        }
        return colorTo;
    }

    /**
     * With too few coins and no ready ad, only a toast is shown and an ad load starts; otherwise
     * the dialog opens, told whether coins are short and whether an ad is still missing. Example:
     * 30 coins, price 50, ad ready gives notEnoughCoins true and adNeeded false.
     */
    public final void showUnlockDialog(DataNode unlockNode, int index) {
        int coin = PrefsHelper.getInt2(MengActivity1.this, "coin", 0);
        if(coin<unlockNode.getPrice()&&!AdManager.isAdReady()){
            Toast.makeText(MengActivity1.this, R.string.ad_not_ready, Toast.LENGTH_LONG).show();
            AdManager.loadRewardAd(MengActivity1.this,  adHandle);
        }else{
            this.unlockTarget = index;
            // An ad load is started in the background so the ad can be ready while the dialog is
            // open.
            if(!AdManager.isAdReady()){
                AdManager.loadRewardAd(MengActivity1.this,  adHandle);
            }
            final UnlockDialog unlockDialog = new UnlockDialog(MengActivity1.this, unlockNode.getLog());
            unlockDialog.price = unlockNode.getPrice();
            Boolean notEnoughCoins = coin < unlockNode.getPrice();
            Boolean adNeeded = !AdManager.isAdReady();
            unlockDialog.notEnoughCoins = notEnoughCoins;
            unlockDialog.adNeeded = adNeeded;
            unlockDialog.unLockListener = new CoinPurchaseClickListener(this, unlockNode);
            unlockDialog.show();
        }
    }



    /**
     * The current state, with dragged positions, is cloned onto undoStack before the last redo
     * state is restored, so undo can return to it.
     */
    public void redoBtn(View view) {
        int count = this.redoStack.size();
        if(count >0 ){
            ArrayList<ImageInfo> list = this.redoStack.remove(count-1);

            ArrayList<ImageInfo> list2=new ArrayList<ImageInfo>();
            faceView.getMoveInfo(imageInfos);
            for (int k=0;k<imageInfos.size();k++){
                list2.add(imageInfos.get(k).clone());
            }
            this.undoStack.add(list2);


            restoreState(list);
        }
        updateUndoRedoIcons();
    }

    /**
     * Rebuilds the canvas in two passes: first every part and its position, then colors, since
     * coloring only applies to scenes already present.
     */
    public final void restoreState(ArrayList<ImageInfo> list) {
        faceView.clear();
        imageInfos.clear();
        try {
            for (int i=0;i<list.size();i++){
                ImageInfo imgInfo = list.get(i);
                int tips = imgInfo.sencePos;
                List<Integer> colorFrom = imgInfo.colorFrom;
                String fileName = imgInfo.Filename;
                addImage(fileName,colorFrom,tips,imgInfo.tabPos,imgInfo.time);
            }
            faceView.setMoveInfo(list);

            for (int i=0;i<list.size();i++){
                ImageInfo imgInfo = list.get(i);
                int tips = imgInfo.sencePos;
                List<Integer> colorTos = imgInfo.colorTo;
                List<Integer>  sences = imgInfo.sences;
                int tabPos = imgInfo.tabPos;
                if (colorTos!=null && sences!=null) {
                    // Only entries that carry both target colors and a scene list were colored, so
                    // only they are colored again, with their original time stamp.
                    applyColorsToSences(colorTos, imgInfo.colorTos, imgInfo.colorFile, sences, tips, tabPos,imgInfo.time);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            imageInfos =new ArrayList<>();
            resetBtn(null);
        }
        // The visible page refreshes and the adapters are told the restored selections.
        this.refreshFragment(pager.getCurrentItem());
        this.pageAdapter.setSelecteds(imageInfos);
    }



    /**
     * Mirrors redoBtn: the current state goes onto redoStack before the last undo state is
     * restored.
     */
    public void undoBtn(View view) {
        int count = this.undoStack.size();
        if(count >0 ){
            ArrayList<ImageInfo> list = this.undoStack.remove(count-1);
            ArrayList<ImageInfo> list2=new ArrayList<ImageInfo>();

            faceView.getMoveInfo(imageInfos);

            for (int k=0;k<imageInfos.size();k++){
                list2.add(imageInfos.get(k).clone());
            }
            this.redoStack.add(list2);

            restoreState(list);
        }
        updateUndoRedoIcons();
    }

    /**
     * Each icon shows its enabled image only while its stack has entries.
     */
    public void updateUndoRedoIcons() {
        if(redoStack.size()>0){
            redoIcon.setImageResource(R.mipmap.redo);
        }else{
            redoIcon.setImageResource(R.mipmap.redo_dis);
        }
        if(undoStack.size()>0){
            undoIcon.setImageResource(R.mipmap.undo);
        }else{
            undoIcon.setImageResource(R.mipmap.undo_dis);
        }
    }

    /**
     * Handle page scrolling
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    /**
     * Handle page selection change
     */
    @Override
    public void onPageSelected(final int position) {
        // currentPage changes first, since later code and edits rely on it.
        currentPage = position;
        if (pageClickPending) {
            pageClickPending = false;
        } else {
            // Scrolls the tab strip so the selected tab sits at its left edge; the width is the
            // container split evenly when tabs are known. Example: a 1000 px container with 10
            // tabs gives 100 px, so page 3 scrolls by 300 minus the current scroll.
            View tab = findViewById(position + 3000);
            tab.measure(0, 0);
            int tabWidth = tab.getMeasuredWidth();
            if (tabContainer != null && tabs!=null && tabs.size()>0) {
                tabWidth = tabContainer.getWidth() / tabs.size();
            }
            int tabIndex = position % 100;
            tabScroll.smoothScrollBy(tabIndex * tabWidth - tabScroll.getScrollX(), 0);
        }
        // The color button shows an empty-fill icon on pages with color configs and a no-color
        // icon on the rest.
        int colorConfigSize = pageAdapter.getLayerData(pager.getCurrentItem()).getColorConfig().size();
        if(colorConfigSize>0){
            colorButton.setImageResource(R.mipmap.nofill);
        }else{
            colorButton.setImageResource(R.mipmap.nocolor);
        }
        // The previously selected tab gets its normal icon back, then the new one gets its "_p"
        // icon and becomes previousPage.
        Bitmap iconImage = BitmapLoader.loadIcon(this,tabs.get(previousPage).getLog());
        tabIcons[previousPage].setImageBitmap(iconImage);
        previousPage = position;
        Bitmap selectedIcon =  BitmapLoader.loadIcon(this, tabs.get(position).getLog().replace(".png", "_p.png"));
        tabIcons[previousPage].setImageBitmap(selectedIcon);
        refreshFragment(position);

        // Slide the style toggle out on pages without an alternative style
        styleToggle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the style toggle slides down 80 dp on pages without an alternative
                // style and back up on pages with one, over 800 ms.
                int offset =  (int)styleToggle.getTag();
                float distance = DensityUtil.dip2px(getApplicationContext(), 80.0f);

                if(TextUtils.isEmpty(tabs.get(position).getNextBUrl())){
                    if(offset==0) {
                        styleToggle.setTag(Integer.valueOf(1));
                        slideAnimator = ObjectAnimator.ofFloat(styleToggle, "translationY",
                                new float[] {0.0f, distance, distance });
                        slideAnimator.setDuration(800L);
                        slideAnimator.start();
                    }
                }else{
                    if(offset==1) {
                        styleToggle.setTag(Integer.valueOf(0));
                        slideAnimator = ObjectAnimator.ofFloat(styleToggle, "translationY",
                                new float[] {distance, 0.0f, 0.0f });
                        slideAnimator.setDuration(800L);
                        slideAnimator.start();
                    }
                }
            }
        }, 500L);

    }
    /**
     * Handle page scrolling state change
     */
    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }

    /**
     * Refresh the fragment of the given page; a color page uses the page before it
     * */
    public final void refreshFragment(int position) {
        // For a color page the page before it is refreshed; its fragment, when it is an
        // ImageViewFragment, is asked for its first tips.
        boolean isColor = pageAdapter.getIsColor(position);
        if(isColor){
            position=position-1;
        }
        Fragment fragment = pageAdapter.getItem(position);
        if (fragment instanceof ImageViewFragment) {
            ((ImageViewFragment) fragment).getFirstTips();
        }

    }

    public final void handleIntent(final Intent intent) {
        // fromMain chooses how the extras are read.
        fromMain = intent.getBooleanExtra("fromMain",false);
        pager.post(new Runnable() {
            @Override
            public void run() {
                // Moving to page 1 and back leaves the pager on page 0 with onPageSelected having
                // run for it.
                pager.setCurrentItem(0);
                pager.setCurrentItem(1);
                pager.setCurrentItem(0);

                // Without fromMain, "random" under "key" builds a random design and anything else
                // resets. With it, "create" resets, "random" under "random" builds randomly, and
                // otherwise the design named by "Key" is loaded.
                if(!fromMain){
                    String type = intent.getStringExtra("key");
                    if("random".equals(type)){
                        randomBtn(null);
                    }else {
                        resetBtn(null);
                    }
                }else{
                    String key = intent.getStringExtra("Key");
                    String createExtra = intent.getStringExtra("create");
                    if("create".equals(createExtra)){
                        resetBtn(null);
                    }else{
                        String randomExtra = intent.getStringExtra("random");
                        if("random".equals(randomExtra)){
                            randomBtn(null);
                        }else {
                            loadSavedDesign(MengActivity1.this, key);
                        }
                    }
                }
            }
        });



    }
    public static void showRewardAd(MengActivity1 activity, int type) {
        activity.adRequestType = type;
        // Without a ready ad a load starts and a toast asks the user to wait; the ad is shown only
        // when ready.
        if(!AdManager.isAdReady()) {
            AdManager.loadRewardAd(activity, activity.adHandle);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.ad_not_ready), Toast.LENGTH_LONG).show();
        }else if(AdManager.isAdReady()){
            AdManager.showRewardAd(activity, activity.adHandle);
        }
    }

    /**
     * Loads the design stored under keyStr with the same two passes as restoreState, after
     * clearing history and canvas. "temp" is treated as unsaved, so currentKey becomes null.
     */
    public static void loadSavedDesign(MengActivity1 activity, String keyStr) {
        activity.currentKey = "temp".equals(keyStr) ? null : keyStr;
        activity.redoStack.clear();
        activity.undoStack.clear();
        activity.faceView.clear();
        imageInfos.clear();
        try {
            ArrayList list = (ArrayList) PropertyStore.getInstance(activity.getApplicationContext()).read(keyStr);
            for (int i = 0; i < list.size(); i++) {
                ImageInfo imgInfo = (ImageInfo) list.get(i);
                int imgPos = imgInfo.sencePos;
                List<Integer> colorFrom = imgInfo.colorFrom;
                String fileName = imgInfo.Filename;
                activity.addImage(fileName, colorFrom, imgPos, imgInfo.tabPos, imgInfo.time);
            }
            activity.faceView.setMoveInfo(list);
            for (int i = 0; i < list.size(); i++) {
                ImageInfo imgInfo = (ImageInfo) list.get(i);
                int tips = imgInfo.sencePos;
                List<Integer> colorTos = imgInfo.colorTo;
                List<Integer> sences = imgInfo.sences;
                int tabPos = imgInfo.tabPos;
                String colorFile = imgInfo.colorFile;
                if (colorTos != null && sences != null) {
                    activity.applyColorsToSences(colorTos,imgInfo.colorTos, colorFile, sences, tips, tabPos,imgInfo.time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageInfos = new ArrayList<>();
            activity.resetBtn(null);
        }

        activity.refreshFragment(activity.pager.getCurrentItem());

        activity.pageAdapter.setSelecteds(imageInfos);
    }
    /**
     * The part list and a bitmap are written under the same name; when the part list cannot be
     * written, neither is the rest. Only the record save runs on a new thread.
     */
    public void saveDesign(final String fileName){
        // Positions are taken from the face view first so the saved list matches what is on
        // screen.
        try {
            faceView.getMoveInfo(imageInfos);
            PropertyStore.getInstance(getApplicationContext()).write(fileName, imageInfos);

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        AppStorage.saveBitmap(faceView.getBitmap(), fileName);
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                dataRepository.saveRecord(fileName);

            }
        });
        thread.start();
    }


    /**
     * Adds or replaces one part in both imageInfos and the face view. On single-image tabs a part
     * with the same scene is overwritten in place, so each scene holds one part; on multi-image
     * tabs a new entry is always appended.
     */
    public final void addImage(String fileName, List<Integer> colorFrom, int posSence, int tabPos, long time){
        // Choosing this name opens the image picker with request 11; the picked photo is added
        // as the background in onActivityResult.
        if(fileName.equals("my_wp_add1")){
            dataRepository.pickBackground(FaceChangView.getWantH(), FaceChangView.getWantW(),11);
            return;
        }
        Boolean isHaveId = false;
        if(!faceView.isMoreImageTab(tabPos)){
            for (int i = 0; i < imageInfos.size(); i++) {
                if (imageInfos.get(i).getSencePos() == posSence ) {
                    imageInfos.get(i).setFilename(fileName);
                    imageInfos.get(i).setColorFrom(colorFrom);
                    imageInfos.get(i).setTime(time);
                    isHaveId = true;
                    break;
                }
            }
        }
        if(!isHaveId) {
            imageInfos.add(new ImageInfo(posSence, colorFrom, tabPos, fileName,time ));
        }
        // Position 0 is the background
        if(posSence ==0){
            faceView.setBackground(fileName);
        }else {
            faceView.addSenceDraw(fileName,colorFrom, posSence, tabPos, time);

        }


    }

    /**
     * Removes the scene from the face view and only the first imageInfos entry with that scene.
     */
    public final void removeSence(int sence, int tabPos) {
        faceView.deleteSence(sence, tabPos);
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getSencePos() == sence ) {
                imageInfos.remove(i);
                break;
            }
        }
    }
    /**
     * Adds count coins, one per tick, over about one second. Example: count 5 gives a 200 ms
     * period; the fifth tick stops the timer and still adds its coin, so exactly 5 are added.
     * count must be from 1 to 1000, since the period is 1000 / count and a Timer period must be
     * positive.
     */
    public final void startCoinReward(final int count) {
        coinEffect.setBackgroundResource(R.drawable.frame_award);
        coinAnimation= (AnimationDrawable) coinEffect.getBackground();
        coinAnimation.start();
        this.tickCount = 0;

        final int period = 1000 / count;
        final Timer timer = new Timer();
        // Adds one coin per tick until the given count is reached
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (++tickCount >= count) {
                    // The Timer runs on its own thread, so the image change is posted to the view.
                    coinEffect.post(new Runnable() {
                        @Override
                        public void run() {
                            coinEffect.setBackgroundResource(R.mipmap.v2);
                        }
                    });
                    coinAnimation.stop();
                    timer.cancel();
                }
                int coin1 = PrefsHelper.getInt2(MengActivity1.this, "coin", 0);
                coin1 = coin1 + 1;
                PrefsHelper.putInt2(MengActivity1.this, "coin", coin1);
                dataRepository.showCoins(coin1 + "",coinText);
                // Other screens get the new total; they skip the animation unless the source is
                // "meng1".
                EventBus.getDefault().post(new PlaySoundEvent(MengActivity1.this.getClass().toString(),coin1));
            }
        };
        timer.schedule(task, period, period);
        MediaPlayer tada = MediaPlayer.create(this, R.raw.tada);
        // The one-shot sound releases its player when it finishes.
        tada.setOnCompletionListener(MediaPlayer::release);
        tada.start();

    }
    /**
     * Empties the canvas and history, then clears the selections shown by the page adapters.
     */
    public void clearBtn(View v) {
        this.redoStack.clear();
        this.undoStack.clear();
        faceView.clear();
        imageInfos.clear();
        updateUndoRedoIcons();
        pageAdapter.setSelecteds(imageInfos);
    }

    /**
     * Applies the node as an ordinary first press, records it as unlocked and unlocks it in
     * memory.
     */
    public static void unlockItem(MengActivity1 activity) {

        activity.applyNode(false,activity.selectedNode,activity.unlockTarget,activity.currentPage);
        activity.recordUnlock(activity.selectedNode.getLog());

        activity.selectedNode.setLock(false);
        // Unlock the paired item of each replace group as well
        if(replaceGroups!=null){
            for (int i = 0; i < replaceGroups.size(); i++) {
                List<String>  replaceGroup = replaceGroups.get(i);
                // Groups of exactly two prefixes link paired items. Example: group ("a/", "b/")
                // and log "a/x.png" also record "b/x.png" as unlocked.
                if(replaceGroup.size()==2){
                    if(activity.selectedNode.getLog().startsWith(replaceGroup.get(0))){
                        activity.recordUnlock(activity.selectedNode.getLog().replace(replaceGroup.get(0),replaceGroup.get(1)));
                    }else if(activity.selectedNode.getLog().startsWith(replaceGroup.get(1))){
                        activity.recordUnlock(activity.selectedNode.getLog().replace(replaceGroup.get(1),replaceGroup.get(0)));
                    }

                }
            }
        }

        ImageViewFragment fragment = ((ImageViewFragment) activity.pageAdapter.getItem(activity.currentPage));
        fragment.notifyDataChanged();
    }

    /**
     * Each unlock is stored as a LitePal row with its time, which onCreate reads back newest
     * first, and added to the adapter's unlocked list.
     */
    public final void recordUnlock(String id) {
        UnLock1DataSupport unLockDataSupport = new UnLock1DataSupport();
        unLockDataSupport.setName(id);
        unLockDataSupport.setUnLockTime(System.currentTimeMillis());
        unLockDataSupport.save();
        pageAdapter.addUnLock(id);
    }
    /**
     * Colors the part the face view reports as clicked, using its time stamp.
     */
    public void applyColors(List<Integer> colorFrom, List<List<Integer>> colorFroms,String colorFile, List<Integer> senceShow, int posSence, int tabPos) {

        long time = faceView.getClickOnDrawListPosTime();
        applyColorsToSences(colorFrom, colorFroms,colorFile, senceShow, posSence, tabPos,time);
    }
    public void applyColorsToSences(List<Integer> colorFrom, List<List<Integer>> colorFroms,String colorFile, List<Integer> senceShow, int posSence, int tabPos,long time) {

        // When the face view has none of the scenes, nothing is colored and a "no more" toast is
        // shown. Otherwise matching entries store the colors so undo and saves can reapply them;
        // on multi-image tabs only the entry with the same time is updated.
        if(faceView.containsSences(senceShow)){
            faceView.setColors(colorFrom,colorFroms, colorFile, senceShow, posSence,tabPos,time);
            for (int i = 0; i < imageInfos.size(); i++) {
                if (senceShow.contains(imageInfos.get(i).getSencePos())
                        && (!faceView.isMoreImageTab(tabPos) || imageInfos.get(i).time == time)) {
                    imageInfos.get(i).setColorTo(colorFrom);
                    imageInfos.get(i).setColorTos(colorFroms);
                    imageInfos.get(i).setSences(senceShow);
                    imageInfos.get(i).setColorFile(colorFile);
                }
            }

        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadFailedEvent event){
        throw null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event){
        throw null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicToggleEvent event){
        // Keeps this screen's switch in step with a change made on another screen.
        bgMusicOn = event.enabled;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickSoundToggleEvent event){
        clickSoundOn = event.enabled;

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event){

        finish();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaySoundEvent event){
        // Events from this class are ignored. A "meng1" source runs the coin animation for the
        // given count; any other source only shows the count as the coin total.
        if(getClass().toString().equals(event.source)){
            return;
        }
        if(event.source.equals("meng1")){
            startCoinReward(event.count);
        }else{
            dataRepository.showCoins(event.count+"",coinText);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CooldownEvent event){
        // Cooldown changes from other screens restart this screen's countdown.
        if(getClass().toString().equals(event.source)){
            return;
        }
        updateCooldown();
    }
}
