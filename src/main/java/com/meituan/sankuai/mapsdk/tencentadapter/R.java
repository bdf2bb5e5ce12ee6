package com.meituan.sankuai.mapsdk.tencentadapter;

public final class R {


    public static final class string {

        public static final int app_name = 2131361832;


    }


    public static final class id {

        public static final int mapsdk_mapview = 2131690258;


    }

    public static final class layout {

        public static final int texture_support_map_fragment = 2130968836;
        public static final int map_2d_sdk_fragment_map = 2130968736;

    }

    public final static class drawable {


        /**
         * 起点
         */
        public static final int mapsdk_node_start = 2130837786;
        /**
         * 终点
         */
        public static final int mapsdk_node_end = 2130837784;
        /**
         * 公交
         */
        public static final int mapsdk_node_bus = 2130837782;
        /**
         * 自驾
         */
        public static final int mapsdk_node_car = 2130837783;

        public static final int marker_default = 2130837788;
        /**
         * 骑行
         */
        public static final int mapsdk_node_ride = 2130837785;
        /**
         * 步行
         */
        public static final int mapsdk_node_walking = 2130837787;

    }
}
