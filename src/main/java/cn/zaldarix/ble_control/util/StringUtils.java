/*
 * Lenient string helpers. isBlank decides emptiness for the other helpers here and for
 * BluetoothUtils, parseNumber and parseInteger pull a number out of mixed text, and toHex writes a
 * string's bytes as hex digits.
 */
package cn.zaldarix.ble_control.util;

public class StringUtils {

    public static Integer parseInteger(String s) {
        // Truncates toward zero, so -3.7 gives -3; text that cannot be parsed gives null.
        Double d = parseNumber(s);
        return d != null ? d.intValue() : null;
    }

    public static Double parseNumber(String s) {
        if (isBlank(s)) return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Every other character is dropped before parsing. So 12.5kg gives 12.5, but v1-2
            // becomes 1-2, which fails Double.valueOf and returns null.
            if (c >= '0' && c <= '9' || c == '.' || c == '-')
                sb.append(c);
        }

        String str = sb.toString();
        if (isBlank(str)) return null;

        Double d;
        try {
            d = Double.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return d;
    }

    public static boolean isBlank(String str) {
        // The literal text null in any letter case counts as blank, as does text made only of
        // spaces, tabs, CR and LF.
        if (str == null || "".equals(str) || "null".equalsIgnoreCase(str))
            return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
                continue;
            return false;
        }
        return true;
    }

    public static String toHex(String s) {

        // getBytes uses the platform default charset.
        byte[] chars = s.getBytes();
        int[] num = new int[chars.length];
        //将字节数组变为整形数组
        for (int i = 0; i < num.length; i++) {
            num[i] = chars[i] & 0xff;
        }

        //定义保存为16进制的序列
        StringBuffer strbuff2 = new StringBuffer();
        //转换为16进制

        for (int z = 0; z < num.length; z++) {
            // Digits are not zero-padded: AB plus a newline gives 41, 42 and a, joined as 4142a,
            // so any byte below 0x10 contributes a single lowercase digit.
            String hexnum = Integer.toString(num[z], 16);
            strbuff2.append(hexnum);
        }
        String temp2 = strbuff2.toString();
        return temp2;
    }
}
