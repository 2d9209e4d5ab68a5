/*
 * Binds a list of DataNode items to a RecyclerView as fixed-size tiles. In person mode tiles are
 * photos with delete and edit buttons. In image mode they are part images with an ad-unlock price
 * badge or colour swatches, as the Type field chooses. Each tile carries its position as a tag,
 * which onClick and onLongClick read back to route to delete, edit or the registered listeners.
 * Selection lives in select and preSelect. The icon and colour setSelect overloads store a target
 * that is matched either at once by a static search or later, when the matching tile is bound.
 */
package cn.qz.lolita.avatarfactory.ui.adapter;

import app.util.AppInfo;
import app.util.AppStorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.callback.AdClosedListener;
import ads.mediation.core.AdManager;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.base.BaseActivity;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecycleAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public enum ItemType
    {
        ITEM_TYPE_PERSON,//自定义的第一种布局
        ITEM_TYPE_IMAGE,//自定义的第二种布局
        ITEM_TYPE_COLOR//颜色
    }
    /**
     * Values compared against Type in image mode: 1 draws part images, 2 draws colour swatches.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_COLOR = 2;
    private ItemType itemType;
    private ArrayList<DataNode> photos = new ArrayList<>();
    private Context context;
    private int Type = 1;
    private int TabPos = 0;
    private int viewW;
    private int viewH;
    private int screenW;
    /**
     * Public and static, so the last static search sets it for every adapter instance at once.
     */
    public static Boolean isToggle = false;
    /**
     * Replacement pairs derived from MengActivity1.replaceGroups. Being static, they are built
     * once and reused by every adapter, even if replaceGroups later changes.
     */
    private static List<List<String>> listTitleStyleTemp = null;
    private OnItemClickListener onItemClick = null;
    private OnItemLongClickListener onItemLongClick = null;
    private int select = -1;//选中位置下标
    private int preSelect = -1;//前一次选中位置下标
    private String initIcon = null;//从主页面修改应用部件初始化选中的部件
    private List<Integer> initColorFrom = null;//从主页面修改应用部件初始化选中的部件
    private List<List<Integer>> initColorFroms = null;//从主页面修改应用部件初始化选中的部件
    private int initSence = -1;//从主页面修改应用部件初始化选中的部件
    /**
     * Tiles are square with a side of 93/480 of the screen width, using integer division: a
     * 1080-pixel screen gives 93 * 1080 / 480 = 209.
     */
    public RecycleAdapter(Context context, ItemType adatperType, int type, int TabPos, ArrayList<DataNode> list) {
        this.context = context;
        this.itemType = adatperType;
        this.photos = list;
        this.Type = type;
        this.TabPos = TabPos;
        screenW = AppInfo.getScreenWidth();
        viewW = 93 * screenW / 480;
        viewH = 93 * screenW / 480;
    }

    /**
     * Compares size and membership only, so order does not matter: [1,2,3] equals [3,2,1]. A first
     * list starting with -1 never matches.
     */
    private boolean equalList(List<Integer> first, List<Integer> second) {
        return (first.size() == second.size() && first.containsAll(second)) && first.get(0) != -1;
    }

    /**
     * True only when both group lists are non-null, both hold exactly three lists, and each of the
     * three pairs matches by the two-list rule above.
     */
    private boolean equalList(List<Integer> first, List<Integer> second, List<List<Integer>> firstGroups, List<List<Integer>> secondGroups) {
        Boolean isEqual = false;
        if (firstGroups != null && secondGroups != null) {
            if (firstGroups.size() == 3 && secondGroups.size() == 3) {
                isEqual = equalList(firstGroups.get(0), secondGroups.get(0)) && equalList(firstGroups.get(1), secondGroups.get(1)) && equalList(firstGroups.get(2), secondGroups.get(2));
            }
        }
        return isEqual;
    }

    /**
     * Returns the index of the first item whose icon is contained in the given icon, or 0 when
     * nothing matches or the icon is null, so the result is never negative.
     */
    private static int getSelect(ArrayList<DataNode> list, String icon) {
        int i = 0;
        while (i < list.size()) {
            if (list.get(i).getIcon() != null && icon != null) {
                List<List<String>> replaceGroups = MengActivity1.replaceGroups;
                if (replaceGroups != null && replaceGroups.size() > 0) {
                    // build the replacement pairs once, with "s/" turned into "b/"
                    if (listTitleStyleTemp == null) {
                        listTitleStyleTemp = new ArrayList<>();
                        int groupCount = MengActivity1.replaceGroups.size();
                        for(int j = 0; j < groupCount; j++) {
                            List<String> strList = MengActivity1.replaceGroups.get(j);
                            ArrayList<String> list2 = new ArrayList<>();
                            list2.add(strList.get(0).replace("s/", "b/"));
                            list2.add(strList.get(1).replace("s/", "b/"));
                            listTitleStyleTemp.add(list2);
                        }
                    }
                    // Each pair also allows a match after the first string is replaced by the
                    // second in both icons.
                    int styleCount = listTitleStyleTemp.size();
                    for(int j = 0; j < styleCount; j++) {
                        List<String> strList = listTitleStyleTemp.get(j);
                        if (icon.contains(list.get(i).getIcon())
                                || icon.replace(strList.get(0), strList.get(1)).contains(list.get(i).getIcon().replace(strList.get(0), strList.get(1)))){
                            // The two tests are complementary. isToggle becomes false when the
                            // replacement leaves the icon containing its original text, and true
                            // when it does not.
                            if (icon.replace(strList.get(0), strList.get(1)).contains(icon))
                                isToggle = false;
                            if (!icon.replace(strList.get(0), strList.get(1)).contains(icon))
                                isToggle = true;
                            return i;
                        }
                    }
                } else if (icon.contains(list.get(i).getIcon()))
                    return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Puts a digit image over each digit character. For "25", num_2 covers span 0–1 and num_5
     * covers span 1–2. Other characters stay as text.
     */
    private void initFormatScore(CharSequence cs, TextView textView){
        SpannableStringBuilder builder = new SpannableStringBuilder(cs);
        String[] patters = {"0" ,"1" ,"2" ,"3" ,"4" ,"5" ,"6" ,"7" ,"8" ,"9" };
        //数字对应的资源
        int[] numResArr ={R.mipmap.num_0, R.mipmap.num_1, R.mipmap.num_2, R.mipmap.num_3,
                R.mipmap.num_4, R.mipmap.num_5, R.mipmap.num_6, R.mipmap.num_7 ,
                R.mipmap.num_8, R.mipmap.num_9};

        for (int i = 0 ; i < patters.length ; i++){
            String patter = patters[i];
            Pattern pattern = Pattern.compile(patter);
            //3.创建一个匹配
            Matcher matcher = pattern.matcher(cs);
            //4.进行匹配
            while(matcher.find()){
                int start = matcher.start();
                int end = matcher.end();

                //5.创建ImageSpan
                ImageSpan imageSpan = new ImageSpan(context,numResArr[i]);
                builder.setSpan(imageSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on the adapter-wide itemType, not on viewType; getItemViewType gives
        // every tile the same type.
        int layoutId;
        if (itemType == ItemType.ITEM_TYPE_PERSON) {
            layoutId = R.layout.item_person_img;
        } else {
            layoutId = R.layout.item_interface;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view, itemType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is what onClick and onLongClick read back to find the item.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        //数据绑定到ViewHolder上
        holder.itemView.setTag(position);
        // Every tile gets the same width and height, from the constructor or setChildWidth.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewW, viewH);

        holder.itemView.setLayoutParams(layoutParams);//设置自定item宽高

        // getLog names the image to draw; getIcon is the identifier used for matching, and in
        // person mode it is the file path.
        String icon = photos.get(position).getLog();
        switch (itemType){
            case ITEM_TYPE_IMAGE:
                if (Type == TYPE_IMAGE) {
                    String newIcon = photos.get(position).getIcon();//当前图标的编号
                    if (photos.get(position).isLock()) {//如果是收费部件，则需要广告解锁
                        // The price becomes a string of digits drawn as images, such as 25 to
                        // "25".
                        initFormatScore(photos.get(position).getPrice() + "", holder.imageAdsCoin);//格式化广告解锁
                        holder.imageAds.setVisibility(View.VISIBLE);
                    } else {//不需要广告解锁，则隐藏广告
                        holder.imageAds.setVisibility(View.GONE);
                    }
                    AppStorage.loadImage(icon, holder.imageView);
                    //从主页面修改应用部件初始化选中的部件
                    if (select == -1 && newIcon != null && initIcon != null && initIcon.contains(newIcon)) {
                        preSelect = position;
                        select = position;
                        initIcon = null;
                        initColorFrom = null;
                        initSence = -1;
                    }

                } else if (Type == TYPE_COLOR) {
                    List<Integer> tempColorFrom = photos.get(position).getColorNode();
                    List<List<Integer>> tempColorsFrom = photos.get(position).getColorNodes();
                    List<Integer> tempSence = photos.get(position).getSenceNode();
                    // These paths are drawn as images. Any other item is filled with the RGB
                    // colour from the first three entries of its colour node; [255,0,0] gives red.
                    if (icon.endsWith("/s00.png") || icon.endsWith("/clear.png") || icon.startsWith("icon/color/mc")) {
                        AppStorage.loadImage(icon, holder.imageView);
                    } else {
                        List<Integer> colorTemp = photos.get(position).getColorNode();
                        ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(colorTemp.get(0), colorTemp.get(1), colorTemp.get(2)));
                        holder.imageView.setImageDrawable(colorDrawable);
                    }
                    //从主页面修改应用部件初始化选中的部件
                    if (select == -1 && tempSence.contains(initSence) && tempColorFrom != null && initColorFrom != null
                            && (equalList(tempColorFrom, initColorFrom)
                             || equalList(tempColorFrom, initColorFrom, tempColorsFrom, initColorFroms))) {
                        preSelect = position;
                        select = position;
                        initIcon = null;
                        initColorFrom = null;
                        initSence = -1;
                    }
                }
                break;
            case ITEM_TYPE_PERSON:
                // Position 0 is a fixed first tile without delete or edit buttons, loaded from
                // getLog. The others are files at their getIcon path.
                if (position == 0) {
                    holder.relativeLayout.setVisibility(View.GONE);
                } else {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    holder.imageDel.setTag(position);
                    holder.imageEdit.setTag(position);
                    holder.imageDel.setOnClickListener(this);
                    holder.imageEdit.setOnClickListener(this);
                }
                if (position != 0) {
                    String path = photos.get(position).getIcon();
                    holder.imageView.setImageURI(Uri.fromFile(new File(path)));
                } else {
                    AppStorage.loadImage(icon, holder.imageView);
                }
                break;
        }

        // Both branches set a background, so a recycled tile never keeps an old highlight.
        if (select == position){
            holder.imageView.setBackgroundResource(R.drawable.iconbg);
        }else {
            holder.imageView.setBackgroundResource(R.drawable.icon_non);
        }
    }

    /**
     * Only records the indexes; the highlight changes when the tiles are next bound.
     */
    public void setSelect(int position){
        preSelect = select;//保存上次选中位置
        select = position;//记录本次选中位置
    }

    /**
     * Swaps in the new list and redraws everything; select keeps its old index.
     */
    public void setLoadImageList(ArrayList<DataNode> list) {
        int index = list.size();
        clearCache();
        photos = list;
        notifyDataSetChanged();

    }

    public void clearCache() {
    }

    @Override
    public int getItemViewType(int position)
    {
        // The base implementation returns 0 for every position, so onCreateViewHolder's viewType
        // is always the same.
        return super.getItemViewType(position);
    }

    public String getIcon(int position){
        return photos.get(position).getIcon();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return photos != null? photos.size(): 0;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set during binding. Delete and edit buttons get their tags only
        // in person mode.
        int tag = (int) v.getTag();
        switch (v.getId()){
            case R.id.imgView_delete:
                delBtn(tag);
                break;
            case R.id.imgView_edit:
                editBtn(tag);
                break;
            default:
                if (onItemClick != null){
                    // Covers taps on the tile itself; the id passed is the position.
                    onItemClick.onItemClick(this,v,(int)v.getTag(),getItemId((int)v.getTag()));
                }
                break;
        }

    }
    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long press whenever a listener is set; the listener's own
        // return value is not used.
        if (onItemLongClick != null){
            onItemLongClick.onItemLongClick(this,v,(int)v.getTag(),getItemId((int)v.getTag()));
            return true;
        }
        return false;
    }

    public int getSelect(){
        // With no selection yet, the static search picks the tile matching initIcon, or 0.
        if (select < 0) {//预先选择一个
            select = getSelect(photos, initIcon);
            if (select < 0) select = 0;
        }
        return select;
    }

    public String getIcon(){
        return initIcon;
    }

    public int getPreSelect(){
        return preSelect;
    }
    /**
     * Resolves at once by searching the current list; a null icon or no match gives 0.
     */
    public void setSelect(String icon){
        select = -1;
        initIcon = icon;//从主页面修改应用部件初始化选中的部件
        select = getSelect(photos, initIcon);
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ItemType getItemViewType() {
        return itemType;
    }
    public int getType() {
        return Type;
    }

    public int getTabPos() {
        return TabPos;
    }

    public void setOnItemClick(OnItemClickListener onItemClick){
        this.onItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClickListener onItemLongClick){
        this.onItemLongClick = onItemLongClick;
    }

    public void setChildWidth(int viewW, int viewH) {
        this.viewW = viewW;
        this.viewH = viewH;
        // The given sizes are on a 480-wide baseline and are scaled to the screen, so 93 on a
        // 1080-pixel screen gives 209.
        this.viewW = viewW * screenW / 480;
        this.viewH = viewH * screenW / 480;
    }

    public void delBtn(int position){
        // Deletes the photo file at the item's path; the list changes only if the file existed.
        File file = new File(photos.get(position).getIcon());
        if (file.exists()) {
            file.delete();
            // The full refresh also re-tags the remaining tiles with their new positions.
            photos.remove(photos.get(position));
            notifyDataSetChanged();
        }
    }

    public Boolean isEnabledDelete(){
        // Precondition: the list is non-empty, since it reads the last item's delete flag.
        return photos.get(getCount()-1).getDelete();
    }

    public void editBtn(int position) {
        // Position 0 is the fixed first tile and is not editable.
        if (position > 0) {
            Bundle bundleKey = new Bundle();
            bundleKey.putString("Key", photos.get(position).getIcon());
            Intent intent = new Intent();
            intent.putExtras(bundleKey);
            intent.putExtra("fromMain", true);
            intent.setClass(context,MengActivity1.class);
            // The intent is sent only after the interstitial closes. The context must be a
            // BaseActivity for this cast.
            AdManager.showInterstitial((BaseActivity) context, new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    // If MengActivity1 is still alive, the intent is returned to it as result 13;
                    // otherwise it is started for result 13. Either way this activity then
                    // finishes.
                    if (AppStorage.isActivityAlive(context, MengActivity1.class)) {
                        ((Activity) context).setResult(13, intent);
                    } else {
                        ((Activity) context).startActivityForResult(intent, 13);
                    }
                    ((Activity) context).finish();
                }
            });

        }
    }

    public void setSelect(List<Integer> color, List<List<Integer>> colors, int sence) {
        // Only stores the targets. The matching tile is found in onBindViewHolder when it is
        // bound, and a getSelect() before that searches by initIcon instead.
        select = -1;
        initColorFrom = color;//从主页面修改应用部件初始化选中的部件
        initColorFroms = colors;//从主页面修改应用部件初始化选中的部件
        initSence = sence;//从主页面修改应用部件初始化选中的部件
    }


    /**
     * 监听选项
     */
    public interface OnItemClickListener{
        /**
         * Called for taps on a tile; position and id both hold the tile's index.
         */
        void onItemClick(RecyclerView.Adapter adapter, View view, int position, long id);
    }

    /***
     * 长时间点击
     */
    public interface OnItemLongClickListener{
        /**
         * Called on a long press of a tile; position and id both hold its index.
         */
        boolean onItemLongClick(RecyclerView.Adapter adapter,View view,int poition,long id);
    }

}
