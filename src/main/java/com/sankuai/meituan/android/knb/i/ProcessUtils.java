/*
 * Looks up process names by pid from the kernel's cmdline file and keeps a small pid-to-name cache
 * that is emptied whenever it grows past ten entries. isMainProcess builds on this by comparing
 * the current process's name with the package name.
 */
package com.sankuai.meituan.android.knb.i;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sankuai.meituan.android.knb.KnbSdk;

import java.io.FileInputStream;
import java.util.List;

/**
 * 用于获取进程名称
 */

public final class ProcessUtils {
    /**
     * The initial capacity is 10, and getProcessName clears the array once it holds more than 10
     * entries.
     */
    private final static SparseArray<String> processNameCache = new SparseArray<>(10);

    public static String getProcessName(int pid) {
        FileInputStream fis = null;
        String result = null;
        try {
            result = processNameCache.get(pid);
            if (TextUtils.isEmpty(result)) {
                // cmdline holds the argv strings, each ended by a zero byte, and the first string
                // is the process name.
                String pidPath = String.format("/proc/%d/cmdline", pid);
                fis = new FileInputStream(pidPath);
                // A single read takes at most 1024 bytes; an empty file makes read return -1, the
                // loop never runs, and result stays null.
                byte[] buffer = new byte[1024];
                int len = fis.read(buffer);
                for (int i = 0; i < len; i++) {
                    // The first zero byte ends the name; for example, the bytes of "com.app:push"
                    // followed by a zero give "com.app:push".
                    if (buffer[i] == 0) {
                        result = new String(buffer, 0, i);
                        // only a name ended by a zero byte is cached
                        if (processNameCache.size() > 10) {
                            processNameCache.clear();
                        }

                        // append is SparseArray's insert that is cheapest when keys arrive in
                        // increasing order.
                        processNameCache.append(pid, result);
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Outside test mode, a failure returns whatever result holds at that point, which is
            // often null.
            if (KnbSdk.isTestMode()) {
                throw new RuntimeException(ignored);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Returns true only if the current process's name appears among the running app processes and
     * equals the package name. A null name, a null process list or any exception gives false.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String processName = getProcessName(Process.myPid());
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.processName.equals(processName)) {
                    return processName.equals(context.getPackageName());
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
