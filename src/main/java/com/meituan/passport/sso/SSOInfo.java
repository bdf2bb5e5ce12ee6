/*
 * Holds one account's id, names, mobile, token and source package and carries it between processes
 * as a Parcelable. A Parcel stores values without field names, so writeToParcel and the Parcel
 * constructor must write and read the fields in the same order.
 */
package com.meituan.passport.sso;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The account another app of the maker is signed in with, as it shares it for single sign-on.
 */
public class SSOInfo implements Parcelable {
    public long id;
    public String username;
    public String nickname;
    public String mobile;
    public String token;
    public String packagename;
    public boolean available;

    public SSOInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to only one
     * of the two shifts every later read.
     */
    protected SSOInfo(Parcel in) {
        id = in.readLong();
        username = in.readString();
        nickname = in.readString();
        mobile = in.readString();
        token = in.readString();
        packagename = in.readString();
        // The boolean travels as an int: 1 reads as true and any other value as false, matching
        // the 1/0 written below.
        available = in.readInt() == 1;
    }

    public static final Creator<SSOInfo> CREATOR = new Creator<SSOInfo>() {
        @Override
        public SSOInfo createFromParcel(Parcel in) {
            return new SSOInfo(in);
        }

        @Override
        public SSOInfo[] newArray(int size) {
            return new SSOInfo[size];
        }
    };

    /**
     * The name to show: the nickname, else the user name.
     */
    public String getSSOUserName() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public boolean isEmptyToken() {
        // A token of only spaces counts as empty. For example, "  " trims to nothing, so this
        // returns true.
        return token == null || TextUtils.isEmpty(token.trim());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(packagename);
        dest.writeInt(available ? 1 : 0);
    }
}
