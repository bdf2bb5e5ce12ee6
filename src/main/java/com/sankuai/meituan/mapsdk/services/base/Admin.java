/*
 * A mutable bean of four strings that Gson fills from JSON and that can be passed through an
 * Android Parcel. The @SerializedName keys map snake_case JSON fields onto the camelCase fields.
 * writeToParcel writes adminCode, adminLevel, levelDesc and name in that order, and the Parcel
 * constructor must read them back in exactly the same order.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Admin implements Parcelable {
    @SerializedName("admin_code")
    private String adminCode;
    @SerializedName("admin_level")
    private String adminLevel;
    @SerializedName("level_desc")
    private String levelDesc;
    /**
     * This field has no annotation, so Gson uses the field name itself as the JSON key.
     */
    private String name;

    /**
     * Gson can build instances through this no-arg constructor, and fields stay null until JSON or
     * a setter fills them.
     */
    public Admin() {
    }


    /**
     * Reading out of step with writeToParcel would shift each value into the neighbouring field.
     */
    protected Admin(Parcel in) {
        adminCode = in.readString();
        adminLevel = in.readString();
        levelDesc = in.readString();
        name = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Admin objects, including
     * arrays, from a Parcel.
     */
    public static final Creator<Admin> CREATOR = new Creator<Admin>() {
        @Override
        public Admin createFromParcel(Parcel in) {
            return new Admin(in);
        }

        @Override
        public Admin[] newArray(int size) {
            return new Admin[size];
        }
    };

    public String getAdminCode() {
        return adminCode;
    }

    public String getAdminLevel() {
        return adminLevel;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getName() {
        return name;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setAdminLevel(String adminLevel) {
        this.adminLevel = adminLevel;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Admin{" +
                "adminCode='" + adminCode + '\'' +
                ", adminLevel='" + adminLevel + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adminCode);
        dest.writeString(adminLevel);
        dest.writeString(levelDesc);
        dest.writeString(name);
    }
}
