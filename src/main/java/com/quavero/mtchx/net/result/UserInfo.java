/*
 * Holds a user's profile, identity-document references, verification state and deposit details,
 * and passes them between Android components as a Parcelable. The Gson SerializedName annotation
 * shows the object is read from JSON. Under Gson's default naming each field name is its JSON key,
 * hence the snake_case names. The one exception is bailDescription, which reads the bondMessage
 * key. The Parcel constructor reads exactly the sequence writeToParcel writes, so the two must
 * change together. toString reports only the bond message.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息对象
 */

public class UserInfo implements Parcelable {

    /**
     * drive_license_file_id : www.baidu.com //驾驶证文件路径
     * mobile_account : //手机号码
     * avatar_file_id : www.baidu.com //u圖片文件名
     * user_id : 000043 //用戶id
     * sex : 1 //性別
     * is_verfied : 0 //是否實名認證
     * identity_positive_file_id : www.baidu.com //人像面路徑
     * identity_other_file_id : www.baidu.com //國徽面路徑
     * nick_name : 57046 //昵称
     * user_name : //姓名
     * free_margin_other_file_id : //免租文件companyId
     * free_margin_status : //免租卡状态 1.审核中 2.通过 3.不通过 4.没购买
     * deposit_discount : 0 //免押折扣率(单位：%)  0免押 100不免押 1000不可能
     * free_margin_file_id : //免租认证文件
     * verifiedMessage : //用户认证失败的消息
     * bondMessage ://保证金说明
     */

    private String drive_license_file_id;
    private String mobile_account;
    private String avatar_file_id;
    private String user_id;
    private String sex;
    /**
     * The name is spelled as it stands here because, under Gson's default naming, it must match
     * the JSON key. It stays 0 when the key is absent.
     */
    private int is_verfied;
    private String identity_positive_file_id;
    private String identity_other_file_id;
    private String nick_name;
    private String user_name;
    private String free_margin_other_file_id;
    /**
     * This stays 0 when nothing sets it, which is outside the status codes 1 to 4 listed above.
     */
    private int free_margin_status;
    /**
     * The rate is held as text, for example "0" or "100", so any comparison or arithmetic on it
     * needs parsing first.
     */
    private String deposit_discount;
    private String free_margin_file_id;
    private String verifiedMessage;
    /**
     * Only this field's JSON key differs from its Java name. Renaming the Java field keeps JSON
     * parsing intact, and toString still labels it bondMessage.
     */
    @SerializedName("bondMessage")
    private String bailDescription ;
    /**
     * This field is not in the key list above. In the parcel it sits right after user_name.
     */
    private String rental_discount;
    //是否已经支付过押金，0表示未支付过押金
    private int haveDeposit;

    /**
     * Gives Gson, or any other caller, a way to create an empty instance: all ints 0 and all
     * Strings null.
     */
    public UserInfo() {
    }

    /**
     * The field order matches writeToParcel, not the declaration order. rental_discount is read
     * between user_name and free_margin_other_file_id, and the three ints are read at positions 6,
     * 13 and 18.
     */
    protected UserInfo(Parcel in) {
        drive_license_file_id = in.readString();
        mobile_account = in.readString();
        avatar_file_id = in.readString();
        user_id = in.readString();
        sex = in.readString();
        is_verfied = in.readInt();
        identity_positive_file_id = in.readString();
        identity_other_file_id = in.readString();
        nick_name = in.readString();
        user_name = in.readString();
        rental_discount = in.readString();
        free_margin_other_file_id = in.readString();
        free_margin_status = in.readInt();
        deposit_discount = in.readString();
        free_margin_file_id = in.readString();
        verifiedMessage = in.readString();
        bailDescription = in.readString();
        haveDeposit = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getAvatar_file_id() {
        return avatar_file_id;
    }

    public String getBailDescription() {
        return bailDescription;
    }

    public String getDeposit_discount() {
        return deposit_discount;
    }

    public String getDrive_license_file_id() {
        return drive_license_file_id;
    }

    public String getFree_margin_file_id() {
        return free_margin_file_id;
    }

    public String getFree_margin_other_file_id() {
        return free_margin_other_file_id;
    }

    public int getFree_margin_status() {
        return free_margin_status;
    }

    public int getHaveDeposit() {
        return haveDeposit;
    }

    public String getIdentity_other_file_id() {
        return identity_other_file_id;
    }

    public String getIdentity_positive_file_id() {
        return identity_positive_file_id;
    }

    public int getIs_verfied() {
        return is_verfied;
    }

    public String getMobile_account() {
        return mobile_account;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRental_discount() {
        return rental_discount;
    }

    public String getSex() {
        return sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public void setAvatar_file_id(String avatar_file_id) {
        this.avatar_file_id = avatar_file_id;
    }

    public void setBailDescription(String bailDescription) {
        this.bailDescription = bailDescription;
    }

    public void setDeposit_discount(String deposit_discount) {
        this.deposit_discount = deposit_discount;
    }

    public void setDrive_license_file_id(String drive_license_file_id) {
        this.drive_license_file_id = drive_license_file_id;
    }

    public void setFree_margin_file_id(String free_margin_file_id) {
        this.free_margin_file_id = free_margin_file_id;
    }

    public void setFree_margin_other_file_id(String free_margin_other_file_id) {
        this.free_margin_other_file_id = free_margin_other_file_id;
    }

    public void setFree_margin_status(int free_margin_status) {
        this.free_margin_status = free_margin_status;
    }

    public void setHaveDeposit(int haveDeposit) {
        this.haveDeposit = haveDeposit;
    }

    public void setIdentity_other_file_id(String identity_other_file_id) {
        this.identity_other_file_id = identity_other_file_id;
    }

    public void setIdentity_positive_file_id(String identity_positive_file_id) {
        this.identity_positive_file_id = identity_positive_file_id;
    }

    public void setIs_verfied(int is_verfied) {
        this.is_verfied = is_verfied;
    }

    public void setMobile_account(String mobile_account) {
        this.mobile_account = mobile_account;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRental_discount(String rental_discount) {
        this.rental_discount = rental_discount;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    public static Creator<UserInfo> getCREATOR() {
        // Returns the same static CREATOR instance every time.
        return CREATOR;
    }

    @Override
    public String toString() {
        // For example, when bailDescription is null, this yields UserInfo{bondMessage='null'}. No
        // other field appears.
        return "UserInfo{" +
                "bondMessage='" + bailDescription + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors, since only Strings and ints are written.
        return 0;
    }

    /**
     * Defines the parcel layout: 18 values in a fixed order, which the Parcel constructor must
     * mirror.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused because no nested Parcelable is written. Null Strings pass through
        // writeString and come back as null.
        dest.writeString(drive_license_file_id);
        dest.writeString(mobile_account);
        dest.writeString(avatar_file_id);
        dest.writeString(user_id);
        dest.writeString(sex);
        dest.writeInt(is_verfied);
        dest.writeString(identity_positive_file_id);
        dest.writeString(identity_other_file_id);
        dest.writeString(nick_name);
        dest.writeString(user_name);
        dest.writeString(rental_discount);
        dest.writeString(free_margin_other_file_id);
        dest.writeInt(free_margin_status);
        dest.writeString(deposit_discount);
        dest.writeString(free_margin_file_id);
        dest.writeString(verifiedMessage);
        dest.writeString(bailDescription);
        dest.writeInt(haveDeposit);
    }
}
