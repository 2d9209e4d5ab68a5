package cn.qz.lolita.avatarfactory.gson;

import app.model.PageConfig;

import java.util.List;

/**
 * An editor's config asset, read with Gson: its pages and default look, the canvas' layer
 * settings, the unlock pairs and the file of part rectangles.
 */
public class ConfigTabFromData {
    public ItemsBean items;
    public List<Integer> YanBaiSencePos;
    public List<Integer> YanZhuSencePos;
    public List<Integer> coloursImageSencePos;
    public List<Integer> listFairbChange;
    public List<Integer> listTabSenceOnLast;
    public List<Integer> listTabSenceMoreThanOne;
    public List<Integer> bodyArray;
    public List<Integer> onlyEffectListOnSencepos;
    public List<List<Integer>> onlyEffectListOnSenceposs;
    /**
     * These ints stay 0 when the asset omits them; the lists stay null.
     */
    public int TeXiao1SencePos;
    public int TeXiao2SencePos;
    /** Pairs of thumbnail prefixes whose items unlock together, one for each style. */
    public List<List<String>> replaceGroups;
    /**
     * Name of the rectangle asset. Its lines are read as name,x,y,w,h (see SharedPartsTest).
     */
    public String rectFile;

    public static class ItemsBean {
        public List<PageConfig> layer;
        /** The default look: one entry per part, with the parts added with it. */
        public List<DefBean> def;

        /**
         * Has no setters; its values come only from the parsed asset.
         */
        public static class DefBean {
            /** The page index, as text. */
            private String tab;
            private String icon;
            private List<Integer> color;
            private int tips;
            private List<ItemBean> item;

            public String getTab() {
                return tab;
            }

            public String getIcon() {
                return icon;
            }

            public List<Integer> getColor() {
                return color;
            }

            public int getTips() {
                return tips;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            /**
             * A part added together with the default one. It has no tab of its own.
             */
            public static class ItemBean {
                private String icon;
                private List<Integer> color;
                private int tips;

                public String getIcon() {
                    return icon;
                }

                public List<Integer> getColor() {
                    return color;
                }

                public int getTips() {
                    return tips;
                }
            }
        }
    }
}
