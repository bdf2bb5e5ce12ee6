/*
 * Speaks the navigation engine's guidance texts through TextToSpeech. One shared instance holds
 * the application context, and init starts the speech engine asynchronously; speech stays silent
 * until the engine's init callback reports success. Only the two onGetNavigationText callbacks do
 * anything, and every other listener event is ignored. destroy shuts the engine down and drops the
 * shared instance, so the next getInstance builds a fresh helper that needs init again.
 */
package com.braretix.navi.helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Voice guidance for in-app navigation: speaks the navigation texts the engine reports.
 */
public class NaviHelper implements AMapNaviListener {
    /**
     * The shared helper, null before the first getInstance and again after destroy.
     */
    private static NaviHelper instance;
    private final Context context;
    private TextToSpeech tts;
    /**
     * Set by the speech engine's init callback; until then every speak call is dropped.
     */
    private boolean ready;

    public static synchronized NaviHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // screen alive.
            instance = new NaviHelper(context.getApplicationContext());
        }
        return instance;
    }

    private NaviHelper(Context context) {
        this.context = context;
    }

    public void init() {
        // A second init before destroy reuses the engine already created.
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Any status other than SUCCESS leaves speech off for this engine's lifetime.
                    ready = status == TextToSpeech.SUCCESS;
                }
            });
        }
    }

    public void pause() {
        if (tts != null) {
            // Stops the current and queued utterances; the engine stays up, so later texts are
            // spoken again.
            tts.stop();
        }
    }

    public void destroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        // Clearing the shared reference lets getInstance create a new helper. An old reference can
        // still call init to start a new engine.
        instance = null;
    }

    private void speak(String text) {
        if (tts != null && ready && text != null) {
            // QUEUE_ADD plays utterances in order instead of cutting off the one already playing,
            // and the text doubles as the utterance id.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    @Override public void onGetNavigationText(int type, String text) { speak(text); }
    @Override public void onGetNavigationText(String text) { speak(text); }
    /**
     * The remaining callbacks are required by AMapNaviListener but have no effect here.
     */
    @Override public void onInitNaviFailure() { }
    @Override public void onInitNaviSuccess() { }
    @Override public void onStartNavi(int type) { }
    @Override public void onTrafficStatusUpdate() { }
    @Override public void onLocationChange(AMapNaviLocation location) { }
    @Override public void onEndEmulatorNavi() { }
    @Override public void onArriveDestination() { }
    @Override public void onCalculateRouteSuccess(int[] routeIds) { }
    @Override public void onCalculateRouteFailure(int errorCode) { }
    @Override public void onReCalculateRouteForYaw() { }
    @Override public void onReCalculateRouteForTrafficJam() { }
    @Override public void onArrivedWayPoint(int wayId) { }
    @Override public void onGpsOpenStatus(boolean enabled) { }
    @Override public void onNaviInfoUpdate(NaviInfo naviInfo) { }
    @Override public void onNaviInfoUpdated(AMapNaviInfo naviInfo) { }
    @Override public void updateCameraInfo(AMapNaviCameraInfo[] infos) { }
    @Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) { }
    @Override public void showCross(AMapNaviCross cross) { }
    @Override public void hideCross() { }
    @Override public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) { }
    @Override public void hideLaneInfo() { }
    @Override public void notifyParallelRoad(int parallelRoadType) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) { }
    @Override public void OnUpdateTrafficFacility(TrafficFacilityInfo info) { }
    @Override public void updateAimlessModeStatistics(AimLessModeStat stat) { }
    @Override public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) { }
    @Override public void onPlayRing(int type) { }
}
