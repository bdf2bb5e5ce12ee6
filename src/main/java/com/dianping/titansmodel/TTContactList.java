/*
 * Carries the result of a contact-book call: a String array of contacts and an authorized flag
 * next to the result, errorMsg, status and errorCode fields from TTResult. It converts to and from
 * Parcel and JSON. writeToParcel and the private Parcel constructor must agree on order. The array
 * goes through JsonUtils helpers on the JSON side and Parcel string-array calls on the Parcel
 * side. fromJson and fillJson do the work behind the JSON constructor, jsonCreator and toJson.
 */
package com.dianping.titansmodel;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通讯录接口返回结构
 */
public class TTContactList extends TTResult {

    public String[] contactList;
    public boolean authorized;

    public TTContactList() {
    }

    /**
     * Reads six values in writeToParcel's order: four shared fields, then the contact array, then
     * the flag.
     */
    private TTContactList(Parcel in) {
        result = in.readString();
        errorMsg = in.readString();
        status = in.readString();
        errorCode = in.readInt();
        // createStringArray pairs with writeStringArray and returns null when null was written, so
        // a null contactList stays null across the Parcel.
        contactList = in.createStringArray();
        // The flag is stored as an int, 1 for true and 0 for false.
        authorized = in.readInt() == 1;
    }

    public static final Creator<TTContactList> CREATOR = new Creator<TTContactList>() {
        @Override
        public TTContactList createFromParcel(Parcel in) {
            return new TTContactList(in);
        }

        @Override
        public TTContactList[] newArray(int size) {
            return new TTContactList[size];
        }
    };

    public TTContactList(JSONObject jsonObject){
        fromJson(jsonObject);
    }

    @Override
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();
        fillJson(obj);
        return obj;
    }

    @Override
    public void fromJson(JSONObject json){
        if (json != null){
            result = json.optString("result");
            errorMsg = json.optString("errorMsg");
            status = json.optString("status");
            errorCode = json.optInt("errorCode");
            // Array conversion is left to JsonUtils, so how a missing or null "contactList" ends
            // up depends on that helper.
            contactList = JsonUtils.toStringArray(json.optJSONArray("contactList"));
            // A missing "authorized" key yields false.
            authorized = json.optBoolean("authorized");
        }
    }

    @Override
    public void fillJson(JSONObject json){
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // The array is converted through JsonUtils before the put, so it pairs with the
            // toStringArray call in fromJson.
            json.put("contactList", JsonUtils.toJsonStringArray(contactList));
            json.put("authorized", authorized);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final JsonUtils.ElementFactory<TTContactList> jsonCreator = new JsonUtils.ElementFactory<TTContactList>() {
        @Override
        public TTContactList fromJson(JSONObject jsonObject){
            return new TTContactList(jsonObject);
        }

        @Override
        public TTContactList[] newArray(int size) {
            return new TTContactList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeStringArray(contactList);
        dest.writeInt(authorized ? 1 : 0);
    }

}
