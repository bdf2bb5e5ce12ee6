package com.sankuai.meituan.mtzcmap;

public final class R {

    public static final class string {
        public static final int app_name = 2131361832;
    }

    public static final class layout {
        public static final int map_2d_sdk_fragment_map = 2130968736;
        public static final int texture_support_map_fragment = 2130968836;
        public static final int tip_marker = 2130968837;
        public static final int map_service_cluster_text_bubble = 2130968739;
    }

    public static final class id {
        public static final int text = 2131689581;
        public static final int mapsdk_mapview = 2131690258;
    }

    public static final class drawable {
        public static final int ic_location_arrow = 2130837726;
        public static final int img_tooltips = 2130837763;
        public static final int mapsdk_node_bus = 2130837782;
        public static final int mapsdk_node_car = 2130837783;
        public static final int mapsdk_node_end = 2130837784;
        public static final int mapsdk_node_ride = 2130837785;
        public static final int mapsdk_node_start = 2130837786;
        public static final int mapsdk_node_walking = 2130837787;
        public static final int marker_default = 2130837788;
        public static final int amap_car = 2130837596;
        public static final int amap_man = 2130837598;
        public static final int amap_through = 2130837600;
    }

    public static final class style {
        public static final int MapService_Bubble_TextAppearance_Dark = 2131427555;
        public static final int MapService_Bubble_TextAppearance_Light = 2131427556;
        public static final int MapService_ClusterIcon_TextAppearance = 2131427557;
    }

}
