/*
 * LitePal model with the same shape as UnLock1DataSupport, a name and an unLockTime, but kept in
 * its own table. Parceling writes only name then unLockTime, and the Parcel constructor reads them
 * back in that order. The id field is left out of the parcel, so an instance rebuilt through
 * CREATOR has id 0.
 */
package cn.qz.lolita.avatarfactory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class UnLock2DataSupport extends LitePalSupport implements Parcelable {

    public String toString() {
        return "[name:" + name + ",unLockTime:" + unLockTime + "]";
    }

    private int id;
    private String name;
    private long   unLockTime;

    public UnLock2DataSupport() {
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
        // Written after name, matching the read order in the Parcel constructor.
        dest.writeLong(this.unLockTime);

    }

    public UnLock2DataSupport(Parcel in) {
        this.name = in.readString();
        this.unLockTime = in.readLong();
    }

    /**
     * Must stay public static final and named CREATOR for the framework to find it when
     * unparceling.
     */
    public static final Creator<UnLock2DataSupport> CREATOR = new Creator<UnLock2DataSupport>() {
        @Override
        public UnLock2DataSupport createFromParcel(Parcel source) {
            return new UnLock2DataSupport(source);
        }

        @Override
        public UnLock2DataSupport[] newArray(int size) {
            return new UnLock2DataSupport[size];
        }
    };

}
