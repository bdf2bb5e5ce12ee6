/*
 * Caches device facts as strings in one process-wide instance: screen height, width and density
 * from the system display metrics, and maker and brand from Build. Each caching getter fills its
 * field on a call that finds it null or empty, then returns the cached string after that. init
 * calls all five caching getters and only then sets the volatile flag, so a thread that sees it
 * set also sees the filled fields. CPU ABIs are read fresh on each call, and isRooted checks two
 * fixed su paths.
 */
package com.meituan.metrics.device;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private volatile boolean initialized;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the screen and maker values once, off the main thread.
     */
    public void init(android.content.Context context) {
        getScreenHeight();
        getScreenWidth();
        getDensity();
        getManufacturer();
        getBrand();
        initialized = true;
    }

    /**
     * 屏幕高度.
     */
    private String screenHeight;
    /**
     * 屏幕宽度.
     */
    private String screenWidth;
    /**
     * the logical density of the display.
     */
    private String density;
    /**
     * 获取厂商、生产商.
     */
    private String manufacturer;
    /**
     * 获取品牌名称.
     */
    private String brand;

    /**
     * Runs "ls -l" on the path and reads only the first output line; for example "-rwsr-xr-x ..."
     * gives 's' at index 3 and returns true. No output, a line shorter than four characters, or an
     * IOException all give false, and the process is destroyed in every case.
     */
    private boolean hasExecPermission(String path) {
        Process process = null;
        boolean b;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String str = in.readLine();

            if (str != null && str.length() >= 4) {
                // owner execute bit (or setuid) in the permission string
                char flag = str.charAt(3);
                b = flag == 's' || flag == 'x';
                return b;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public String getScreenHeight() {
        if (TextUtils.isEmpty(screenHeight)) {
            // For example, a heightPixels value of 1920 is stored as "1920"; the value is read
            // from the system resources, not from the context passed to init.
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels + "";
        }
        return screenHeight;
    }

    public String getScreenWidth() {
        if (TextUtils.isEmpty(screenWidth)) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels + "";
        }
        return screenWidth;
    }

    public String getDensity() {
        if (TextUtils.isEmpty(density)) {
            density = Resources.getSystem().getDisplayMetrics().density + "";
        }
        return density;
    }

    public String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public String[] getCpuAbis() {
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    public String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public boolean isRooted() {
        boolean bool;

        // bool is true when each su path is either missing or lacks owner execute or setuid, so
        // the device counts as rooted if either path exists with that bit. Short-circuiting runs
        // the shell check only for a path that exists.
        bool = ((!new File("/system/bin/su").exists()) || (!hasExecPermission("/system/bin/su"))) &&
                ((!new File("/system/xbin/su").exists()) || (!hasExecPermission("/system/xbin/su")));
        return !bool;
    }
}
