/*
 * LitePal model pairing a name with an unLockTime value, stored as a table row and passed between
 * components as a Parcelable. Only name and unLockTime are parceled, in that order, and the Parcel
 * constructor reads them back in the same order. The id field is not parceled, so a copy made
 * through CREATOR has id 0.
 */
package cn.qz.lolita.avatarfactory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class UnLock1DataSupport extends LitePalSupport implements Parcelable {

    public String toString() {
        return "[name:" + name + ",unLockTime:" + unLockTime + "]";
    }

    private int id;
    private String name;
    private long   unLockTime;

    public UnLock1DataSupport() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUnLockTime() {
        return unLockTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnLockTime(long unLockTime) {
        this.unLockTime = unLockTime;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Must stay after name to match the order the Parcel constructor reads.
        dest.writeLong(this.unLockTime);

    }

    public UnLock1DataSupport(Parcel in) {
        this.name = in.readString();
        this.unLockTime = in.readLong();
    }

    /**
     * Must stay public static final and named CREATOR for the framework to find it when
     * unparceling.
     */
    public static final Creator<UnLock1DataSupport> CREATOR = new Creator<UnLock1DataSupport>() {
        @Override
        public UnLock1DataSupport createFromParcel(Parcel source) {
            return new UnLock1DataSupport(source);
        }

        @Override
        public UnLock1DataSupport[] newArray(int size) {
            return new UnLock1DataSupport[size];
        }
    };

}
