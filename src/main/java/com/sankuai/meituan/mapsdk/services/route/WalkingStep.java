/*
 * Holds one step of a walking route as a Parcelable value object: text fields such as instruction,
 * road, action and direction, plus distance and duration as doubles. Gson can fill it from JSON,
 * and setters allow filling it by hand. Parceling writes and reads the same nine fields in one
 * fixed order. The point list is never parceled; getLatLngs rebuilds it lazily from the polyline
 * string through MapUtils.strToLatLngs and keeps it for later calls.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class WalkingStep implements Parcelable {
    /**
     * Cache of points decoded from polyline. It stays null until getLatLngs first runs and is not
     * written to the Parcel, so an unparceled step decodes it again.
     */
    private List<LatLng> latLngs;

    private String orientation;
    private String instruction;
    private double distance;
    private double duration;
    private String direction;
    private String polyline;
    private String action;
    /**
     * Gson maps the JSON key assistant_action onto this field; the other fields use their own
     * names as keys.
     */
    @SerializedName("assistant_action")
    private String assistantAction;
    private String road;

    /**
     * Reads in exactly the order writeToParcel writes: two strings, two doubles, then five
     * strings. Changing the order or a field's type on only one side shifts every later read.
     */
    protected WalkingStep(Parcel in) {
        orientation = in.readString();
        instruction = in.readString();
        distance = in.readDouble();
        duration = in.readDouble();
        direction = in.readString();
        polyline = in.readString();
        action = in.readString();
        assistantAction = in.readString();
        road = in.readString();
    }

    /**
     * Android uses this to rebuild steps from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<WalkingStep> CREATOR = new Creator<WalkingStep>() {
        @Override
        public WalkingStep createFromParcel(Parcel in) {
            return new WalkingStep(in);
        }

        @Override
        public WalkingStep[] newArray(int size) {
            return new WalkingStep[size];
        }
    };

    /**
     * Empty constructor; strings stay null and the doubles stay 0 until setters or Gson fill them.
     */
    public WalkingStep() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orientation);
        dest.writeString(instruction);
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeString(direction);
        dest.writeString(polyline);
        dest.writeString(action);
        dest.writeString(assistantAction);
        dest.writeString(road);
    }

    public String getAction() {
        return action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }

    public String getDirection() {
        return direction;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLng> getLatLngs() {
        // Decodes polyline on the first call and caches the list. If decoding returns null,
        // nothing is cached and the next call tries again.
        if (latLngs == null) {
            latLngs = MapUtils.strToLatLngs(polyline);
        }
        return latLngs;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPolyline() {
        return polyline;
    }

    public String getRoad() {
        return road;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAssistantAction(String assistantAction) {
        this.assistantAction = assistantAction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    @Override
    public String toString() {
        return "WalkingStep{" +
                "orientation='" + orientation + '\'' +
                ", instruction='" + instruction + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", direction='" + direction + '\'' +
                ", polyline='" + polyline + '\'' +
                ", action='" + action + '\'' +
                ", assistantAction='" + assistantAction + '\'' +
                ", road='" + road + '\'' +
                '}';
    }
}
