/*
 * LitePal model for one ad record, stored as a table row and passed between components as a
 * Parcelable. It holds load, show, click and close times, a click count, an invalid flag and two
 * name strings. BaseActivity queries the mAdFirstClickedTime, mAdClickedNum and mAdInvalidFlag
 * columns by literal name, so renaming those fields breaks those queries without a compile error.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package cn.qz.lolita.avatarfactory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class AdsDataSupport extends LitePalSupport implements Parcelable {

    /**
     * Builds debug text from getId() and every other field.
     */
    public String toString() {
        return "[ID:" + getId() + "[mAdtype:" + mAdtype +
                ",mAdLoadTime:" + mAdLoadTime +
                ",mAdLoadFlag:" + mAdLoadFlag +
                ",mAdShowTime:" + mAdShowTime +
                ",mAdClickedTime:" + mAdClickedTime +
                ", mAdCloseTime:" + mAdCloseTime +
                ", mAdFirstClickedTime:" + mAdFirstClickedTime +
                ", mAdClickedNum:" + mAdClickedNum +
                ", mAdClickedIntervalStr:" + mAdClickedIntervalStr +
                ", mAdInvalidFlag:" + mAdInvalidFlag +
                ", mAdActNameStr:" + mAdActNameStr +
                ", mAdOPNamelStr:" + mAdOPNamelStr +
                "]";
    }

    /**
     * Not parceled, so a copy made through CREATOR keeps the default 0.
     */
    private int id;
    private int    mAdtype;
    private long   mAdLoadTime;
    private int    mAdLoadFlag;
    private long   mAdShowTime;
    private long   mAdClickedTime;
    private long   mAdCloseTime;
    private long   mAdFirstClickedTime;  //24小时内第一次点击时间
    /**
     * BaseActivity counts a record only when this is above 1.
     */
    private int    mAdClickedNum;
    private String   mAdClickedIntervalStr;

    /**
     * Records with 0 match BaseActivity's query; the yes button in BaseActivity's dialog sets it
     * to 1.
     */
    private int   mAdInvalidFlag;

    private String  mAdActNameStr;
    private String  mAdOPNamelStr;

    public AdsDataSupport() { }

    public int getId() { return id; }

    public int getmAdtype() { return mAdtype; }

    public long getmAdLoadTime() { return mAdLoadTime; }

    public int getmAdLoadFlag() { return mAdLoadFlag; }

    public long getmAdShowTime() { return mAdShowTime; }

    public long getmAdClickedTime() { return mAdClickedTime; }

    public long getmAdCloseTime() { return mAdCloseTime; }

    public long getmAdFirstClickedTime() { return mAdFirstClickedTime; }

    public int getmAdClickedNum() { return mAdClickedNum; }

    public String getmAdClickedIntervalStr() { return mAdClickedIntervalStr; }

    public int getmAdInvalidFlag() { return mAdInvalidFlag; }

    public String getmAdActNameStr() { return mAdActNameStr; }

    public String getmAdOPNamelStr() { return mAdOPNamelStr; }

    public void setmAdtype(int mAdtype) { this.mAdtype = mAdtype; }

    public void setmAdLoadTime(long mAdLoadTime) { this.mAdLoadTime = mAdLoadTime; }

    public void setmAdLoadFlag(int mAdLoadFlag) { this.mAdLoadFlag = mAdLoadFlag; }

    public void setmAdShowTime(long mAdShowTime) { this.mAdShowTime = mAdShowTime; }

    public void setmAdClickedTime(long mAdClickedTime) { this.mAdClickedTime = mAdClickedTime; }

    public void setmAdCloseTime(long mAdCloseTime) { this.mAdCloseTime = mAdCloseTime; }

    public void setmAdFirstClickedTime(long mAdFirstClickedTime) { this.mAdFirstClickedTime = mAdFirstClickedTime; }

    public void setmAdClickedNum(int mAdClickedNum) { this.mAdClickedNum = mAdClickedNum; }

    public void setmAdClickedIntervalStr(String mAdClickedIntervalStr) { this.mAdClickedIntervalStr = mAdClickedIntervalStr; }

    public void setmAdInvalidFlag(int mAdInvalidFlag) { this.mAdInvalidFlag = mAdInvalidFlag; }

    public void setmAdActNameStr(String mAdActNameStr) { this.mAdActNameStr = mAdActNameStr; }

    public void setmAdOPNamelStr(String mAdOPNamelStr) { this.mAdOPNamelStr = mAdOPNamelStr; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAdtype);
        dest.writeLong(this.mAdLoadTime);
        dest.writeInt(this.mAdLoadFlag);
        dest.writeLong(this.mAdShowTime);
        dest.writeLong(this.mAdClickedTime);
        dest.writeLong(this.mAdCloseTime);
        dest.writeLong(this.mAdFirstClickedTime);
        dest.writeInt(this.mAdClickedNum);
        dest.writeString(this.mAdClickedIntervalStr);
        dest.writeInt(this.mAdInvalidFlag);
        dest.writeString(this.mAdActNameStr);
        dest.writeString(this.mAdOPNamelStr);

    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a field added on one side must be added
     * at the same position on the other.
     */
    public AdsDataSupport(Parcel in) {
        this.mAdtype = in.readInt();
        this.mAdLoadTime = in.readLong();
        this.mAdLoadFlag = in.readInt();
        this.mAdShowTime = in.readLong();
        this.mAdClickedTime = in.readLong();
        this.mAdCloseTime = in.readLong();
        this.mAdFirstClickedTime = in.readLong();
        this.mAdClickedNum = in.readInt();
        this.mAdClickedIntervalStr = in.readString();
        this.mAdInvalidFlag = in.readInt();
        this.mAdActNameStr = in.readString();
        this.mAdOPNamelStr = in.readString();
    }

    /**
     * The Parcelable contract requires this field, and the framework finds it by the name CREATOR,
     * so it must stay public static final.
     */
    public static final Creator<AdsDataSupport> CREATOR= new Creator<AdsDataSupport>() {
        @Override
        public AdsDataSupport createFromParcel(Parcel source) {
            return new AdsDataSupport(source);
        }

        @Override
        public AdsDataSupport[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new AdsDataSupport[size];
        }
    };

}
