/*
 * Holds one position estimate with its accuracy, weight, type, time and sequence, and judges
 * whether two estimates are close enough to be linked. isNear builds on distanceTo, and compareTo
 * orders samples by weight so that sorted lists begin with the heaviest sample.
 */
package com.meituan.android.common.locate.offline;

public class LocationSample implements Comparable {

    /**
     * 纬度
     */
    private double latitude = 0;
    /**
     * 经度
     */
    private double longitude = 0;
    /**
     * 精度
     */
    private int accuracy = 0;
    /**
     * 权重
     */
    private double weight = 0;
    /**
     * 时间
     */
    private long time = 0;
    /**
     * 序号
     */
    private int sequence = 0;
    /**
     * 类型
     */
    private int type = -1;
    /**
     * 经纬度geohash
     */
    private String geohash = "";

    public LocationSample(double latitude, double longitude, int accuracy, double weight, long time, int sequence, int type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.weight = weight;
        this.time = time;
        this.sequence = sequence;
        this.type = type;
    }

    public String getGeohash() {
        return geohash;
    }

    /**
     * A distance under 500 is near for any pair. When one type is 0 and the other positive, a
     * type-1 partner needs the distance within 1.5 times either accuracy and under 3000, and any
     * other partner only needs it under 5000. When both types are 0 or below, the distance must be
     * within either accuracy. All remaining pairs are near under 5000 or within either accuracy.
     * For example, type 0 with accuracy 1000 against type 1 with accuracy 400 at distance 1200 is
     * near, because 1200 < 1500 and 1200 < 3000.
     */
    public boolean isNear(LocationSample lhs) {
        double dist = distanceTo(lhs);
        if (dist < 500) {
            return true;
        } else if (this.getType() == 0 && lhs.getType() > 0 || this.getType() > 0 && lhs.getType() == 0) {
            if (this.getType() == 1 || lhs.getType() == 1) {
                return (dist < this.accuracy * 1.5 || dist < lhs.getAccuracy() * 1.5) && dist < 3000;
            } else {
                return dist < 5000;
            }
        } else if (this.getType() <= 0 && lhs.getType() <= 0) {
            return dist < this.accuracy || dist < lhs.getAccuracy();
        } else {
            return dist < 5000 || dist < this.accuracy || dist < lhs.getAccuracy();
        }
    }

    public double distanceTo(LocationSample lhs) {
        // The radius is interpolated linearly from 6356725 at latitude 90 to 6356725 + 21412 at
        // latitude 0. At latitude 45 it is 6356725 + 21412 * 45 / 90 = 6367431.
        double Re = 6356725.0D + 21412.0D * (90.0D - this.latitude) / 90.0D;
        // This is a flat approximation: the longitude difference in radians is scaled by
        // cos(latitude) of this sample, and the latitude difference by the radius alone.
        double x = Re * Math.cos(this.latitude * 3.1415926535898D / 180.0D) * (lhs.getLongitude() * 3.1415926535898D / 180.0D - this.longitude * 3.1415926535898D / 180.0D);
        double y = Re * (lhs.getLatitude() * 3.1415926535898D / 180.0D - this.latitude * 3.1415926535898D / 180.0D);
        return Math.sqrt(x * x + y * y);
    }

    public int getSequence() {
        return sequence;
    }

    public int compareWeight(LocationSample lhs) {
        // The result is 1 when the other sample is heavier, so heavier samples sort first. With
        // this weight 0.8 and the other 0.5 it returns -1, and equal weights give 0.
        return lhs.getWeight() - this.weight > 0 ? 1 : (this.weight - lhs.getWeight() > 0 ? -1 : 0);
    }

    public long getTime() {
        return time;
    }


    @Override
    public int compareTo(Object another) {
        return compareWeight((LocationSample) another);
    }

    public int getType() {
        return type;
    }

    public double getWeight() {
        return weight;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
