/*
 * Gathers app and device facts for requests (manifest token, version name, package name, process
 * name, SIM operator) and caches each in a static field. Each getter calls its reader only while
 * the cached value is null or empty, so a failed read is retried on the next call. The readers
 * catch errors and return "" in place of throwing, except the token, which can come back null when
 * the manifest lacks the key. isMainProcess is separate: it compares the package name with the
 * process name found by reflection.
 */
package com.meituan.android.common.horn;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class AppInfo {
  /**
   * Public and writable from outside; getToken reads the manifest only while this is empty, so a
   * value set here wins.
   */
  public static String token;

  private static String versionName;
  private static String packageName;
  private static String processName;
  private static String simOperator;

  /**
   * Reads /proc/<pid>/cmdline one byte at a time; ISO-8859-1 maps each byte to one char. Returns
   * "" on any error.
   */
  private static String readProcessCmdline() {
    BufferedReader bufferedReader = null;
    try {
      bufferedReader = new BufferedReader(new InputStreamReader(
          new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
      int c;
      StringBuilder processName = new StringBuilder();
      // Stops on the first NUL (read gives 0) or at end of stream (-1), so only the first
      // argument, the process name, is kept.
      while ((c = bufferedReader.read()) > 0) {
        processName.append((char) c);
      }
      return processName.toString();
    } catch (Throwable t) {
      // ignore
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
      } catch (IOException e) {
      }
    }
    return "";
  }

  static String getToken(Context context) {
    if (TextUtils.isEmpty(token)) {
      token = readTokenFromManifest(context);
    }
    return token;
  }

  /**
   * Returns arg1 unless it is null or empty, e.g. ("", "x") gives "x".
   */
  static String firstNonEmpty(String arg1, String arg2) {
    return TextUtils.isEmpty(arg1) ? arg2 : arg1;
  }

  /**
   * Defaults to true, so any reflection failure counts as the main process.
   */
  static boolean isMainProcess(Context context) {
    boolean result = true;
    try {
      Class<?> cls = Class.forName("android.app.ActivityThread");
      Method m = cls.getDeclaredMethod("currentActivityThread");
      m.setAccessible(true);
      Object activityThread = m.invoke(null);
      Method n = cls.getDeclaredMethod("getProcessName");
      n.setAccessible(true);
      String processName = (String) n.invoke(activityThread);
      String packageName = context.getPackageName();
      // Case-insensitive match, so a secondary process such as "pkg:remote" gives false.
      result = packageName.equalsIgnoreCase(processName);
    } catch (Throwable ignored) {
    }
    return result;
  }

  static String getVersionName(Context context) {
    if (TextUtils.isEmpty(AppInfo.versionName)) {
      versionName = readVersionName(context);
    }
    return versionName;
  }

  static String getPackageName(Context context) {
    if (TextUtils.isEmpty(AppInfo.packageName)) {
      packageName = readPackageName(context);
    }
    return packageName;
  }

  static String getProcessName(Context context) {
    if (TextUtils.isEmpty(AppInfo.processName)) {
      processName = readProcessName(context);
    }
    return processName;
  }

  static String getSimOperator(Context context) {
    if (TextUtils.isEmpty(AppInfo.simOperator)) {
      simOperator = readSimOperator(context);
    }
    return simOperator;
  }

  private static String readTokenFromManifest(Context context) {
    if (context == null) {
      return "";
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      // GET_META_DATA is needed for info.metaData to be filled in.
      ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // A missing key yields null; a null metaData throws, and the catch turns that into "".
      String token = info.metaData.getString("horn_token");
      HornLog.debug("HORN_DEBUG", token);
      return token;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return "";
    }
  }

  private static String readVersionName(Context context) {
    if (context == null) {
      return "";
    }
    String versionName = "";
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_CONFIGURATIONS);
      versionName = packageInfo.versionName;
    } catch (Throwable ignored) {

    }
    return versionName;
  }

  private static String readPackageName(Context context) {
    if (context == null) {
      return "";
    }
    String packageName = "";
    try {
      packageName = context.getPackageName();
    } catch (Throwable ignored) {

    }

    return packageName;
  }

  /**
   * Asks ActivityManager first, falls back to /proc cmdline, then swaps colons for underscores,
   * e.g. "com.app:push" becomes "com.app_push".
   */
  private static String readProcessName(Context context) {
    if (context == null) {
      return "";
    }
    String processName = findProcessNameByPid(context);
    if (TextUtils.isEmpty(processName)) {
      processName = readProcessCmdline();
    }
    if (TextUtils.isEmpty(processName)) {
      return "";
    }
    return processName.replace(":", "_");
  }

  private static String findProcessNameByPid(Context context) {
    String processName = "";
    try {
      final int pid = android.os.Process.myPid();
      final ActivityManager manager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> infos;
      // getRunningAppProcesses may return null, which leaves the result "".
      if ((infos = manager.getRunningAppProcesses()) != null) {
        for (final ActivityManager.RunningAppProcessInfo info : infos) {
          if (info.pid == pid) {
            processName = info.processName;
            break;
          }
        }
      }
    } catch (Throwable ignored) {
    }
    return processName;
  }

  /**
   * A null context or TelephonyManager throws inside the try and gives "".
   */
  private static String readSimOperator(Context context) {
    String simOperator = "";
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      simOperator = !TextUtils.isEmpty(telephonyManager.getSimOperator())
          ? telephonyManager.getSimOperator()
          : "";
    } catch (Exception ignored) {

    }
    return simOperator;
  }
}
