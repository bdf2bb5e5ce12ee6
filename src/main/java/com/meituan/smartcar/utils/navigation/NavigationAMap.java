package com.meituan.smartcar.utils.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NavigationAMap {

    /**
     * Builder.setTravelMode turns each constant into the integer sent as the t parameter.
     */
    public enum  NavigateType{
        Bus,
        Driving,
        Walking,
    }


    /**
     * Returns true only when the package's data directory exists on this device.
     */
    public static boolean isInstalled() {
        return new File("/data/data/com.autonavi.minimap").exists();
    }

    private Context context;
    private String sourceApplication;
    private String startLat;
    private String startLon;
    private String startName;
    private String destLat;
    private String destLon;
    private String destName;
    /**
     * Value sent as t; stays 0 when no NavigateType was ever set on the Builder.
     */
    private int travelMode;

    public NavigationAMap() {

    }

    public void setTravelMode(int travelMode) {
        this.travelMode = travelMode;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSourceApplication(String sourceApplication) {
        this.sourceApplication = sourceApplication;
    }

    public void startNavigation(){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("androidamap://route?");
        urlBuilder.append("sourceApplication=")
                .append(sourceApplication)
        .append("&slat=").append(startLat).append("&slon=").append(startLon).append("&sname=").append(startName)
                .append("&dlat=").append(destLat).append("&dlon=").append(destLon).append("&dname=").append(destName)
                .append("&dev=").append("0").append("&t=").append(String.valueOf(travelMode));

        String url = urlBuilder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to this package keeps any other app from handling the URI.
        intent.setPackage("com.autonavi.minimap");
        // Needs a context set through setContext or the Builder before this call.
        context.startActivity(intent);
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setDestLat(String destLat) {
        this.destLat = destLat;
    }

    public void setDestLon(String destLon) {
        this.destLon = destLon;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    /**
     * Collects values in chained setters, and build hands them all to a new NavigationAMap in one
     * step.
     */
    public static class Builder{

        private Context context;
        private String sourceApplication;
        private String startLat;
        private String startLon;
        private String startName;
        private String destLat;
        private String destLon;
        private String destName;
        private int travelMode;

        public Builder(){

        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        /**
         * Bus maps to 1, Walking to 4 and Driving to 2; the default branch is never reached for
         * these three constants, and travelMode keeps its earlier value there.
         */
        public Builder setTravelMode(NavigateType type){
            switch (type){
                case Bus:
                    travelMode = 1;
                    break;
                case Walking:
                    travelMode = 4;
                    break;
                case Driving:
                    travelMode = 2;
                    break;
                    default:
                        break;
            }

            return this;
        }

        public Builder setSourceApplication(String sourceApplication){
            this.sourceApplication = sourceApplication;
            return this;
        }

        public Builder setStartLat(String startLat){
            this.startLat = startLat;
            return this;
        }

        public Builder setStartLon(String startLon){
            this.startLon = startLon;
            return this;
        }

        public Builder setStartName(String startName){
            this.startName = startName;
            return this;
        }

        public Builder setDestLat(String destLat){
            this.destLat = destLat;
            return this;
        }

        public Builder setDestLon(String destLon){
            this.destLon = destLon;
            return this;
        }

        public Builder setDestName(String destName){
            this.destName = destName;
            return this;
        }

        /**
         * Each call returns a new instance, so one Builder can produce several launchers with the
         * same settings.
         */
        public NavigationAMap build(){
            NavigationAMap map = new NavigationAMap();
            map.setContext(context);
            map.setSourceApplication(sourceApplication);
            map.setStartLat(startLat);
            map.setStartLon(startLon);
            map.setStartName(startName);
            map.setDestLat(destLat);
            map.setDestLon(destLon);
            map.setDestName(destName);
            map.setTravelMode(travelMode);

            return map;
        }
    }
}
