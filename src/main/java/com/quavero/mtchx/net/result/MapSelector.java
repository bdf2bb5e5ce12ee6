/*
 * Keeps the seven filter strings and lets them travel between Android components as a Parcelable.
 * writeToParcel writes them in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR builds instances from a parcel. Only city can change after construction.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home map's filter: rent type, price range, centre ("lng,lat"), city, gear box and vehicle type.
 */
public class MapSelector implements Parcelable {
    private String rentType;
    private String priceStart;
    private String priceEnd;
    private String center;
    private String city;
    private String vehType;
    private String gearBox;

    /**
     * Takes vehType before gearBox, the same order used when parceling; HourRentRequest and
     * GetMapBranchRequest take gearBox first.
     */
    public MapSelector(String rentType, String priceStart, String priceEnd, String center, String city, String vehType, String gearBox) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.city = city;
        this.vehType = vehType;
        this.gearBox = gearBox;
    }

    public String getRentType() {
        return rentType;
    }

    public String getCity() {
        return city;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public String getCenter() {
        return center;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getVehType() {
        return vehType;
    }

    /**
     * The only setter; every other filter value is fixed once the object is built.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<MapSelector> CREATOR = new Creator<MapSelector>() {
        @Override
        public MapSelector createFromParcel(Parcel in) {
            return new MapSelector(in);
        }

        @Override
        public MapSelector[] newArray(int size) {
            return new MapSelector[size];
        }
    };

    /**
     * Reads must match writeToParcel field for field. Swapping two reads would put, say, the city
     * into the centre with no error, since all the values are strings.
     */
    protected MapSelector(Parcel in) {
        rentType = in.readString();
        priceStart = in.readString();
        priceEnd = in.readString();
        center = in.readString();
        city = in.readString();
        vehType = in.readString();
        gearBox = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rentType);
        dest.writeString(priceStart);
        dest.writeString(priceEnd);
        dest.writeString(center);
        dest.writeString(city);
        dest.writeString(vehType);
        dest.writeString(gearBox);
    }
}
