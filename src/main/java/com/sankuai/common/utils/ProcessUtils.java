/*
 * Finds the name of the current process and decides whether it is the app's main process, caching
 * both answers in static fields. getProcessName tries three sources in order and stores the first
 * non-empty result: the ActivityThread internals via reflection (main thread only), then the
 * ActivityManager's running-process list matched by pid (only when a context is given), then
 * /proc/<pid>/cmdline. isMainProcess builds on that name. It compares the name with the package
 * name, ignoring case, and remembers the verdict.
 */
package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 *类描述: 获取进程的名字
 */
public class ProcessUtils {

	/**
	 * -1 means not yet decided, 1 means the main process and 0 means another process. It is set
	 * only when both the process name and the package name were known.
	 */
	private static int processMatchState = -1;

	private static String processName;
	
	/**
	 * Returns null when called off the main thread, or when any reflective step throws, so that
	 * getProcessName falls through to its other sources.
	 */
	private static String getCurrentProcessName() {
		if(Looper.myLooper() == Looper.getMainLooper()){
			try {
				Class<?> cl1 = Class.forName("android.app.ActivityThread");
				
				Method m1 = cl1.getDeclaredMethod("currentActivityThread", (Class<?>[]) new Class[0]);
				m1.setAccessible(true);
				Object activityThread = m1.invoke(null, new Object[0]);
				
				Method m2 = cl1.getDeclaredMethod("getProcessName", (Class<?>[]) new Class[0]);
				m2.setAccessible(true);
				String processName = (String) m2.invoke(activityThread, new Object[0]);
				return processName;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取进程名
	 *
	 * @param context
	 * @return
	 */
	public static String getProcessName(Context context) {
		
		// A cached non-empty name short-circuits every lookup. A null or empty one starts a fresh
		// search each time.
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}
		processName = getCurrentProcessName();
		
		// Without a context the ActivityManager lookup is skipped and the search goes straight to
		// the /proc read.
		if(context!=null){
			if (!TextUtils.isEmpty(processName)) {
				return processName;
			}
			processName = getProcessNameFromManager(context);	
		}

		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}
		// This can still be null. It is stored anyway, and because of the emptiness check above
		// the next call searches again.
		processName = readProcessNameFromCmdline();
		return processName;
	}

	private static String readProcessNameFromCmdline(){
		BufferedReader reader = null;
		String name = null;
		try {
			File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
			reader = new BufferedReader(new FileReader(cmdlineFile));
			
			// If the file is empty, readLine returns null and this line throws. The catch then
			// leaves name as null.
			name = reader.readLine().replaceAll("","").replace("\n", "");
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Throwable closeError) {
				closeError.printStackTrace();
			}
		}
		return name;
	}
	/**
	 * 判断是否是应用的主进程
	 *
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context) {
		boolean matchRet;
		// A decided verdict is reused without touching the context.
		if (processMatchState != -1) {
			matchRet = processMatchState == 1;
		} else {
			if (TextUtils.isEmpty(processName)){
				processName = getProcessName(context);
			}
			String packageName = null;
			if (context != null){
				packageName = context.getPackageName();
			}

			if (processName != null && packageName != null) {
				matchRet = processName.equalsIgnoreCase(packageName);
				processMatchState = matchRet ? 1 : 0;
			} else {
				// Without both names the process is taken as the main one, and nothing is cached
				matchRet = true;
			}
		}

		return matchRet;
	}

	private static String getProcessNameFromManager(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// A null list, or no entry with our pid, falls through to null. For example, pid 1234
			// returns the processName of the entry whose pid is 1234.
			List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
			if (infos != null) {
				Iterator<ActivityManager.RunningAppProcessInfo> i = infos.iterator();
				while (i.hasNext()) {
					ActivityManager.RunningAppProcessInfo processInfo = i.next();
					if (processInfo.pid == pid) {
						return processInfo.processName;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
