/*
 * Map helpers for distances between coordinates and for drawing branch, car, charging-pile and
 * fence overlays through a MapController. Distances come from Location.distanceBetween. Marker
 * drawing inflates R.layout.map_marker for each bean, sets its icon and count text, and passes the
 * view with anchor values to addMarker. Fences arrive as semicolon-separated coordinate strings,
 * which drawFences sends by area type to the polygon or circle parser. Drawing methods catch and
 * log their own exceptions, so a bad entry stops the remaining drawing without reaching the
 * caller.
 */
package com.meituan.smartcar.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.response.MapData.BranchBean;
import com.meituan.smartcar.model.response.MapData.FenceBean;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具类
 */
public final class MapUtils2 {


    /**
     * 根据两点，求两点之间的距离（单位：米），如果传入参数为0，返回0
     *
     * @param lat1 点A的纬度
     * @param lng1 点A的经度
     * @param lat2 点B的纬度
     * @param lng2 点B的经度
     * @return 距离（米）
     */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        // A zero in any single coordinate also returns 0, including a point that lies exactly on
        // the equator or the prime meridian.
        if (lat1 == 0 || lng1 == 0 || lat2 == 0 || lng2 == 0) {
            return 0;
        }

        float[] results = new float[3];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);

        // results[0] holds the distance in metres; the other two slots receive bearings, which are
        // not read.
        return results[0];
    }


    /**
     * 求最近的车行到定位点的距离，如果传入参数为空，返回0
     *
     * @param stationList 车行列表
     * @param mapMark     我的定位点
     * @return 用户距离最近车行的距离
     */
    public static double minDistance(List<BranchBean> stationList, LatLng mapMark) {
        // 0 stands both for "no station counted yet" and for the result when no station qualifies.
        double min = 0;
        if (mapMark == null || stationList == null || stationList.isEmpty()) {
            return min;
        }

        for (BranchBean station : stationList) {
            //跳过没有车辆的站点
            int vehCount = NumberParser.parseInt(station.getVehCount());
            // Only branches with a vehicle count of 0 are skipped; cars, charging piles and other
            // beans are always measured.
            if (station.isBranch() && vehCount == 0) {
                continue;
            }

            double lat = NumberParser.parseDouble(station.getLat());
            double lng = NumberParser.parseDouble(station.getLng());
            float[] results = new float[3];
            Location.distanceBetween(lat, lng, mapMark.latitude, mapMark.longitude, results);

            // Example: counted distances 800, 300 and 500 set min to 800, then 300, and 500 leaves
            // it at 300. A station measured at exactly 0 leaves min at 0, so the next station's
            // distance replaces it.
            if (min == 0) {
                min = results[0];
            } else {
                if (min > results[0]) {
                    min = results[0];
                }
            }
        }

        return min;
    }



    /**
     * 创建Marker View
     *
     * @param context   context
     * @param iconResId icon Resource Id
     * @param bean      车行信息
     * @return Marker的 view
     */
    private static View createMarkerView(final Context context,
                                         int iconResId, final BranchBean bean) {
        View markerView = View.inflate(context, R.layout.map_marker, null);

        ImageView markerIv = (ImageView) markerView.findViewById(R.id.sdv_map_marker);

        // An icon id of 0 keeps the background defined in R.layout.map_marker.
        if (iconResId != 0) {
            markerIv.setBackgroundResource(iconResId);
        }

        TextView tvNum = (TextView) markerView.findViewById(R.id.tv_num);

        updateMarkerText(bean, tvNum);

        return markerView;
    }

    /**
     * Always uses the R.mipmap.ic_point icon and leaves the count text as the layout defines it.
     */
    private static View createBranchMarkerView(final Context context, final ReturnCarBranchData.BranchListBean bean) {
        View markerView = View.inflate(context, R.layout.map_marker, null);

        ImageView markerIv = (ImageView) markerView.findViewById(R.id.sdv_map_marker);

        markerIv.setBackgroundResource(R.mipmap.ic_point);

        return markerView;
    }

    public static void drawBranchMarkers(final Context context,
                                         final MapController mapController,
                                         final List<BranchBean> branchList) {
        try {
            for (BranchBean bean : branchList) {
                // Double.parseDouble throws on a null or malformed coordinate. The catch is
                // outside the loop, so markers added before the bad bean stay and the rest are not
                // drawn.
                double lat = Double.parseDouble(bean.getLat());
                double lng = Double.parseDouble(bean.getLng());

                float anchorX = 0.5f;
                float anchorY = 0f;
                View view = null;
                // Cars use anchor (0.5, 0.5), branches (0.5, 0.9) and charging piles (0.5, 1). A
                // bean of none of these types keeps view null and gets no marker.
                if (bean.isCar()) {
                    anchorX = 0.5f;
                    anchorY = 0.5f;
                    view = createMarkerView(context,
                            R.mipmap.ic_car, bean);
                } else if (bean.isBranch()) {
                    anchorY = 0.9f;
                    view = createMarkerView(context,
                            R.mipmap.ic_point, bean);
                } else if (bean.isChargingPile()) {
                    anchorY = 1f;
                    view = createMarkerView(context,
                            R.mipmap.ic_point_charge, bean);
                }
                if (view != null) {
                    mapController.addMarker(new LatLng(lat, lng), view, anchorX, anchorY, bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError("MapUtils drawBranches " + ex.toString());
        }
    }

    public static void drawBranchMarkers(final Context context,
                                         final MapController mapController,
                                         final List<ReturnCarBranchData.BranchListBean> branchList,
                                         List<MapMarker> mapMarkerList) {
        try {
            // With a null mapMarkerList nothing is drawn. Otherwise each MapMarker returned by
            // addMarker is appended, so the list holds every marker this call placed, added to
            // whatever it held before.
            if (mapMarkerList != null) {
                for (ReturnCarBranchData.BranchListBean bean : branchList) {
                    double lat = Double.parseDouble(bean.getLatitude());
                    double lng = Double.parseDouble(bean.getLongitude());

                    float anchorX = 0.5f;
                    float anchorY = 0.9f;
                    View view = null;

                    view = createBranchMarkerView(context, bean);

                    if (view != null) {
                        mapMarkerList.add(mapController.addMarker(new LatLng(lat, lng), view, anchorX, anchorY, bean));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError("MapUtils drawBranches " + ex.toString());
        }
    }

    /**
     * Cars show no count. For other beans, an empty vehicle count shows R.string.zero; otherwise
     * the count string is shown as given.
     */
    private static void updateMarkerText(BranchBean bean, TextView tvNum) {
        if (!bean.isCar()) {
            tvNum.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(bean.getVehCount())) {
                tvNum.setText(R.string.zero);
            } else {
                tvNum.setText(bean.getVehCount());
            }
        }
    }

    private static void drawCircleFence(FenceBean bean, MapController mapController) {
        try {

            String pointStr = bean.getArea();
            // The area has the form "a,b;r": the pair before the semicolon gives the centre and
            // the value after it gives the radius. For example, "1.5,2.5;300" adds a circle at
            // LatLng(2.5, 1.5) with radius 300. A string without the semicolon or comma throws
            // when indexed, and the exception is caught and logged.
            if (pointStr != null && !TextUtils.isEmpty(pointStr)) {
                String[] temp = pointStr.split(";");
                String[] point = temp[0].split(",");
                Double lat = NumberParser.parseDouble(point[0]);
                Double lng = NumberParser.parseDouble(point[1]);
                Double radius = NumberParser.parseDouble(temp[1]);
                mapController.addCircle(new LatLng(lng, lat), radius);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError("MapUtils drawCircleFence " + ex.toString());
        }
    }

    /**
     * 根据地图类型和地图坐标进行绘画
     *
     * @param fenceList 区域列表
     */
    public static void drawFences(List<FenceBean> fenceList, MapController mapController) {
        // fenceList must not be null. A null entry or a null controller skips only that iteration.
        for (int i = 0; i < fenceList.size(); i++) {
            FenceBean b = fenceList.get(i);
            if (mapController == null || b == null) {
                continue;
            }
            // Types 0 and 2 both draw polygons, type 1 draws a circle, and any other type is
            // ignored.
            switch (b.getAreaType()) {
                case 0:
                case 2:
                    drawPolygonFence(b, mapController);
                    break;
                case 1:
                    drawCircleFence(b, mapController);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 画多边形区域
     */
    private static void drawPolygonFence(FenceBean bean, MapController mapController) {
        try {
            List<LatLng> pointList = new ArrayList<>();

            String pointStr = bean.getArea();
            if (pointStr != null && !TextUtils.isEmpty(pointStr)) {
                // Each semicolon-separated pair becomes one vertex, with its two numbers in
                // swapped order in LatLng. For example, "1.5,2.5;3.5,4.5" gives LatLng(2.5, 1.5)
                // and LatLng(4.5, 3.5). addPolygon is reached only after the loop completes, so an
                // exception from any pair means no polygon is drawn.
                String[] points = bean.getArea().split(";");

                for (int i = 0, n = points.length; i < n; i++) {
                    String[] point = points[i].split(",");
                    Double lat = NumberParser.parseDouble(point[0]);
                    Double lng = NumberParser.parseDouble(point[1]);
                    pointList.add(new LatLng(lng, lat));
                }

                mapController.addPolygon(pointList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError("MapUtils drawPolygonFence " + ex.toString());
        }
    }
}
