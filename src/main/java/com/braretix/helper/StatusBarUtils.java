package com.braretix.helper;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * set meizu status bar dark mode
     *
     * @param window   need to set darkmode's Window
     * @param darkmode flag if is dark mode
     * @return succes or not
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean darkmode) {
        // Starts true and is cleared on null window or any reflection failure, so false also
        // covers windows without the vendor fields.
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both members are looked up by name on the platform class; any missing one throws
                // and the method returns false without touching the window.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so no instance is passed; the flags field is per
                // instance and read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    // Only the one bit is set or cleared, keeping the other bits in the flags
                    // value.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited attributes take effect only once written back to the window.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * set MIUI darkmode statusbar
     *
     * @param window   need to set darkmode's Window
     * @param darkmode flag if is dark mode
     * @return succes or not
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean darkmode) {
        boolean result = true;
        if (window != null) {
            // The method is looked up on the window's runtime class, not on Window itself.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // The second argument is the mask of bits to change, so passing the flag as
                    // value sets it and passing 0 clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
