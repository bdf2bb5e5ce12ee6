/*
 * A BaseGeo over the given rings, which only code in this package can construct.
 */
package com.sankuai.meituan.mapsdk.mapcore.outline;

import java.util.ArrayList;

public class Taiwan extends BaseGeo {
    Taiwan(ArrayList<ArrayList<ArrayList<Double>>> rings) {
        super(rings);
    }
}
