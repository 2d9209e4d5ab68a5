package cn.qz.lolita.avatarfactory.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a part page or of the colour list, read from the node list assets with Gson.
 */
public class DataNode {
    /** Part image drawn on the canvas, or a file path; "my_wp_add1" opens the photo picker. */
    private String icon;
    /** Thumbnail shown in the list; also the name under which an unlock is recorded. */
    private String log;
    /** The layer (sencePos) the part is drawn on. */
    private int tips;
    /**
     * Starts as "" rather than null, so a node whose asset omits it still gives "" when compared
     * with equals.
     */
    private String nextUrl = "";
    private boolean lock;
    private int price;
    /** A second tap on the selected item removes it. */
    private boolean deleteAdd;
    /**
     * Boxed, so it is null when the asset omits it, unlike deleteAdd, which is false.
     */
    private Boolean delete;
    private List<Integer> colorNode;
    private List<List<Integer>> colorNodes;
    /**
     * Empty by default for the same reason, so it can be iterated without a null check.
     */
    private List<Integer> senceNode = new ArrayList<Integer>();
    /** Parts added together with this one. */
    private ArrayList<DataNode> dataNode;
    /** The "add a person" item of the person page. */
    public boolean isPs;

    public DataNode() {
    }

    /**
     * Builds a node for a local file. log equals icon, so unlocks and selection match the path
     * itself. lock stays false and price stays 0.
     */
    public DataNode(String icon, int tips, String nextUrl) {
        this.icon = icon;
        this.log = icon;
        this.tips = tips;
        this.nextUrl = nextUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getLog() {
        return log;
    }

    public int getTips() {
        return tips;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getPrice() {
        return price;
    }

    public boolean getDeleteAdd() {
        return deleteAdd;
    }

    public Boolean getDelete() {
        return delete;
    }

    public List<Integer> getColorNode() {
        return colorNode;
    }

    public List<List<Integer>> getColorNodes() {
        return colorNodes;
    }

    public List<Integer> getSenceNode() {
        return senceNode;
    }

    public ArrayList<DataNode> getDataNode() {
        return dataNode;
    }

    @Override
    public String toString() {
        return "[icon:" + icon + ",log:" + log + ",tips:" + tips + ",lock:" + lock + "]";
    }
}
