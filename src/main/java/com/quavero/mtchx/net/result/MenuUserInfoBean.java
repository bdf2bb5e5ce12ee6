/*
 * Holds a user's profile values and makes them Parcelable. These are a verification int, a user
 * id, names, sex, a mobile account and file ids for an avatar, a drive license and two identity
 * images. writeToParcel writes the ten fields in declaration order, and the Parcel constructor
 * reads them back in that same order with matching int and string reads. CREATOR rebuilds an
 * instance from a Parcel. A field added or moved must change in both places at the same position.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuUserInfoBean implements Parcelable {

    /**
     * is_verfied shares its name with the LoginBean field but is a separate value, and nothing
     * here copies one into the other.
     */
    private int is_verfied;
    private String avatar_file_id;
    private String nick_name;
    private int user_id;
    private String sex;
    private String drive_license_file_id;
    private String identity_other_file_id;
    private String user_name;
    private String identity_positive_file_id;
    private String mobile_account;

    public int getIs_verfied() {
        return is_verfied;
    }

    public void setIs_verfied(int is_verfied) {
        this.is_verfied = is_verfied;
    }

    public String getAvatar_file_id() {
        return avatar_file_id;
    }

    public void setAvatar_file_id(String avatar_file_id) {
        this.avatar_file_id = avatar_file_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDrive_license_file_id() {
        return drive_license_file_id;
    }

    public void setDrive_license_file_id(String drive_license_file_id) {
        this.drive_license_file_id = drive_license_file_id;
    }

    public String getIdentity_other_file_id() {
        return identity_other_file_id;
    }

    public void setIdentity_other_file_id(String identity_other_file_id) {
        this.identity_other_file_id = identity_other_file_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIdentity_positive_file_id() {
        return identity_positive_file_id;
    }

    public void setIdentity_positive_file_id(String identity_positive_file_id) {
        this.identity_positive_file_id = identity_positive_file_id;
    }

    public String getMobile_account() {
        return mobile_account;
    }

    public void setMobile_account(String mobile_account) {
        this.mobile_account = mobile_account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_verfied);
        dest.writeString(this.avatar_file_id);
        dest.writeString(this.nick_name);
        dest.writeInt(this.user_id);
        dest.writeString(this.sex);
        dest.writeString(this.drive_license_file_id);
        dest.writeString(this.identity_other_file_id);
        dest.writeString(this.user_name);
        dest.writeString(this.identity_positive_file_id);
        dest.writeString(this.mobile_account);
    }

    /**
     * Leaves ints at 0 and strings null. It must be declared because the Parcel constructor
     * removes the implicit default constructor.
     */
    public MenuUserInfoBean() {
    }

    /**
     * Each read advances the Parcel position, so this order must mirror writeToParcel exactly,
     * from is_verfied through mobile_account.
     */
    protected MenuUserInfoBean(Parcel in) {
        this.is_verfied = in.readInt();
        this.avatar_file_id = in.readString();
        this.nick_name = in.readString();
        this.user_id = in.readInt();
        this.sex = in.readString();
        this.drive_license_file_id = in.readString();
        this.identity_other_file_id = in.readString();
        this.user_name = in.readString();
        this.identity_positive_file_id = in.readString();
        this.mobile_account = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR. createFromParcel only
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MenuUserInfoBean> CREATOR = new Parcelable.Creator<MenuUserInfoBean>() {
        @Override
        public MenuUserInfoBean createFromParcel(Parcel source) {
            return new MenuUserInfoBean(source);
        }

        @Override
        public MenuUserInfoBean[] newArray(int size) {
            return new MenuUserInfoBean[size];
        }
    };
}
