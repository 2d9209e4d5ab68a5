/*
 * Serializable settings for one page: display fields such as title, icon and follow-on URLs, a
 * layer that defaults to 0, and a list of ColorConfig entries that each pair an icon with a list
 * of integers.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageConfig implements Serializable {
    private String icon;
    private int layer = 0;
    /**
     * May be null until set; no default list is created.
     */
    private List<Integer> sences;
    private String log;
    private String nextBUrl;
    private String nextUrl;
    private int tips;
    private String title;//标题
    /**
     * Starts empty rather than null, though setColorConfig can still replace it with null.
     */
    private List<ColorConfig> colorConfig = new ArrayList<>();
    /**
     * edit and delete are boxed and default to null, so unboxing their getters into boolean throws
     * NullPointerException until they are set.
     */
    private Boolean edit;
    private Boolean delete;//被删除

    public List<ColorConfig> getColorConfig() {
        return colorConfig;
    }

    public Boolean getDelete() {
        return delete;
    }

    public Boolean getEdit() {
        return edit;
    }

    public String getIcon() {
        return icon;
    }

    public int getLayer() {
        return layer;
    }

    public String getLog() {
        return log;
    }

    public String getNextBUrl() {
        return nextBUrl;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public List<Integer> getSences() {
        return sences;
    }

    public int getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setColorConfig(List<ColorConfig> colorConfig) {
        this.colorConfig = colorConfig;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setNextBUrl(String nextBUrl) {
        this.nextBUrl = nextBUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so it serializes without an enclosing PageConfig; its tips list is held by
     * reference.
     */
    static public class ColorConfig implements Serializable {
        public String icon;
        public List<Integer> tips;

        /**
         * Both arguments are kept as given, with no null check or copy.
         */
        public ColorConfig(String icon, List<Integer> tips) {
            this.icon = icon;
            this.tips = tips;
        }

        public String getIcon() {
            return icon;
        }

        public List<Integer> getTips() {
            return tips;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTips(List<Integer> tips) {
            this.tips = tips;
        }
    }
}
