/*
 * Finds the current process name by matching this process's pid against the running app process
 * list. It caches that name with a colon-free short form and a main-process flag. The first
 * context given to getInstance decides all three values for the life of the process.
 */
package com.meituan.android.common.locate.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 每个进程启动时构建一次
 * 用于从只能获取当前进程的Context或者没有Context的地方判定是否是主进程使用
 */
public class ProcessInfo {

	private String processName;
	private String shortProcessName;
	private boolean mainProcess;

	private static volatile ProcessInfo instance = null;

	private ProcessInfo(Context context) {
		processName = getCurrentProcessName(context);
		if (processName == null) {
			processName = "";
		}
		// Removes every colon, so "pkg:remote" becomes "pkgremote".
		shortProcessName = processName.replace(":", "");
		mainProcess = TextUtils.equals(context.getPackageName(), processName);
	}

	public static ProcessInfo getInstance(Context context) {
		// Double-checked locking; volatile makes the fully built instance visible to other
		// threads.
		if (instance == null) {
			synchronized (ProcessInfo.class) {
				if(instance == null) {
					instance = new ProcessInfo(context);
				}
			}
		}
		return instance;
	}

	private static String getCurrentProcessName(Context context) {
		String processName = null;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> app = am.getRunningAppProcesses();
			if (app != null) {
				Iterator<ActivityManager.RunningAppProcessInfo> iterator = app.iterator();
				while (iterator.hasNext()) {
					ActivityManager.RunningAppProcessInfo i = iterator.next();
					if (i.pid == android.os.Process.myPid()) {
						processName = i.processName;
						break;
					}
				}
			}
		} catch (Throwable t) {
			// Any failure is logged and leaves the name null. The constructor turns that into ""
			// and a non-main result.
			LogUtils.log(ProcessInfo.class, t);
		}
		return processName;
	}

	public boolean isMainProcess() {
		return mainProcess;
	}

	public String getShortProcessName() {
		return shortProcessName;
	}
}
