/*
 * Answers three questions about verification type codes through one static registry: whether a
 * code is known, whether it is hidden, and what the title text is for a list of codes.
 * TypeRegistry fills a code-to-name map in static initialisers, then copies the hidden codes into
 * that map, so every hidden code also counts as known.
 */
package com.meituan.android.yoda.typecheck;

import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.Map;

public final class TypeDescriptions {
    /** 获取验证标题内容，类似 验证短信+滑块 */
    public static String describeTypes(List<Integer> types) {
        return TypeRegistry.getInstance().describeTypes(types);
    }

    /** 后台返回的类型数字(类型数字),在客户端中是否支持(针对客户端来说的) */
    public static boolean isKnownType(int type) {
        return TypeRegistry.getInstance().containsType(type);
    }

    /** 此类型是否为隐藏类型 */
    public static boolean isHiddenType(int type) {
        return TypeRegistry.getInstance().containsHiddenType(type);
    }


    private static class TypeRegistry {

        // 类型说明的注册表
        private static ArrayMap<Integer, String> typeNames = new ArrayMap<>();
        static {
            typeNames.put(1, "图片");
            typeNames.put(4, "短信");
            typeNames.put(18, "支付密码");
            typeNames.put(40, "语音");
            typeNames.put(71, "滑块");
            typeNames.put(79, "历史地理位置");
            typeNames.put(87, "补全手机号");
            typeNames.put(89, "生日");
            typeNames.put(90, "支付编号");
        }

        // 不展示在页面上的隐藏类型
        private static Map<Integer, String> hiddenTypeNames = new ArrayMap<>();
        static {
            // Five codes at the top of the int range, from Integer.MAX_VALUE down to 2147483643,
            // are registered as hidden.
            hiddenTypeNames.put(Integer.MAX_VALUE, "");
            hiddenTypeNames.put(2147483646, "");
            hiddenTypeNames.put(2147483645, "");
            hiddenTypeNames.put(2147483644, "");
            hiddenTypeNames.put(2147483643, "");
            // Runs after the block above, so the hidden codes join typeNames with empty names and
            // then pass isKnownType.
            typeNames.putAll(hiddenTypeNames);
        }

        private static TypeRegistry INSTANCE = new TypeRegistry();

        public static TypeRegistry getInstance() {
            return INSTANCE;
        }

        /** 拼接验证的标题，类似 验证短信+滑块 */
        String describeTypes(List<Integer> types) {
            StringBuilder result = new StringBuilder("验证");  // 初始化"验证"二字
            // Names are joined with '+' after the fixed prefix. E.g. [4,71] gives 验证短信+滑块, and
            // [4,999] gives 验证短信+ because unknown or hidden codes map to "". An empty list gives
            // just 验证.
            for (int i = 0; i < types.size(); i++) {
                if (i == 0) {
                    result.append(getTypeName(types.get(i)));  // "验证短信"
                } else {
                    result.append('+').append(getTypeName(types.get(i)));
                }
            }
            return result.toString();
        }

        boolean containsType(int type) {
            for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
                // Linear scan over the entries; the Integer key is unboxed for the == comparison,
                // so values are compared, not references.
                if (entry.getKey() == type) {
                    return true;
                }
            }
            return false;
        }

        String getTypeName(int type) {
            for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
                if (entry.getKey() == type) {
                    return entry.getValue();
                }
            }
            return "";
        }

        boolean containsHiddenType(int type) {
            for (Map.Entry<Integer, String> entry : hiddenTypeNames.entrySet()) {
                if (entry.getKey() == type) {
                    return true;
                }
            }
            return false;
        }
    }

}
