/*
 * Reports memory as byte counts in strings: the largest heap the runtime allows this process, and
 * total device RAM parsed from the first line of /proc/meminfo. Both are cached in static fields
 * shared by every instance; a value is kept once it is non-empty, so an "N/A" from a failed read
 * is cached as well.
 */
package com.meituan.metrics.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;

public class MemoryInfo {

    private static String maxMemoryCache;
    private static String totalMemoryCache;

    private String getTotalMemoryFallback(Context context) {
        return readMemInfoTotal(context);
    }

    /**
     * 该方法获取的实际上是应用当前被分配的最大内存.
     *
     * @param context 上下文
     * @return 应用内存大小
     */
    private String readMaxMemory(Context context) {
        // Runtime.maxMemory is already in bytes, for example 268435456 becomes "268435456".
        return Runtime.getRuntime().maxMemory() + "";
    }

    public String getMaxMemory(Context context) {
        if (TextUtils.isEmpty(maxMemoryCache)) {
            maxMemoryCache = readMaxMemory(context);
        }
        return maxMemoryCache;
    }

    public String getTotalMemory(Context context) {
        if (TextUtils.isEmpty(totalMemoryCache)) {
            totalMemoryCache = getTotalMemoryFallback(context);
        }
        return totalMemoryCache;
    }

    /**
     * 通过读取系统文件 /proc/meminfo 获取  总内存字节数 MemTotal .
     *
     * @param context 上下文
     * @return MemTotal
     */
    public String readMemInfoTotal(Context context) {
        // Returned unchanged if opening or reading the file throws an IOException.
        String memTotal = "N/A";

        try {
            FileReader memInfoReader = new FileReader("/proc/meminfo");
            BufferedReader memInfoBuff = new BufferedReader(memInfoReader, 8192);
            String str = memInfoBuff.readLine();
            // A first line such as "MemTotal:  3809040 kB" splits into "MemTotal:", "3809040" and
            // "kB", so index 1 holds the count in kilobytes.
            String[] memInfoArray = str.split("\\s+");
            for (String num : memInfoArray) {
                Log.i(str, num + "\t");
            }
            if (TextUtils.isEmpty(memInfoArray[1])) {
                return "N/A";
            }
            // Converts kilobytes to bytes: 3809040 times 1024 gives 3900456960.
            memTotal = new BigDecimal(memInfoArray[1]).multiply(new BigDecimal(1024)).longValue() + "";

            memInfoBuff.close();
            memInfoReader.close();
            return memTotal;
        } catch (IOException e) {
            return memTotal;
        }
    }
}
