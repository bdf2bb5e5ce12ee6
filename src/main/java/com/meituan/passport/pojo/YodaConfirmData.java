/*
 * Parcelable holder of four strings, so the confirmation data can travel in an Intent or a Bundle.
 * The Parcel constructor and writeToParcel must handle the fields in the same order: jumpUrl,
 * param, succCallbackUrl, userTicket.
 */
package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a login error asks to confirm on a web page: where to post, what, and the url the page
 * calls back on success.
 */
public class YodaConfirmData implements Parcelable {
    public String jumpUrl;
    public String param;
    public String succCallbackUrl;
    public String userTicket;

    public YodaConfirmData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to go at
     * the same position in both methods, or every later field is read into the wrong slot.
     */
    protected YodaConfirmData(Parcel in) {
        jumpUrl = in.readString();
        param = in.readString();
        succCallbackUrl = in.readString();
        userTicket = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild the object from a Parcel.
     */
    public static final Creator<YodaConfirmData> CREATOR = new Creator<YodaConfirmData>() {
        @Override
        public YodaConfirmData createFromParcel(Parcel in) {
            return new YodaConfirmData(in);
        }

        @Override
        public YodaConfirmData[] newArray(int size) {
            return new YodaConfirmData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpUrl);
        dest.writeString(param);
        dest.writeString(succCallbackUrl);
        dest.writeString(userTicket);
    }
}
