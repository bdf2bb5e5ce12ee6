/*
 * Wraps a list of ViolationSummaryBean so it can travel in an Android Parcel. writeToParcel writes
 * the list, and CREATOR calls the protected constructor, which reads it back in the same order.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TrafficListBean implements Parcelable {

    public static final Creator<TrafficListBean> CREATOR = new Creator<TrafficListBean>() {
        @Override
        public TrafficListBean createFromParcel(Parcel source) {
            return new TrafficListBean(source);
        }

        @Override
        public TrafficListBean[] newArray(int size) {
            return new TrafficListBean[size];
        }
    };
    private List<ViolationSummaryBean> data;

    public TrafficListBean() {
    }

    /**
     * Builds a new ArrayList before readList, so a null list written on the other side comes back
     * empty rather than null.
     */
    protected TrafficListBean(Parcel in) {
        this.data = new ArrayList<ViolationSummaryBean>();
        in.readList(this.data, TrafficBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ViolationSummaryBean> getData() {
        return data;
    }

    public void setData(List<ViolationSummaryBean> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.data);
    }
}
