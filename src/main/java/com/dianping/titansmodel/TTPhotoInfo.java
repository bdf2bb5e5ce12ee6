/*
 * Holds one photo's picKey, height, width and localId, and converts them to and from a JSONObject
 * and an Android Parcel. The Parcel constructor and writeToParcel must handle the four fields in
 * the same order. On the JSON side, missing keys are filled with opt* defaults, and NaN sizes are
 * skipped on output, so a photo parsed without "height" or "width" serialises without them too.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPhotoInfo implements Parcelable, JsonModel {
     /**
      * Android rebuilds instances through this static CREATOR, which hands each parcel to the
      * private Parcel constructor.
      */
     public static final Parcelable.Creator<TTPhotoInfo> CREATOR = new Parcelable.Creator<TTPhotoInfo>() {
       public TTPhotoInfo createFromParcel(Parcel source) {
           return new TTPhotoInfo(source);
       }
        public TTPhotoInfo[] newArray(int size) {
           return new TTPhotoInfo[size];
       }
     };

     public static final JsonUtils.ElementFactory<TTPhotoInfo> JSON_CREATOR = new JsonUtils.ElementFactory<TTPhotoInfo>() {

         @Override
         public TTPhotoInfo fromJson(JSONObject json) {
            return new TTPhotoInfo(json);
        }

         @Override
         public TTPhotoInfo[] newArray(int size) {
            return new TTPhotoInfo[size];
        }
     };

    public String picKey;
    public double height;
    public double width;
    public String localId;

    public TTPhotoInfo() {
        super();
    }

    private TTPhotoInfo(Parcel source) {
        super();
        // The order picKey, height, width, localId mirrors writeToParcel; swapping two reads
        // shifts every later value.
        picKey =		source.readString();
  		height =		source.readDouble();
  		width =		source.readDouble();
  		localId =		source.readString();
  	}

    public TTPhotoInfo(JSONObject json) {
        super();
         fromJson(json);
    }

     @Override
     public JSONObject toJson() {
         JSONObject json = new JSONObject();
         fillJson(json);
         return json;
    }

    /**
     * A null json leaves the fields untouched. Missing strings become "" and missing numbers NaN,
     * so {"picKey":"a"} gives height = NaN and localId = "".
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            picKey =			json.optString("picKey");
  			height =			json.optDouble("height");
  			width =			json.optDouble("width");
  			localId =			json.optString("localId");
  		}
     }

     public void fillJson(JSONObject json) {
         try {
            json.put("picKey", picKey);
  			// put(double) throws JSONException for NaN, and that would skip every later key, so
  			// NaN sizes are left out instead.
  			if (!Double.isNaN(height)) json.put("height", height);
  			if (!Double.isNaN(width)) json.put("width", width);
  			// A null localId makes put drop the key instead of writing JSON null.
  			json.put("localId", localId);
  		} catch (JSONException e) {
            e.printStackTrace();
        }
     }

     @Override
     public int describeContents() {
         return 0;
     }

     @Override
     public void writeToParcel(Parcel dest, int flags) {
          dest.writeString(picKey);
  			dest.writeDouble(height);
  			dest.writeDouble(width);
  			dest.writeString(localId);
  	}
 }
