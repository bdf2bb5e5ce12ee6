package com.sankuai.meituan.mapsdk.probe;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TxProbeTest {
    @Test
    public void probe() {
        com.tencent.tencentmap.mapsdk.maps.TextureMapView v = new com.tencent.tencentmap.mapsdk.maps.TextureMapView(RuntimeEnvironment.getApplication());
        com.tencent.tencentmap.mapsdk.maps.TencentMap m = v.getMap();
        System.out.println("MAP " + m);
        com.tencent.tencentmap.mapsdk.maps.model.Marker mk = m.addMarker(new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(39.9, 116.4)));
        System.out.println("MK " + mk + " " + mk.getPosition());
        m.moveCamera(com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLngZoom(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(39.9, 116.4), 12));
        System.out.println("CAM " + m.getCameraPosition());
    }
}
