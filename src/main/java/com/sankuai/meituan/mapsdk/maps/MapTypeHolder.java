/*
 * Process-wide map type in an AtomicInteger, seeded from MapsInitializer.getMapType() when the
 * class is initialized.
 */
package com.sankuai.meituan.mapsdk.maps;

import java.util.concurrent.atomic.AtomicInteger;

class MapTypeHolder {
    private static AtomicInteger mapType = new AtomicInteger(MapsInitializer.getMapType());

    static int getMapType(){
        return mapType.get();
    }

    static void setMapType(int mapType){
        MapTypeHolder.mapType.set(mapType);
    }
}
