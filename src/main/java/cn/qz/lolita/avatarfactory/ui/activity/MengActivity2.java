/*
 * Runs a second avatar-editing screen: a ViewPager of item pages with a matching strip of tab
 * icons, a canvas that FaceChangViewAll draws into, and a colour panel that takes the tab strip's
 * place while open. Every element put on the canvas is also recorded in the static sceneItems list
 * as an ImageInfo holding its scene position, tab, colours and a time value that all elements
 * added by one action share. Deleting, recolouring and saving find elements through that list and
 * time value. In onCreate a worker thread loads the config, builds the tabs and then posts the
 * adapter, and touch handling, the colour button and the restore steps wait or return early until
 * the pager has it. Scenes are written to PropertyStore under a key ("temp" on every stop) and
 * rebuilt by loadScene in two passes, first elements and then colours, while coins, a
 * fifteen-minute cooldown and sound settings live in preferences and are kept in step with other
 * screens through EventBus events.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import avatar.maker.app.core.event.ClickSoundToggleEvent;
import avatar.maker.app.core.event.CooldownEvent;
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
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ColorPickerDialog;
import app.ui.dialog.ImagePreviewDialog;
import app.avatar.core.common.ui.dialog.OptionsDialog;
import app.ui.dialog.ResetDialog;
import app.ui.dialog.TabSelectDialog;
import app.ui.dialog.UnlockDialog;
import app.avatar.listener.ActivityAddViewRunnable;
import app.avatar.listener.ActivityDismissListener2;
import app.avatar.core.common.ui.listener.ArcMenuListener;
import app.avatar.listener.CoinPurchaseClickListener2;
import app.avatar.listener.ColorListClickListener2;
import app.avatar.listener.ColorPickedListener2;
import app.avatar.listener.DataRepository;
import app.avatar.listener.ResetClickListener;
import app.avatar.listener.RewardAdListener2;
import app.avatar.listener.PhotoCaptureListener;
import app.avatar.listener.SetAdapterRunnable;
import app.avatar.listener.SoundEffectLoader;
import app.avatar.listener.TabSelectListener;
import app.util.AppInfo;
import app.util.AppStorage;
import app.util.AssetRectLoader;
import app.util.BitmapLoader;
import app.util.PrefsHelper;
import app.util.PropertyStore;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ads.callback.AdClosedListener;
import ads.mediation.core.AdManager;

import b.i.a.f;
import b.i.a.g.a_2;
import b.i.a.g.c_2;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;
import cn.qz.lolita.avatarfactory.bean.UnLock2DataSupport;
import cn.qz.lolita.avatarfactory.gson.ConfigTabFromData;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.adapter.RecycleAdapter;
import cn.qz.lolita.avatarfactory.ui.adapter.ViewPageAdapter;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;
import cn.qz.lolita.avatarfactory.ui.view.capricorn.ArcMenu;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangView;
import cn.qz.lolita.avatarfactory.ui.view.faceview.FaceChangViewAll;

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

public class MengActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, RecycleAdapter.OnItemClickListener {
    /**
     * Built in onCreate from the screen width and bound to canvasView; the elements it draws are
     * the ones sceneItems records.
     */
    public FaceChangViewAll faceView;//控制形象的view类
    public ImageView canvasView;//显示形象的view
    public TextView coinText;//显示当前金币数量的View
    public LinearLayout tabBar;//选项卡容器
    public HorizontalScrollView tabScroll;
    public LinearLayout mainTabLayout;
    public LinearLayout colorPanel;
    /**
     * Set true by loadScene together with lastSaveKey, and back to false by randomBtn and
     * resetBtn.
     */
    public Boolean restoreMode = false;
    public String lastSaveKey = null;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it and
     * loadScene's failure path replaces it with a new list. Elements added by one action share a
     * time value, which is how onTouch deletes a whole group and updateSceneColors finds what to
     * recolour.
     */
    public static ArrayList<ImageInfo> sceneItems = new ArrayList<ImageInfo>();//形象的元素
    /**
     * Filled by menuLoader.loadConfig on the worker thread in onCreate; resetBtn draws these
     * entries as the starting avatar.
     */
    public ArrayList<ConfigTabFromData.ItemsBean.DefBean> defaultItems = new ArrayList<ConfigTabFromData.ItemsBean.DefBean>();
    /**
     * Replaced by loadConfig's result; index i is tab i, pager page i and thumbViews[i].
     */
    public ArrayList<PageConfig> layers = new ArrayList<PageConfig>();//用来显示资源的fragment
    public DataRepository menuLoader;
    public ViewPager pager;//用来放fragment的viewPager

    /**
     * List position of the locked item offered by purchaseNode; unlockCurrentItem reads it back
     * together with pageIndex and selectedNode.
     */
    public int pendingPos;//广告
    public int pageIndex;//当前选项卡位置
    public ViewPageAdapter pageAdapter;//页面适配器
    /**
     * nodeGroups and groupTabs are parallel lists: groupTabs.get(i) is the tab index for the items
     * in nodeGroups.get(i), and randomBtn walks them together.
     */
    public ArrayList<ArrayList<DataNode>> nodeGroups = new ArrayList<>();
    public ArrayList<Integer> groupTabs = new ArrayList<>();
    /**
     * Created on the first press of the colour button and reused on every page after that.
     */
    public RecycleAdapter colorAdapter;
    public RecyclerView colorList;
    /**
     * Last item tapped in either list; unlocking, preview and purchase all act on it, so it must
     * be set before they run.
     */
    public DataNode selectedNode = null;
    public AnimationDrawable coinAnim;
    public AnimationDrawable lockAnim;
    /**
     * Tick counter for startCoinTimer, reset to 0 on each start.
     */
    public int animFrame;
    /**
     * Window-space bounds of deleteHint, measured in onWindowFocusChanged; a drag released inside
     * it deletes the touched element.
     */
    public RectF trashRect = new RectF();
    /**
     * Whether the last ACTION_MOVE was over trashRect, so deleteHint's colour changes only when
     * the finger crosses the edge.
     */
    public Boolean inTrash = false;
    public ImageView deleteHint;
    /**
     * Cleared by the first handled intent; while it is still true, the photo path of handleIntent
     * loads the scene a second time one post later.
     */
    public Boolean firstRun = true;
    public Boolean fromPhoto = false;
    /**
     * Sound ids returned by SoundEffectLoader.load in onCreate and passed to playSound.
     */
    public int unlockSound;
    public int clickSound;
    public int resetSound;
    public int lotterySound;
    public Random random = new Random();
    public MediaPlayer bgMusic;
    public Boolean bgMusicOn = false;
    public Boolean clickSoundOn = false;
    public Boolean pageChangedByClick=false;
    /**
     * Colours of the element being recoloured, filled by collectSelectedTips and handed to
     * ColorPickerDialog; allocated on first use.
     */
    public List<Integer> selectedTips;
    /**
     * Scene positions covered by the colour group chosen in the colour panel; set to the first
     * group's tips each time the panel opens.
     */
    public List<Integer> colorTips=new ArrayList<>();
    /**
     * Cooldown length in minutes: 15 × 60 × 1000 = 900000 ms, as used by updateCooldown and the
     * shop button.
     */
    private static final int timeMinutes=15;
    public Chronometer cooldownTimer;
    public ImageView bgButton;
    /**
     * Each list click pushes a copy of sceneItems built from clone() of every element; loadScene,
     * randomBtn and resetBtn clear both lists.
     */
    public ArrayList<ArrayList<ImageInfo>> undoHistory = new ArrayList<>();
    public ArrayList<ArrayList<ImageInfo>> redoHistory = new ArrayList<>();
    public ImageView toggleIcon;
    public ImageView coinIcon;
    public ArcMenu arcMenu;
    /**
     * Colour-list selection per pager page, restored when the colour panel reopens on that page.
     */
    public HashMap<Integer, Integer> tabSelections = new HashMap<>();
    public int selectedColorPos = 0;
    /**
     * Tab-strip scroll offset saved when the colour panel opens and scrolled back to by
     * hideColorPanel.
     */
    public int savedScrollX = 0;
    /**
     * Pager page the colour panel was opened for, used as the key into tabSelections.
     */
    public int colorPageIndex = 0;
    public ImageView[] colorViews;
    /**
     * One icon per tab, indexed by page; their view ids are 3000 plus the index.
     */
    public ImageView[] thumbViews;
    public boolean pendingSave;
    /**
     * Page whose tab icon now shows its "_p.png" variant; onPageSelected swaps it back before
     * moving on.
     */
    public int currentPage = 0;
    public boolean adPending;
    /**
     * Coin reward set by showRewardAd before the ad is shown.
     */
    public int pendingReward;
    public boolean rewardedFlag;

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Each touch-up plays an effect at the raw screen position before normal dispatch goes on.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Called on every ACTION_DOWN, as the default Activity.dispatchTouchEvent does,
            // because this override takes its place.
            onUserInteraction();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            f particles = new f(this, 1000, R.mipmap.ccc, 300L);
            particles.e(0.05f, 0.2f, 0, 360);
            particles.m.add(new c_2(30.0f, 30.0f));
            particles.m.add(new a_2(0.0f, 0.0f, 90, 90));
            int w =200 ;
            particles.b((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), w, w);
        }
        // Views in the window get the event first; only when none consumes it does the activity's
        // onTouchEvent run, matching the default dispatch.
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }
        return onTouchEvent(motionEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("HWPay", "data is requestCode：" + requestCode);
        // Request 6666 is only logged: the returnCode extra, defaulting to 1, is printed when data
        // came back.
        if (requestCode == 6666 && intent != null) {
            Log.e("HWPay", "data is null：.returnCode:" + intent.getIntExtra("returnCode", 1));
        }
        // Request 11 is the code addSceneItem passes to pickBackground for the "my_wp_add1" entry;
        // its result carries a list of paths under "result", and each one is copied in as a
        // background in turn.
        if (requestCode == 11 && resultCode == RESULT_OK && intent != null) {
            Iterator<String> it = intent.getStringArrayListExtra("result").iterator();
            while (it.hasNext()) {
                addBackgroundImage(it.next());
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK && intent != null) {
            // Request 12 returns a single path under the same "result" key.
            addBackgroundImage(intent.getStringExtra("result"));
        } else if (requestCode == 13 && resultCode == RESULT_OK && intent != null) {
            // Request 13 only asks the page adapter to refresh the avatar; no path is read.
            pageAdapter.flushPerson();
        }
        String path;
        // This chain is separate from the one above, so codes 1 and 2 are checked here whatever
        // the first chain did.
        if (requestCode != 1) {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                Toast.makeText(this, "Photo cropped!", Toast.LENGTH_LONG).show();
                // The cropped file's path comes from the "path" entry of the extras bundle and is
                // added as a background 20 ms later through canvasView's queue on the main thread.
                path = intent.getExtras().getString("path");
                Toast.makeText(this, "Photo:" + path, Toast.LENGTH_LONG).show();
                canvasView.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        MengActivity2.this.addBackgroundImage(path);
                    }
                }, 20);
                Log.d("Activity", "Crop Uri in path: data");
            }
        } else if (intent != null) {
            // Two different extras are read: "Key" from the extras bundle names the saved scene,
            // while "key" equal to "random" asks for a random avatar instead of a load.
            final String saveKey = intent.getExtras().getString("Key");
            final String key = intent.getStringExtra("key");
            canvasView.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if ("random".equals(key)) {
                        MengActivity2.this.randomBtn(null);
                    } else {
                        MengActivity2.loadScene(MengActivity2.this,saveKey);
                    }
                }
            }, 20);
        }
    }

    public static void loadScene(MengActivity2 activity, final String key) {
        // Rebuilds the canvas from the list stored under key; both history stacks, the view and
        // sceneItems are emptied first, so no element of the previous scene survives.
        activity.redoHistory.clear();
        activity.undoHistory.clear();
        activity.faceView.clear();
        sceneItems.clear();
        try {
            // lastSaveKey keeps this key even if the read fails, while resetBtn in the catch puts
            // restoreMode back to false.
            activity.restoreMode = true;
            activity.lastSaveKey = key;
            sceneItems.clear();
            // Any exception here, such as a failed read or a stored object that is not an
            // ArrayList, sends control to the catch below.
            ArrayList<ImageInfo> saveInfo =
                    (ArrayList<ImageInfo>) PropertyStore.getInstance(activity.getApplicationContext()).read(key);
            for (int i = 0; i < saveInfo.size(); i++) {
                ImageInfo imageInfo = saveInfo.get(i);
                String fileName = imageInfo.Filename;
                // "my_wp_add1" is skipped because addSceneItem would open the background picker
                // for that name at scene position 0 instead of drawing it.
                if (!"my_wp_add1".equals(fileName)) {
                    activity.addSceneItem(imageInfo.Filename, imageInfo.colorFrom, imageInfo.sencePos, imageInfo.tabPos, imageInfo.time);
                }
            }
            //保存的动作
            activity.faceView.setMoveInfo(saveInfo);
            // Second pass replays colours with each entry's own time, so the view and
            // updateSceneColors match the element group added in the first pass; entries without
            // colorTo or sences stay as drawn.
            for (int i = 0; i < saveInfo.size(); i++) {
                ImageInfo imageInfo2 = saveInfo.get(i);
                int position = imageInfo2.sencePos;
                List<Integer> color2 = imageInfo2.colorTo;
                String colorFile = imageInfo2.colorFile;
                List<Integer> sences = imageInfo2.sences;
                int tabPos = imageInfo2.tabPos;
                if (color2 != null && sences != null) {
                    activity.applyColorsToScenes(color2, imageInfo2.colorTos, colorFile, sences, position, tabPos, imageInfo2.time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The static list is replaced and resetBtn draws the default avatar, so a failed load
            // ends on the defaults.
            sceneItems = new ArrayList<ImageInfo>();
            activity.resetBtn(null);
        }
        // These two run after success and failure alike, so the current page and the adapter's
        // selected items follow the new sceneItems.
        activity.refreshCurrentPage(activity.pager.getCurrentItem());
        activity.pageAdapter.setSelecteds(sceneItems);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // 200 ms after handleIntent has queued its own work on the pager, the adapter redraws the
        // avatar and its pages.
        this.pager.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MengActivity2.this.pageAdapter.flushPerson();
                MengActivity2.this.pageAdapter.notifyDataSetChanged();
            }
        }, 200L);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the colour panel when it is showing; only a second press leaves the
        // screen.
        if (colorList != null && colorList.getVisibility() == View.VISIBLE) {
            hideColorPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        clickSound = SoundEffectLoader.load(this, R.raw.click, 1);
        unlockSound = SoundEffectLoader.load(this, R.raw.unlock, 1);
        resetSound = SoundEffectLoader.load(this, R.raw.reset, 1);
        lotterySound = SoundEffectLoader.load(this, R.raw.clear, 1);
        // Both sound settings default to on when never stored; the settings dialog writes the same
        // key names through PrefsHelper.
        this.bgMusicOn = getSharedPreferences("ANDROID_UTIL_CODE", MODE_PRIVATE).getBoolean("bgIsSong", true);
        this.clickSoundOn = getSharedPreferences("ANDROID_UTIL_CODE", MODE_PRIVATE).getBoolean("clickIsSong", true);
        boolean movePart = getSharedPreferences("ANDROID_UTIL_CODE", MODE_PRIVATE).getBoolean("movePart", true);
        // The looping background track is created once here, started in onResume when enabled,
        // paused in onPause and released in onDestroy.
        this.bgMusic = MediaPlayer.create(this, R.raw.mengxiannv);
        this.bgMusic.setLooping(true);
        this.menuLoader = new DataRepository(this);
        setContentView(R.layout.activity_im2);
        // The coin count is an int preference under "coin", default 0, shown as text.
        String coins = "" + PrefsHelper.getInt2(this, "coin", 0);
        View coinView = findViewById(R.id.coin);
        if (coinView instanceof TextView) {
            ((TextView) coinView).setText(coins);
        }
        this.coinText = (TextView) coinView;
        this.tabBar = findViewById(R.id.bgLayout);
        this.canvasView = findViewById(R.id.faceView);
        this.bgButton = (ImageView) findAndBindView(R.id.meng1_act_shop, true);
        this.cooldownTimer = findViewById(R.id.timer);
        findAndBindView(R.id.meng1_act_setting, true);
        this.toggleIcon = (ImageView) findAndBindView(R.id.meng1_act_color, true);
        findAndBindView(R.id.meng2_act_addperson, true);
        findAndBindView(R.id.meng2_act_save, true);
        findAndBindView(R.id.meng1_act_reset, true);
        this.coinIcon = findViewById(R.id.dialog_signin);
        findAndBindView(R.id.dialog_game, true);
        // MATRIX scale type draws the bitmap through the view's image matrix instead of fitting
        // it; touches on this view go to onTouch.
        this.canvasView.setScaleType(ImageView.ScaleType.MATRIX);
        this.canvasView.setOnTouchListener(this);
        // faceView is sized from the screen width and draws into canvasView; every scene change
        // below goes through it.
        this.faceView = new FaceChangViewAll(getApplicationContext(), AppInfo.getScreenWidth());
        this.faceView.setShowView(this.canvasView);
        // 30 dp in pixels, used with an extra 20 to place the arc menu from half the screen width:
        // on a 1080 px screen at 3× density, offset is 90, x is 540 − 110 = 430 and y is −540 +
        // 110 = −430.
        int offset = DensityUtil.dip2px(this, 30.0f);
        this.arcMenu = findViewById(R.id.meng1_act_menu);
        this.arcMenu.setMove(AppInfo.getScreenWidth(), AppInfo.getScreenWidth());
        // Four icons and four ids in matching order; the same ids appear as the photos, wallpaper,
        // share and settings cases in onClick.
        this.arcMenu.initArcMenu(new int[]{R.mipmap.arc_photos, R.mipmap.arc_wallpaper, R.mipmap.arc_share, R.mipmap.arc_setting}, new int[]{R.id.ArcMenuPhotos, R.id.ArcMenuWallpaper, R.id.ArcMenuShare, R.id.ArcMenuSetting}, this);
        this.arcMenu.setDegrees(270, 360, 38);
        this.arcMenu.setGravityDegree(53);
        this.arcMenu.initArcMenuLocal(this.arcMenu, (AppInfo.getScreenWidth() / 2) - (offset + 20), (-AppInfo.getScreenWidth() / 2) + offset + 20);
        this.arcMenu.setOnClick(new ArcMenuListener(this));
        this.pager = findViewById(R.id.viewPager);
        this.tabScroll = findViewById(R.id.horizontalScrollView1);
        this.mainTabLayout = findViewById(R.id.linearLayout1);
        this.colorPanel = findViewById(R.id.linearLayout2);
        this.deleteHint = findViewById(R.id.del_state);
        new GestureDetector(this, new TabScrollGestureListener(this.tabScroll));
        findViewById(R.id.layou).setVisibility(View.GONE);
        FrameLayout frameLayout = findViewById(R.id.banner_container);
        frameLayout.setVisibility(View.VISIBLE);
        // adContainer is inherited; the banner is shown in this container.
        adContainer = frameLayout;
        AdManager.showBanner(this, frameLayout);
        this.menuLoader.showCoins("" + PrefsHelper.getInt2(this, "coin", 0), this.coinText);
        // Config parsing, tab inflation and the database query run on this thread; views are
        // handed to tabBar.post so they are added on the main thread, and the adapter runnable is
        // posted after all tab views.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MengActivity2 activity = MengActivity2.this;
                // loadConfig fills defaultItems, nodeGroups and groupTabs in place and returns the
                // page list; thumbViews is sized to match it.
                activity.layers = activity.menuLoader.loadConfig("config2.json", activity.defaultItems, activity.nodeGroups, activity.groupTabs, true);
                activity.thumbViews = new ImageView[activity.layers.size()];
                LayoutInflater from = activity.getLayoutInflater();
                for (int i = 0; i < activity.layers.size(); i++) {
                    View inflate = from.inflate(R.layout.tab_bar_item, (ViewGroup) null);
                    inflate.setBackgroundColor(AppStorage.getColor(activity, R.color.colorTransparent));
                    ImageView imageView = inflate.findViewById(R.id.imageView1);
                    // tab icons get ids from 3000 on, so onClick can tell them apart from buttons
                    imageView.setId(i + 3000);
                    imageView.setTag(R.id.imageTabId, Integer.valueOf(i));
                    // Tab 0 starts with its "_p.png" icon, matching currentPage starting at 0,
                    // which onPageSelected relies on when it swaps icons.
                    imageView.setImageBitmap(
                            i==0?
                            BitmapLoader.loadIcon(activity, activity.layers.get(0).getLog( ).replace(".png", "_p.png"))
                             :BitmapLoader.loadIcon(activity, activity.layers.get(i).getLog( ))
                    );
                    activity.thumbViews[i] = imageView;
                    imageView.setOnClickListener(activity);
                    activity.tabBar.post(new ActivityAddViewRunnable(activity, inflate));
                }
                ArrayList<String> unLockName = new ArrayList<String>();
                // Names of unlocked items, newest unlock first, handed to the adapter;
                // unlockCurrentItem adds rows to this table.
                List unLocks = LitePal.order("unLockTime desc").find(UnLock2DataSupport.class);
                for (int i = 0; i < unLocks.size(); i++) {
                    unLockName.add(((UnLock2DataSupport) unLocks.get(i)).getName());
                }
                activity.pageAdapter = new ViewPageAdapter(activity.getSupportFragmentManager(), activity, activity, activity.layers);
                activity.pageAdapter.setListUnLock(unLockName);
                activity.pager.addOnPageChangeListener(activity);
                activity.tabBar.post(new SetAdapterRunnable(activity));
                // handleIntent is called from this thread, but it only posts its work to the
                // pager, so the scene itself is built on the main thread.
                activity.handleIntent(activity.getIntent());
            }
        }).start();
        // One reward listener serves every ad load and show in this class, so it exists before the
        // first load.
        this.rewardListener = new RewardAdListener2(this);
        AdManager.init(this, false);
        AdManager.loadRewardAd(this, this.rewardListener);
        updateCooldown();
    }

    public static void showRewardAd(MengActivity2 activity, int reward) {
        // The reward is stored before anything is shown. When no ad is ready, a load is started
        // and a toast shown, and the user has to tap again.
        activity.pendingReward = reward;
        if (!AdManager.isAdReady()) {
            AdManager.loadRewardAd(activity, activity.rewardListener);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.ad_not_ready), Toast.LENGTH_LONG).show();
        } else if (AdManager.isAdReady()) {
            AdManager.showRewardAd(activity, activity.rewardListener);
        }
    }

    public static void unlockCurrentItem(MengActivity2 activity) {
        // Applies the bought item with isCheck false, so it is added rather than removed, at the
        // list position and tab stored by purchaseNode and onItemClick.
        activity.handleNodeClick(Boolean.FALSE, activity.selectedNode, activity.pendingPos, activity.pageIndex);
        // The unlock is saved in LitePal under the item's log path with the current time, the same
        // table onCreate reads in newest-first order.
        UnLock2DataSupport unLock = new UnLock2DataSupport();
        unLock.setName(activity.selectedNode.getLog());
        unLock.setUnLockTime(System.currentTimeMillis());
        unLock.save();
        // The in-memory node is unlocked as well, then the current page's fragment redraws its
        // list.
        activity.selectedNode.setLock(false);
        ((ImageViewFragment) activity.pageAdapter.getItem(activity.pageIndex)).notifyDataChanged();
    }

    public static void showPreviewDialog(MengActivity2 activity) {
        // Plays the lottery sound and shows the selected item's icon in a preview dialog; its
        // dismiss is handled by ActivityDismissListener2.
        activity.playSound(activity.clickSoundOn, activity.lotterySound);
        Bitmap bitmap = BitmapLoader.loadIcon(activity, activity.selectedNode.getLog());
        Dialog dialog = new ImagePreviewDialog(activity, bitmap);
        dialog.setOnDismissListener(new ActivityDismissListener2(activity));
        dialog.show();
    }

    public final void startCoinTimer(final int second) {
        this.coinIcon.setBackgroundResource(R.drawable.frame_award);
        this.coinAnim = (AnimationDrawable) this.coinIcon.getBackground();
        this.coinAnim.start();
        this.animFrame = 0;
        // Gives second coins, one per tick, over about one second. With second 5 the period is 200
        // ms and ticks at 200, 400 … 1000 ms add 5 coins. second must be 1 to 1000: zero divides
        // by zero, and above 1000 the period is 0, which Timer rejects.
        final int period = 1000 / second;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override // java.util.TimerTask
            public void run() {
                MengActivity2 activity = MengActivity2.this;
                // Runs on the Timer's thread. On the tick that reaches second, the icon reset is
                // posted to the UI thread and the timer cancelled, but that tick still adds its
                // coin below, so exactly second coins are given.
                if (++activity.animFrame >= second) {
                    activity.coinIcon.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            MengActivity2.this.coinIcon.setBackgroundResource(R.mipmap.v2);
                        }
                    });
                    MengActivity2.this.coinAnim.stop();
                    timer.cancel();
                }
                int coins = PrefsHelper.getInt2(activity, "coin", 0) + 1;
                PrefsHelper.putInt2(activity, "coin", coins);
                activity.menuLoader.showCoins(coins + "", activity.coinText);
                // The event's source is this class's name, so this activity's own onEvent skips it
                // and handlers written like it only show the count as their coin total.
                EventBus.getDefault().post(new PlaySoundEvent(activity.getClass().toString(), coins));
            }
        }, period, period);
        // A one-off player for the reward sound that releases itself when it finishes.
        MediaPlayer tada = MediaPlayer.create(this, R.raw.tada);
        tada.setOnCompletionListener(MediaPlayer::release);
        tada.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadFailedEvent loadFailedEvent) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent reloadEvent) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicToggleEvent musicToggleEvent) {
        // Only the flag changes here; playback follows on the next onResume or settings toggle.
        this.bgMusicOn = musicToggleEvent.enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickSoundToggleEvent clickSoundToggleEvent) {
        this.clickSoundOn = clickSoundToggleEvent.enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaySoundEvent playSoundEvent) {
        // Events this class posted itself are skipped. A source of exactly "meng2" starts a coin
        // run of count coins here; any other source carries a coin total to display.
        if (!getClass().toString().equals(playSoundEvent.source)) {
            if (playSoundEvent.source.equals("meng2")) {
                startCoinTimer(playSoundEvent.count);
            } else {
                this.menuLoader.showCoins(playSoundEvent.count + "", this.coinText);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CooldownEvent cooldownEvent) {
        // Another screen started the cooldown, so the shop button and timer are redrawn from the
        // shared preference.
        if (!getClass().toString().equals(cooldownEvent.source)) {
            updateCooldown();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        Toast.makeText(getApplicationContext(), "onRestoreInstanceStateM2", Toast.LENGTH_LONG).show();
        // A failed read leaves that list and the ones after it empty, so the loops below then add
        // nothing.
        ArrayList<ImageRegion> imgInfo = new ArrayList<>();
        ArrayList<String> imgInfoKey = new ArrayList<>();
        ArrayList<PageConfig> savedLayers = new ArrayList<>();
        try {
            imgInfo = (ArrayList<ImageRegion>) PropertyStore.getInstance().read("imgInfo");
            imgInfoKey = (ArrayList<String>) PropertyStore.getInstance().read("imgInfoKey");
            savedLayers = (ArrayList<PageConfig>) PropertyStore.getInstance().read("layer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleArrayMap<String, ImageRegion> rectInfos = AssetRectLoader.rectCache;
        // The rect cache is refilled only when empty; imgInfoKey[i] is the key for imgInfo[i], the
        // pairing onSaveInstanceState writes.
        if (AssetRectLoader.rectCache.size() == 0) {
            for (int i = 0; i < imgInfo.size(); i++) {
                rectInfos.put(imgInfoKey.get(i), imgInfo.get(i));
            }
        }
        // After 500 ms, select the first tab and restore the scene written to "temp" in onStop;
        // while the pager has no pages yet, wait another 500 ms.
        this.tabBar.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (MengActivity2.this.pager.getAdapter() == null) {
                    MengActivity2.this.tabBar.postDelayed(this, 500);
                    return;
                }
                MengActivity2.this.thumbViews[0].performClick();
                MengActivity2.this.refreshCurrentPage(0);
                MengActivity2.loadScene(MengActivity2.this, "temp");
            }
        }, 500);
        // This runs at 700 ms, after the restore above, and reselects whatever page the pager
        // shows by then; it waits for the pages in the same way.
        this.tabBar.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (MengActivity2.this.pager.getAdapter() == null) {
                    MengActivity2.this.tabBar.postDelayed(this, 500);
                    return;
                }
                MengActivity2.this.thumbViews[MengActivity2.this.pager.getCurrentItem()].performClick();
                MengActivity2.this.refreshCurrentPage(MengActivity2.this.pager.getCurrentItem());
            }
        }, 700);
        if (AssetRectLoader.rectCache.size() == 0) {
            this.layers.addAll(savedLayers);
        }
        // The pages the system recreated have no adapter; removed, the pager takes pageAdapter's.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            removal.remove(fragment);
        }
        removal.commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reward ad flow left pending is handed back to the listener when the screen returns.
        if (this.adPending) {
            if (this.rewardListener != null) {
                this.rewardListener.resume();
            }
        }
        if (this.bgMusicOn) {
            this.bgMusic.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ArrayList<ImageRegion> imgInfo = new ArrayList<>();
        ArrayList<String> imgInfoKey = new ArrayList<>();
        // The rect cache is written as two lists in the same order, keys and values at equal
        // indexes, along with the page list and before super saves the Bundle;
        // onRestoreInstanceState reads them back by these names.
        for (String key : AssetRectLoader.rectCache.keySet()) {
            imgInfo.add(AssetRectLoader.rectCache.get(key));
            imgInfoKey.add(key);
        }
        try {
            PropertyStore.getInstance().write("imgInfo", imgInfo);
            PropertyStore.getInstance().write("imgInfoKey", imgInfoKey);
            PropertyStore.getInstance().write("layer", layers);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(bundle);
    }

    @Override // android.app.Activity
    public void onStop() {
        // The pause here is guarded; onPause runs earlier and pauses without checking, so this
        // usually finds the player already paused.
        if (this.bgMusicOn && this.bgMusic.isPlaying()) {
            this.bgMusic.pause();
        }
        try {
            // faceView.getMoveInfo is given sceneItems just before the list is written, as in
            // saveImage; the "temp" entry is what onRestoreInstanceState loads.
            this.faceView.getMoveInfo(sceneItems);
            PropertyStore.getInstance(getApplicationContext()).write("temp", sceneItems);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        this.bgMusic.pause();
    }

    public final void handleIntent(final Intent intent) {
        // fromPhoto decides between loading a saved scene and building a fresh one; the work is
        // posted so it runs on the main thread even when called from onCreate's worker.
        this.fromPhoto = intent.getBooleanExtra("fromPhoto", false);
        this.pager.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Not from a photo: "random" under "key" builds a random avatar, and anything
                // else, including no extra, builds the defaults.
                if (!MengActivity2.this.fromPhoto) {
                    MengActivity2.this.firstRun = false;
                    if ("random".equals(intent.getStringExtra("key"))) {
                        MengActivity2.this.randomBtn(null);
                    } else {
                        MengActivity2.this.resetBtn(null);
                    }
                } else {
                    // Note the capital K: this is the saved scene's key, as in onActivityResult's
                    // request-1 branch.
                    final String stringExtra = intent.getStringExtra("Key");
                    MengActivity2.loadScene(MengActivity2.this,stringExtra);
                    //使用加载方法
                    if (MengActivity2.this.firstRun) {
                        MengActivity2.this.pager.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                MengActivity2.this.firstRun = false;
                                MengActivity2.loadScene(MengActivity2.this,stringExtra);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override // cn.qz.lolita.avatarfactory.ui.adapter.RecycleAdapter.OnItemClickListener
    public void onItemClick(RecyclerView.Adapter adapter, View v, int pos, long id) {
        final RecycleAdapter recycleAdapter = (RecycleAdapter) adapter;
        // The selection is set before getSelect and getPreSelect are read, so isDouble is true
        // when the adapter reports the same entry chosen twice in a row.
        recycleAdapter.setSelect(pos);
        recycleAdapter.notifyDataSetChanged();
        final boolean isDouble = recycleAdapter.getSelect() == recycleAdapter.getPreSelect();
        final DataNode selectedNode = (DataNode)recycleAdapter.getItem(pos);
        this.selectedNode=selectedNode;


        final int type = recycleAdapter.getType();
        playSound(this.clickSoundOn, this.clickSound);
        int pageIndex = this.pageIndex;
        selectedNode.toString();
        recycleAdapter.getIcon(pos);
        String tString = pos + ",Select:" + recycleAdapter.getSelect() + ",PreSelect:" + recycleAdapter.getPreSelect() + ",EnabledDelete:" + recycleAdapter.isEnabledDelete() + ",DoublePress:" + isDouble + ",pageSelectedIndex:" + pageIndex;
        // Before any change, a copy of every element made through clone goes onto undoHistory,
        // after faceView.getMoveInfo has been called on the list.
        ArrayList<ImageInfo> undoStep = new ArrayList<ImageInfo>();
        this.faceView.getMoveInfo(sceneItems);
        for (int i = 0; i < sceneItems.size(); i++) {
            undoStep.add(sceneItems.get(i).clone());
        }
        this.undoHistory.add(undoStep);
        // type 1 lists are item pages; type 2 handling works on colorTips and colour nodes, as the
        // colour panel does.
        if (type == 1) {
            // Entry 0 of a list marked isPs switches to MengActivity1, launching it only when it
            // is not already alive, then closes this screen.
            if (selectedNode.isPs && pos == 0) {
                if (!AppStorage.isActivityAlive(this, MengActivity1.class)) {
                    BaseActivity.launch(this, MengActivity1.class);
                }
                finish();
            } else if (selectedNode.isLock()) {
                purchaseNode(selectedNode, pos);
            } else {
                handleNodeClick(false, selectedNode, pos, this.pageIndex);
            }
        } else if (type == 2) {
            // The tapped colour position is remembered for the page the panel was opened on.
            tabSelections.put(this.colorPageIndex, pos);
            // Entry 0 opens the picker preloaded with the clicked element's current colours; the
            // return skips the colour branches below.
            if (pos == 0) {
                collectSelectedTips();
                ColorPickerDialog created = new ColorPickerDialog(MengActivity2.this);
                created.colorData = this.selectedTips;
                created.height = findViewById(R.id.RelativeLayout).getHeight();
                created.clickListener = new ColorListClickListener2 (MengActivity2.this);
                created.pickListener = new ColorPickedListener2(MengActivity2.this);
                created.show();
                return;
            } else if (selectedNode.getLog().endsWith("/clear.png")) {
                ArrayList<Integer> tips = new ArrayList<>();
                tips.addAll(this.colorTips);
                applyColorsToTabs(null, null, null, tips, 0, pageIndex);
            } else if (isDouble) {
                ArrayList<Integer> tips = new ArrayList<>();
                tips.addAll(this.colorTips);
                applyColorsToTabs(null, null, null, tips, 0, pageIndex);
                recycleAdapter.setSelect(-1);
                recycleAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the node's colour list, per-part colours and icon path go to the
                // element faceView marks as clicked.
                ArrayList<Integer> tips = new ArrayList<>();
                tips.addAll(this.colorTips);
                applyColorsToTabs(selectedNode.getColorNode(), selectedNode.getColorNodes(), selectedNode.getLog(), tips, 0, pageIndex);
            }
        }
    }

    public List<Integer> collectSelectedTips() {
        List<Integer> colorFrom = null;
        // Looks for the element in the current colour group whose time equals faceView's clicked
        // time; the break leaves only the inner loop, so when several match, the last one in
        // sceneItems wins.
        for (int i = 0; i < sceneItems.size(); i++) {
            ImageInfo imageInfo = sceneItems.get(i);
            for (int j = 0; j < this.colorTips.size(); j++) {
                if (imageInfo.getSencePos() == this.colorTips.get(j).intValue() && imageInfo.getTime() == this.faceView.getClickOnDrawListPosTime()) {
                    colorFrom = imageInfo.getColorTo();
                    break;
                }
            }
        }
        if (this.selectedTips == null) {
            this.selectedTips = new ArrayList<>();
        }
        // selectedTips is cleared on every call, so it is empty when nothing matches, and the
        // return value is then null.
        this.selectedTips.clear();
        if (colorFrom != null && colorFrom.size() > 0) {
            this.selectedTips.addAll(colorFrom);
        }
        return colorFrom;
    }

    public final void handleNodeClick(Boolean isCheck, DataNode n, int position, int tabPos) {
        // Only nodes flagged by getDeleteAdd can be removed: with isCheck true, the node's scene
        // and each child's are deleted and the page list loses its selection. Every call in this
        // file passes false, so items are added through applyNode.
        if (n.getDeleteAdd()) {
            if (isCheck.booleanValue()) {
                removeScene(n.getTips(), tabPos);
                ArrayList<DataNode> dataNode = n.getDataNode();
                if (dataNode != null && dataNode.size() > 0) {
                    for (int i = 0; i < dataNode.size(); i++) {
                        DataNode n1 = dataNode.get(i);
                        removeScene(n1.getTips(), tabPos);
                    }
                }
                RecycleAdapter adapter = ((ImageViewFragment) this.pageAdapter.getItem(tabPos)).getAdapter();
                adapter.setSelect(-1);
                adapter.notifyDataSetChanged();
                return;
            }
            System.out.println("data.getType()==1");
            applyNode(n, position, tabPos);
            return;
        }
        applyNode(n, position, tabPos);
    }

    public final void refreshCurrentPage(int position) {
        int itemsPage = position;
        // For a colour page the page just before it is refreshed instead; a colour page at 4
        // refreshes page 3.
        if (this.pageAdapter.getIsColor(position).booleanValue()) {
            itemsPage = --position;
        }
        Fragment fragment = this.pageAdapter.getItem(itemsPage);
        if (fragment instanceof ImageViewFragment) {
            ((ImageViewFragment) fragment).getFirstTips();
        }
    }

    public final void applyNode(DataNode n, int pos, int tabPos) {
        // One time value covers the node and all its children, so they are later deleted and
        // recoloured together.
        long time = System.currentTimeMillis();
        String icon = n.getIcon();
        // A node without an icon adds no element.
        if (icon != null && n.getIcon().length() > 0) {
            addSceneItem(n.getIcon(), n.getColorNode(), n.getTips(), tabPos, time);
            ArrayList<DataNode> dataNode = n.getDataNode();
            if (dataNode != null && dataNode.size() > 0) {
                for (int i = 0; i < dataNode.size(); i++) {
                    DataNode n1 = dataNode.get(i);
                    addSceneItem(n1.getIcon(), n1.getColorNode(), n1.getTips(), tabPos, time);
                }
            }
        }
        // A node whose log is "icon/clear.png" removes every scene position faceView.getSence
        // returns for its tips on this tab, looked up with the fresh time.
        if ("icon/clear.png".equals(n.getLog())) {
            for (Integer tips : this.faceView.getSence(n.getTips(), tabPos, time)) {
                removeScene(tips.intValue(), tabPos);
            }
        }
    }

    public final void addSceneItem(String icon, List<Integer> t, int sencePos, int tabPos, long time) {
        // The ImageInfo is recorded before anything is drawn, also in the picker case, so
        // sceneItems holds an entry even when only the picker opens.
        sceneItems.add(new ImageInfo(sencePos, t, tabPos, icon, time));
        // Scene position 0 is the background: "my_wp_add1" opens the picker at the wanted size
        // with code 11, handled in onActivityResult, and any other name becomes the background.
        if (sencePos == 0) {
            if (icon.equals("my_wp_add1")) {
                this.menuLoader.pickBackground(FaceChangViewAll.getWantH(), FaceChangViewAll.getWantW(), 11);
                return;
            } else {
                this.faceView.setBackground(icon);
                return;
            }
        } else {
            // Every other position is an element layer, drawn with its colours, tab and time.
            this.faceView.addSenceDraw(icon, t, sencePos, tabPos, time);
        }
    }

    public final void removeScene(int tips, int sence) {
        this.faceView.deleteSence(tips, sence);
        // Only the first entry with this scene position is dropped from sceneItems.
        for (int i = 0; i < sceneItems.size(); i++) {
            if (sceneItems.get(i).getSencePos() == tips) {
                sceneItems.remove(i);
                break;
            }
        }
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Until the worker thread has given the pager its pages, the canvas takes no touch.
        if (this.pager.getAdapter() == null) {
            return false;
        }
        // faceView gets the touch with the current page's tips and index and reports whether it
        // hit an element; that result is what this listener returns.
        boolean touched = this.faceView.onTouchEvent(motionEvent, this.layers.get(this.pageIndex).getTips(), this.pageIndex);
        int motionAction = motionEvent.getAction();
        if (motionAction == MotionEvent.ACTION_DOWN) {
            // Pressing an element shows the trash area in pale pink.
            if (touched) {
                this.deleteHint.setVisibility(View.VISIBLE);
                this.deleteHint.setBackgroundColor(Color.parseColor("#EEFFAEB9"));
            }
        } else if (motionAction == MotionEvent.ACTION_UP) {
            this.deleteHint.setVisibility(View.GONE);
            this.inTrash = false;
            // Dropped inside the trash: faceView deletes the clicked element, and every sceneItems
            // entry with its time is removed, walking backward so removals do not shift unvisited
            // indexes.
            if (this.trashRect.contains(motionEvent.getRawX(), motionEvent.getRawY())) {
                this.faceView.deleteClickSence();
                long time = this.faceView.getClickOnDrawListPosTime();
                for (int i = sceneItems.size() - 1; i >= 0; i--) {
                    if (sceneItems.get(i).getTime() == time) {
                        sceneItems.remove(i);
                    }
                }
                playSound(this.clickSoundOn, this.unlockSound);
            }
        } else if (motionAction == MotionEvent.ACTION_MOVE) {
            // The colour goes deeper red on entering the trash and back to pale pink on leaving;
            // inTrash makes this happen once per crossing.
            Boolean overTrash = Boolean.valueOf(this.trashRect.contains(motionEvent.getRawX(), motionEvent.getRawY()));
            if (overTrash.booleanValue() != this.inTrash.booleanValue()) {
                this.deleteHint.setBackgroundColor(Color.parseColor(overTrash.booleanValue() ? "#EEFF4040" : "#EEFFAEB9"));
                this.inTrash = overTrash;
            }
        }
        return touched;
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static list is cleared here so a later instance does not start with this one's
        // elements.
        sceneItems.clear();
        this.bgMusic.release();
        SoundEffectLoader.release();
        this.canvasView.setImageBitmap(null);
        this.faceView.clear();
    }

    public final void updateCooldown() {
        // The cooldown starts at the time stored under "preClickTime", which is 0 when never set
        // and so counts as long expired. If it started 5 minutes ago, elapsed is 300000 ms, under
        // 900000, so the button shows the waiting image and the text counts down from 600000 ms.
        long preClickTime = PrefsHelper.getLong2(getApplicationContext(), "preClickTime", 0L);
        long elapsed = System.currentTimeMillis() - preClickTime;
        int cnt =timeMinutes*60*1000;
        // A negative elapsed, from a clock set back, counts as expired rather than waiting.
        if (elapsed < cnt && elapsed >= 0) {
            this.bgButton.setBackgroundResource(R.mipmap.br_1);
            this.cooldownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override // android.widget.Chronometer.OnChronometerTickListener
                public void onChronometerTick(Chronometer chronometer) {
                    // Each tick re-reads the preference, so a new start written by another screen
                    // shows up without restarting the chronometer.
                    long currentTime = (System.currentTimeMillis() - PrefsHelper.getLong2(MengActivity2.this.getApplicationContext(), "preClickTime", 0L));
                    if (currentTime >= timeMinutes*60*1000) {
                        chronometer.stop();
                        MengActivity2.this.cooldownTimer.setText("");
                        MengActivity2.this.bgButton.setBackgroundResource(R.drawable.br);
                        MengActivity2.this.lockAnim = (AnimationDrawable) MengActivity2.this.bgButton.getBackground();
                        MengActivity2.this.lockAnim.start();
                        return;
                    }
                    chronometer.setText(AppStorage.formatTime(timeMinutes*60*1000 - currentTime));
                }
            });
            this.cooldownTimer.setFormat("%s");
            // The chronometer is used for its ticks; its own text is replaced on each tick by the
            // remaining time.
            this.cooldownTimer.setBase(SystemClock.elapsedRealtime());
            this.cooldownTimer.start();
            return;
        }
        // Expired: the animated button drawable is started and the timer text blanked.
        this.bgButton.setBackgroundResource(R.drawable.br);
        this.lockAnim = (AnimationDrawable) this.bgButton.getBackground();
        this.lockAnim.start();
        this.cooldownTimer.setText("");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.pageIndex = position;
        // Page changes started by a tab tap skip the scroll; swipes scroll the tab strip.
        if(pageChangedByClick){
            pageChangedByClick = false;
        }else{
            View tabView = findViewById(position + 3000);
            tabView.measure(0, 0);
            int w = tabView.getMeasuredWidth();
            // The tab width is the strip's width shared equally among pages when known; with 8
            // pages in 800 px, w is 100, and page 3 scrolls the strip so x 300 sits at the left
            // edge.
            if (mainTabLayout!=null&&layers!=null&&layers.size()>0){
                w=mainTabLayout.getWidth()/layers.size();
            }
            tabScroll.smoothScrollBy(position % 100 * w - tabScroll.getScrollX(), 0);
        }
        // The colour button's icon shows whether this page has any colour groups.
        if (pageAdapter.getLayerData(pager.getCurrentItem()).getColorConfig().size() > 0) {
            this.toggleIcon.setImageResource(R.mipmap.nofill);
        } else {
            this.toggleIcon.setImageResource(R.mipmap.nocolor);
        }
        // The previous page's tab goes back to its plain icon and the new one gets its "_p.png"
        // icon; currentPage has to change between the two.
        Bitmap bitmap1=BitmapLoader.loadIcon(this, layers.get(currentPage).getLog());
        thumbViews[currentPage].setImageBitmap(bitmap1);
        currentPage = position;
        Bitmap bitmap2=BitmapLoader.loadIcon(this, layers.get(position).getLog( ).replace(".png", "_p.png"));
        thumbViews[currentPage].setImageBitmap(bitmap2);
        refreshCurrentPage(position);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        playSound(this.clickSoundOn, this.clickSound);
        int id = v.getId();
        // Tab icons carry ids 3000 plus their index, so id % 1000 is the page: 3002 gives 2. The
        // flag tells onPageSelected not to scroll, and an open colour panel is closed.
        if (id < 4000) {
            int pos = id % 1000;
            pageChangedByClick = true;
            pager.setCurrentItem(pos);
            if (colorList!=null && colorList.getVisibility()==View.VISIBLE){
                hideColorPanel();
            }
        }
        switch (id) {
            case R.id.dialog_game:
                AdManager.showInterstitial(this, new AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        BaseActivity.launch(MengActivity2.this, LotteryActivity.class);
                    }
                });
                return;
            case R.id.meng1_act_color: {
                // Before the worker thread has given the pager its pages, there is no page to colour.
                if (this.pager.getAdapter() == null) {
                    return;
                }
                // The list view is looked up once and kept.
                if (this.colorList == null) {
                    this.colorList = findViewById(R.id.recyclerViewColor);
                }
                // Only pages with colour groups react, and the button toggles the panel open or
                // shut.
                if (this.pageAdapter.getLayerData(this.pager.getCurrentItem()).getColorConfig().size() > 0) {
                    if (this.colorList != null && this.colorList.getVisibility() == View.VISIBLE) {
                        hideColorPanel();
                    } else {
                        this.toggleIcon.setImageResource(R.mipmap.fill);
                        this.savedScrollX = this.tabScroll.getScrollX();
                        final int pos = this.pager.getCurrentItem();
                        this.colorPageIndex = pos;
                        // The adapter and its 5-column grid are built once from config_color.json
                        // and reused on later opens.
                        if (this.colorAdapter == null || this.colorList == null) {
                            ArrayList<DataNode> colorNodes = this.menuLoader.loadNodes("config_color.json");
                            this.colorAdapter = new RecycleAdapter(this, RecycleAdapter.ItemType.ITEM_TYPE_IMAGE, 2, pos, colorNodes);
                            this.colorAdapter.setOnItemClick(this);
                            this.colorAdapter.setChildWidth(93, 93);
                            GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
                            this.colorList.setLayoutManager(manager);
                            this.colorList.setAdapter(this.colorAdapter);
                        }
                        // The page's remembered colour choice is selected again, or none (-1).
                        if (this.tabSelections.get(pos) != null) {
                            this.colorAdapter.setSelect(this.tabSelections.get(pos));
                        } else {
                            this.colorAdapter.setSelect(-1);
                        }
                        this.colorAdapter.notifyDataSetChanged();
                        this.colorList.setVisibility(View.VISIBLE);
                        this.mainTabLayout.setVisibility(View.GONE);
                        this.colorPanel.setVisibility(View.VISIBLE);
                        this.selectedColorPos = 0;
                        // Group tabs are rebuilt on each open: one icon per colour group of the
                        // current page, the first with its "_p.png" icon and its tips copied into
                        // colorTips as the active group.
                        this.colorPanel.removeAllViews();
                        LayoutInflater inflater = getLayoutInflater();
                        List<PageConfig.ColorConfig> colorConfig = this.layers.get(this.pager.getCurrentItem()).getColorConfig();
                        this.colorViews = new ImageView[colorConfig.size()];
                        int i = 0;
                        while (i < colorConfig.size()) {
                            View item = inflater.inflate(R.layout.tab_bar_item, (ViewGroup) null);
                            item.setBackgroundColor(AppStorage.getColor(this, R.color.colorTransparent));
                            ImageView iconView = item.findViewById(R.id.imageView1);
                            Bitmap bm;
                            if (i == 0) {
                                colorTips = colorConfig.get(i).getTips();
                                bm = BitmapLoader.loadIcon(this, colorConfig.get(this.selectedColorPos).getIcon().replace(".png", "_p.png"));
                            } else {
                                bm = BitmapLoader.loadIcon(this, colorConfig.get(i).getIcon());
                            }
                            iconView.setImageBitmap(bm);
                            // Two separate tags: the plain tag holds the group's tips and the
                            // colorTabId tag its index.
                            iconView.setTag(colorConfig.get(i).getTips( ));
                            iconView.setTag(R.id.colorTabId, Integer.valueOf(i));
                            iconView.setOnClickListener(new TabSelectListener(this,colorConfig));
                            this.colorViews[i] = iconView;
                            this.colorPanel.addView(item);
                            i++;
                        }
                    }
                }
                return;
            }
            case R.id.meng1_act_reset: {
                // The reset dialog's choice goes to ResetClickListener.
                ResetDialog resetDialog = new ResetDialog(this);
                resetDialog.titleRes = R.mipmap.reset_config;
                resetDialog.clickListener = new ResetClickListener(this);
                resetDialog.show();
                return;
            }
            case R.id.ArcMenuPhotos:
                BaseActivity.launch(this, PhotoActivity.class);
                return;
            case R.id.ArcMenuSetting: {
                OptionsDialog optionsDialog = new OptionsDialog(this);
                // Each toggle flips its flag, tells other screens through EventBus, stores it
                // under the preference name onCreate reads, and swaps the button image; the music
                // toggle also starts or pauses the track at once.
                optionsDialog.clickListener = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        MengActivity2.this.playSound(MengActivity2.this.clickSoundOn, MengActivity2.this.clickSound);
                        if (view.getId() != R.id.dialog_btn_no) {
                            if (view.getId() == R.id.sound_bg) {
                                MengActivity2.this.bgMusicOn = Boolean.valueOf(!MengActivity2.this.bgMusicOn);
                                EventBus.getDefault().post(new MusicToggleEvent(MengActivity2.this.bgMusicOn));
                                PrefsHelper.putBoolean2(MengActivity2.this.getApplicationContext(), "bgIsSong", MengActivity2.this.bgMusicOn);
                                ((ImageView) view).setImageResource(MengActivity2.this.bgMusicOn.booleanValue() ? R.drawable.bgmusic_on : R.drawable.bgmusic_off);
                                if (MengActivity2.this.bgMusic != null) {
                                    if (MengActivity2.this.bgMusicOn.booleanValue()) {
                                        if (!MengActivity2.this.bgMusic.isPlaying()) {
                                            MengActivity2.this.bgMusic.start();
                                            return;
                                        }
                                        return;
                                    } else if (MengActivity2.this.bgMusic.isPlaying()) {
                                        MengActivity2.this.bgMusic.pause();
                                        return;
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else if (view.getId() == R.id.sound_click) {
                                MengActivity2.this.clickSoundOn = Boolean.valueOf(!MengActivity2.this.clickSoundOn);
                                EventBus.getDefault().post(new ClickSoundToggleEvent(MengActivity2.this.clickSoundOn));
                                PrefsHelper.putBoolean2(MengActivity2.this.getApplicationContext(), "clickIsSong", MengActivity2.this.clickSoundOn);
                                ((ImageView) view).setImageResource(MengActivity2.this.clickSoundOn.booleanValue() ? R.drawable.audio_on : R.drawable.audio_off);
                                return;
                            } else if (view.getId() == R.id.exit_app) {
                                MengActivity2.this.finish();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                };
                optionsDialog.show();
                return;
            }
            case R.id.ArcMenuShare:
                shareBtn(v);
                return;
            case R.id.ArcMenuWallpaper: {
                TabSelectDialog selectDialog = new TabSelectDialog(this, R.mipmap.object_setting);
                // On OK the current avatar bitmap becomes the system wallpaper through the context
                // held by menuLoader; failures are only printed and show no toast.
                selectDialog.clickListener = new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        MengActivity2.this.playSound(MengActivity2.this.clickSoundOn, MengActivity2.this.clickSound);
                        if (view.getId() == R.id.dialog_btn_ok) {
                            DataRepository loader = MengActivity2.this.menuLoader;
                            Bitmap bitmap = MengActivity2.this.faceView.getBitmap();
                            WallpaperManager instance = WallpaperManager.getInstance(loader.contextRef.get());
                            try {
                                instance.setBitmap(bitmap);
                                Toast.makeText(loader.contextRef.get(),
                                        loader.contextRef.get().getResources().getString(R.string.toast_set_bg_ok), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                selectDialog.show();
                return;
            }
            case R.id.meng1_act_shop: {
                // For certain values of the needLotterry string, the lottery opens after an
                // interstitial and no cooldown applies.
                String strSource = getString(R.string.needLotterry);
                if (strSource.equals("VIVO") || strSource.equals("XiaoMi")) {
                    AdManager.showInterstitial(this, new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            BaseActivity.launch(MengActivity2.this, LotteryActivity.class);
                        }
                    });
                    return;
                }
                long preClickTime = PrefsHelper.getLong2(getApplicationContext(), "preClickTime", 0L);
                long elapsed = System.currentTimeMillis() - preClickTime;
                int cnt =timeMinutes*60*1000;
                // Only an expired cooldown opens the choice dialog; while it runs, the tap does
                // nothing.
                if (elapsed >= cnt || elapsed < 0) {
                    final ChoiceDialog normalDialog = new ChoiceDialog(this);
                    normalDialog.clickListener = new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            MengActivity2.this.playSound(MengActivity2.this.clickSoundOn, MengActivity2.this.clickSound);
                            switch (view.getId()) {
                                // This path needs a ready ad: it starts the cooldown, sets
                                // rewardedFlag and shows a reward ad worth 10. The OK path starts
                                // the cooldown and gives 5 coins through startCoinTimer. Both
                                // announce the new cooldown with this class as source.
                                case R.id.dialog_btn_no:
                                    if (!AdManager.isAdReady()) {
                                        Toast.makeText(MengActivity2.this.getApplicationContext(), MengActivity2.this.getString(R.string.ad_not_ready), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    normalDialog.dismiss();
                                    PrefsHelper.putLong2(MengActivity2.this.getApplicationContext(), "preClickTime", System.currentTimeMillis());
                                    MengActivity2.this.updateCooldown();
                                    MengActivity2.this.rewardedFlag = true;
                                    MengActivity2.showRewardAd(MengActivity2.this, 10);
                                    EventBus.getDefault().post(new CooldownEvent(MengActivity2.this.getClass().toString()));
                                    return;
                                case R.id.dialog_btn_ok:
                                    normalDialog.dismiss();
                                    PrefsHelper.putLong2(MengActivity2.this.getApplicationContext(), "preClickTime", System.currentTimeMillis());
                                    MengActivity2.this.updateCooldown();
                                    MengActivity2.this.startCoinTimer(5);
                                    EventBus.getDefault().post(new CooldownEvent(MengActivity2.this.getClass().toString()));
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    normalDialog.show();
                    return;
                }
                return;
            }
            case R.id.meng2_act_addperson:
                // Switches to MengActivity1, launching it only when it is not alive, then closes
                // this screen.
                if (!AppStorage.isActivityAlive(this, MengActivity1.class)) {
                    BaseActivity.launch(this, MengActivity1.class);
                }
                finish();
                return;
            case R.id.meng2_act_save:
                // Saving needs storage permission; a denial does nothing.
                PermissionUtils.requestPermissions(this, 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MengActivity2.this.saveBtn(null);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                return;
            default:
                return;
        }
    }

    public final void addBackgroundImage(String path) {
        // The picked file is copied under app storage as bg<millis>.jpg so the scene refers to its
        // own copy, then drawn as the background (scene position 0) on the current tab and added
        // to the pager's background list.
        String target = AppStorage.getStorageDir(this) + "/bg" + System.currentTimeMillis() + ".jpg";
        BitmapLoader.copyFile(new File(target), new File(path));
        long time = System.currentTimeMillis();
        addSceneItem(target, null, 0, this.pageIndex, time);
        this.pageAdapter.addBgData(target);
    }

    public void randomBtn(View view) {
        this.redoHistory.clear();
        this.undoHistory.clear();
        this.restoreMode = false;
        this.faceView.clear();
        sceneItems.clear();
        long time = System.currentTimeMillis();
        // One random item per group, on that group's tab, all sharing one time value. If index 0
        // is drawn and its tips are 0, index 1 is used: with 4 items nextInt gives 0 to 3 and a 0
        // becomes 1. A group needs one item, and two when its first has tips 0.
        for (int i = 0; i < this.nodeGroups.size(); i++) {
            final List<DataNode> list = this.nodeGroups.get(i);
            final int intValue = this.groupTabs.get(i).intValue();
            int nextInt = this.random.nextInt(list.size());
            if (nextInt == 0 && list.get(0).getTips() == 0) {
                nextInt = 1;
            }
            DataNode from = list.get(nextInt);
            // An item without an icon leaves that group off the avatar.
            if (from.getIcon() == null) {
                continue;
            }
            addSceneItem(from.getIcon(), from.getColorNode(), from.getTips(), intValue, time);
            ArrayList<DataNode> dataNode = from.getDataNode();
            if (dataNode != null && dataNode.size() > 0) {
                for (int i2 = 0; i2 < dataNode.size(); i2++) {
                    DataNode n1 = dataNode.get(i2);
                    addSceneItem(n1.getIcon(), n1.getColorNode(), n1.getTips(), intValue, time);
                }
            }
        }
        this.pageAdapter.setSelecteds(sceneItems);
    }

    public void resetBtn(View view) {
        this.redoHistory.clear();
        this.undoHistory.clear();
        this.restoreMode = false;
        sceneItems.clear();
        this.faceView.clear();
        long time = System.currentTimeMillis();
        for (int i = 0; i < this.defaultItems.size(); i++) {
            ConfigTabFromData.ItemsBean.DefBean def = this.defaultItems.get(i);
            // The tab comes as a string in the config; a non-numeric value throws
            // NumberFormatException.
            final int intValue = Integer.parseInt(def.getTab());
                addSceneItem(def.getIcon(), def.getColor(), def.getTips(), intValue, time);
                ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> items = (ArrayList) def.getItem();

                if (items != null && items.size() > 0) {
                    for (int j = 0; j < items.size(); j++) {
                        ConfigTabFromData.ItemsBean.DefBean.ItemBean item = items.get(j);
                        addSceneItem(item.getIcon(), item.getColor(), item.getTips(), intValue, time);
                    }
                }
        }
        // All default elements share one time value and are drawn once at the end, then the
        // adapter marks them selected.
        this.faceView.Draw();
        this.pageAdapter.setSelecteds(sceneItems);
    }

    public void saveImage(final String key) {
        try {
            // The list is written first under key, the same key later given to loadScene.
            this.faceView.getMoveInfo(sceneItems);
            PropertyStore.getInstance(getApplicationContext()).write(key, sceneItems);
        } catch (IOException e) {
            // Without its item list the picture could not be loaded again, so nothing is saved.
            e.printStackTrace();
            return;
        }
        // Screens wider than the wanted width save canvasView's drawing cache, which may be null
        // and then saves no image; otherwise faceView's own bitmap is saved. The image is named by
        // key either way.
        if (AppInfo.getScreenWidth() > FaceChangView.getWantW()) {
            this.canvasView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = this.canvasView.getDrawingCache();
            if (drawingCache != null) {
                AppStorage.saveBitmap(drawingCache, key).booleanValue();
            }
            this.canvasView.destroyDrawingCache();
            this.canvasView.setDrawingCacheEnabled(false);
        } else {
            AppStorage.saveBitmap(this.faceView.getBitmap(), key);
        }
        // The record is saved on a separate thread, off the main thread.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MengActivity2.this.menuLoader.saveRecord(key);
            }
        }).start();
    }

    public void saveBtn(View view) {
        TabSelectDialog saveDialog = new TabSelectDialog(this);
        saveDialog.clickListener = new PhotoCaptureListener(this);
        saveDialog.show();
    }

    public void shareBtn(View view) {
        // faceDirPath is inherited; each share overwrites the same image.jpg.
        String key=this.faceDirPath + "image.jpg";
        AppStorage.saveBitmap(this.faceView.getBitmap(), key);
        AppStorage.shareImage(key, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every gain and loss of focus: trashRect is taken from deleteHint's measured size
        // and window position, then the hint is hidden until a press shows it.
        int w = this.deleteHint.getMeasuredWidth();
        int h = this.deleteHint.getMeasuredHeight();
        int[] location = new int[2];
        this.deleteHint.getLocationInWindow(location);
        this.trashRect.set(location[0], location[1], location[0] + w, location[1] + h);
        this.deleteHint.setVisibility(View.GONE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public final void purchaseNode(DataNode selectedNode, int pos) {
        // Without enough coins and without a ready ad there is no way to pay, so a load is started
        // and a toast shown. Otherwise the dialog opens: price 30, 20 coins and a ready ad give
        // notEnoughCoins true and adNeeded false.
        int coins = PrefsHelper.getInt2(this, "coin", 0);
        if (coins < selectedNode.getPrice() && !AdManager.isAdReady()) {
            Toast.makeText(this, R.string.ad_not_ready, Toast.LENGTH_LONG).show();
            AdManager.loadRewardAd(this, this.rewardListener);
        } else {
            if (!AdManager.isAdReady()) {
                AdManager.loadRewardAd(this, this.rewardListener);
            }
            // Saved for unlockCurrentItem.
            this.pendingPos = pos;
            UnlockDialog purchaseDialog = new UnlockDialog(this, selectedNode.getLog());
            purchaseDialog.price = selectedNode.getPrice();
            purchaseDialog.notEnoughCoins = Boolean.valueOf(coins < selectedNode.getPrice());
            purchaseDialog.adNeeded = Boolean.valueOf(!AdManager.isAdReady());
            purchaseDialog.unLockListener = new CoinPurchaseClickListener2(this, selectedNode);
            purchaseDialog.show();
        }
    }

    public void applyColorsToTabs(List<Integer> colorList, final List<List<Integer>> list2, String path, List<Integer> tipList, int poiston, final int posTab) {
        // Colours the element faceView marks as clicked by passing its time value.
        applyColorsToScenes(colorList, list2, path, tipList, poiston, posTab, this.faceView.getClickOnDrawListPosTime());
    }

    public void applyColorsToScenes(final List<Integer> colorList, final List<List<Integer>> list2, final String colorPath, List<Integer> tipList, final int poiston, final int posTab, final long lastTime) {
        String tString = "posSence:" + poiston + ",TabPos:" + posTab + ",containsTab:" + this.faceView.containsSences(tipList);
        // Nothing is coloured unless faceView reports the tips present; otherwise a no_more toast
        // is shown.
        if (this.faceView.containsSences(tipList)) {
            this.faceView.setColors(colorList, list2, colorPath, tipList, poiston, posTab, lastTime);
            // sceneItems gets the same colours, so saving and loadScene's colour pass can replay
            // them.
            updateSceneColors(colorList, list2, colorPath, tipList, lastTime);
            return;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
    }

    public final void updateSceneColors(List<Integer> colorList, List<List<Integer>> list2, String colorPath, List<Integer> tipList, long time) {
        for (int i = 0; i < sceneItems.size(); i++) {
            // Entries are matched by scene position in tipList and exact time, so only one element
            // group changes; the stored tipList is what loadScene passes back as sences.
            if (tipList.contains(Integer.valueOf(sceneItems.get(i).getSencePos())) && sceneItems.get(i).getTime() == time) {
                sceneItems.get(i).setColorTo(colorList);
                sceneItems.get(i).setColorTos(list2);
                sceneItems.get(i).setSences(tipList);
                sceneItems.get(i).setColorFile(colorPath);
                sceneItems.get(i).setTime(time);
            }
        }
    }

    public void hideColorPanel() {
        // Does nothing before the colour list has been looked up. INVISIBLE keeps the panel's
        // layout space while the main tabs come back.
        if (this.colorList!=null){
            this.colorList.setVisibility(View.INVISIBLE);
            this.colorPanel.setVisibility(View.INVISIBLE);
            this.mainTabLayout.setVisibility(View.VISIBLE);
            this.toggleIcon.setImageResource(R.mipmap.nofill);
            // The scroll is posted so it runs after the visibility changes above are processed.
            this.tabScroll.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    MengActivity2.this.tabScroll.scrollTo(MengActivity2.this.savedScrollX, 0);
                }
            });
        }
    }
}
