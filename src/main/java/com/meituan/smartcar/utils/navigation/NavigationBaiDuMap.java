package com.meituan.smartcar.utils.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NavigationBaiDuMap {
    /**
     * Turns the point into polar form, with radius z and angle theta from (longitude, latitude),
     * nudges each by a small sine or cosine term, then converts back and adds fixed offsets; the
     * result is ordered latitude first, longitude second.
     */
    public static double[] convertToBd09(double latitude , double longitude){

        double bd09Lat;
        double bd09Lng;
        //转换系数 π * 3000 / 180
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = longitude;
        double y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd09Lng = z * Math.cos(theta) + 0.0065;
        bd09Lat = z * Math.sin(theta) + 0.006;

        return new double[]{bd09Lat , bd09Lng};
    }

    public static boolean isInstalled() {
        // Returns true only when the package's data directory exists on this device.
        return new File("/data/data/com.baidu.BaiduMap").exists();
    }
    private Context context;

    private String originLat;

    private String originLng;

    private String destLat;

    private String destLng;

    /**
     * Text sent as the mode parameter, taken from NavigateType.mValue.
     */
    private String mode;



    /**
     * Each constant carries the exact lowercase text used for mode, for example Driving gives
     * driving.
     */
    public enum NavigateType{
        Walking("walking"),
        Driving("driving");

        String mValue;

        NavigateType(String value){
            mValue = value;
        }
    }

    public NavigationBaiDuMap() {

    }



    public void setContext(Context context) {
        this.context = context;
    }

    public void setOriginLat(String originLat) {
        this.originLat = originLat;
    }


    public void startNavigation(){

        String url = "baidumap://map/direction?origin=" +
                originLat + "," + originLng + "&destination=" +
                destLat + "," + destLng + "&mode=" + mode;

        Intent intent = new Intent();
        // The intent is matched only by this URI's data, since no package is set on it.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void setOriginLng(String originLng) {
        this.originLng = originLng;
    }

    public void setDestLat(String destLat) {
        this.destLat = destLat;
    }

    public void setDestLng(String destLng) {
        this.destLng = destLng;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public static class Builder{
        private Context context;

        private String originLat;

        private String originLng;

        private String destLat;

        private String destLng;

        private String mode;

        public Builder(){

        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        /**
         * Stores the constant's text value rather than the constant itself.
         */
        public Builder setNavigateType(NavigateType type){
            mode = type.mValue;
            return this;
        }

        public Builder setOriginLat(String lat){
            this.originLat = lat;
            return this;
        }

        public Builder setOriginLng(String lng){
            this.originLng = lng;
            return this;
        }

        public Builder setDestLat(String lat){
            this.destLat = lat;
            return this;
        }

        public Builder setDestLng(String lng){
            this.destLng = lng;
            return this;
        }

        /**
         * Each call returns a new instance built from the Builder's current values.
         */
        public NavigationBaiDuMap build(){
            NavigationBaiDuMap map = new NavigationBaiDuMap();
            map.setContext(context);
            map.setOriginLat(originLat);
            map.setOriginLng(originLng);
            map.setDestLat(destLat);
            map.setDestLng(destLng);
            map.setMode(mode);

            return map;
        }
    }
}
