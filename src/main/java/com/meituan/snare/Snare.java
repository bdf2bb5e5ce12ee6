/*
 * Collects crash-reporting configs and, on the first registration, installs a Java exception
 * catcher and a JNI exception catcher that both route into one synchronized crash handler. On a
 * crash, the handler renders the stack trace and bumps a per-type counter in shared preferences.
 * It then asks each registered config's strategy whether to report, and builds a CrashReport for
 * that config's reporter if allowed. Type 1 marks Java crashes and type 2 crashes from the JNI
 * catcher throughout. The counter write needs appContext, which only register sets.
 */
package com.meituan.snare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.snare.core.ExceptionListener;
import com.meituan.snare.core.JNIExceptionCatcher;
import com.meituan.snare.core.JavaExceptionCatcher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.UUID;

public class Snare {
    //application context
    private static Context appContext;

    private static final Object lock = new Object();

    /**
     * Appended under lock in register; onCrash iterates over a clone so its loop sees a fixed
     * snapshot.
     */
    private static ArrayList<SnareConfig> reporters = new ArrayList<SnareConfig>();

    private static boolean initialized = false;

    private static SharedPreferences getStatusPrefs(Context context) {
        return context.getSharedPreferences("snareStatus", Context.MODE_PRIVATE);
    }

    /**
     * Only types 1 and 2 have keys; any other type yields null, which incrementCount then skips.
     */
    private static String getCountKey(int type) {
        String key = null;
        switch (type) {
            case 1:
                key = "java_exception_count";
                break;
            case 2:
                key = "jni_exception_count";
                break;
        }
        return key;
    }

    /**
     * The synchronized flag check makes repeated register calls install the catchers only once.
     */
    private static synchronized void initNativeCatchers() {
        if (!initialized) {
            initialized = true;
            new JavaExceptionCatcher().setListener(new ExceptionListener() {
                @Override
                public void onException(Thread t, Throwable e) {
                    onCrash(1, t, e);
                }
            });
            new JNIExceptionCatcher().register(new ExceptionListener() {
                @Override
                public void onException(Thread t, Throwable e) {
                    onCrash(2, t, e);
                }
            });
        }
    }

    /**
     * Read-modify-write of a stored int, e.g. 3 becomes 4; commit writes synchronously, so the
     * count is saved before the crashing process goes on.
     */
    private static void incrementCount(Context context, int type) {
        SharedPreferences sp = getStatusPrefs(context);
        String key = getCountKey(type);
        if (!TextUtils.isEmpty(key)) {
            int count = sp.getInt(key, 0);
            count++;
            sp.edit().putInt(key, count).commit();
        }
    }

    public static void register(SnareConfig snare) {
        initNativeCatchers();

        synchronized (lock) {
            reporters.add(snare);
            // Only the first registered config's context is kept; later configs' contexts are
            // ignored here.
            if (appContext == null) {
                appContext = snare.getContext().getApplicationContext();
            }
        }
    }

    private static void dispatch(SnareConfig snare, int type, String message, String uuid) {
        CrashReporter hr = snare.getReporter();
        if (hr != null) {
            ExtraInfoProvider infoProvider = snare.getExtraProvider();
            ExtraInfo extra = null;
            if (infoProvider != null) {
                extra = infoProvider.provide(snare);
            }
            // handlerInfo is read at dispatch time, so it includes any text that onCrash appended
            // for DefaultStrategy configs.
            hr.onReport(new CrashReport(type, message, message, extra, snare.handlerInfo.get()));
        }
    }

    /**
     * 对于多个handler 考虑上报策略的一些问题
     * 1. 如果定义了多个handler，考虑到每个handler里面需要定义自己的handler策略，在需要上报时分别回调所有handler；
     */
    private synchronized static void onCrash(int type, Thread t, Throwable e) {
        // The stack trace is rendered once and the same text is passed to every reporter.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);

        //get all of snare reporters
        @SuppressWarnings("unchecked")
        ArrayList<SnareConfig> _reportHandlers = (ArrayList<SnareConfig>) reporters.clone();

        //count + 1
        incrementCount(appContext, type);

        // uuid表示一次崩溃
        String uuid = UUID.randomUUID().toString();
        System.out.println("Crash GUID: " + uuid);
        for (SnareConfig snare : _reportHandlers) {
            boolean allow = false;
            ReportStrategy strategy = snare.getStrategy();
            // A null strategy means the config always reports.
            if (strategy == null || strategy.needReport(type, t, e, snare)) {
                // Only DefaultStrategy configs get the handler list appended, e.g. "x" becomes
                // "xallHandler:a[...],b[...];" for two configs named a and b.
                if (strategy instanceof DefaultStrategy) {
                    // 补充一下handler info
                    StringBuilder sb = new StringBuilder();
                    String handlerInfo = snare.handlerInfo.get();
                    if (handlerInfo != null && handlerInfo.length() > 0) {
                        sb.append(handlerInfo);
                    }
                    sb.append("allHandler:");
                    for (int i = 0; i < _reportHandlers.size(); i++) {
                        sb.append(_reportHandlers.get(i).getName()).append("[").append(_reportHandlers.get(i)).append("]");
                        // Puts a comma between entries but not after the last one.
                        if (i < _reportHandlers.size() - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append(";");
                    snare.handlerInfo.set(sb.toString());
                }
                allow = true;
            }

            if (allow) {
                dispatch(snare, type, stringWriter.toString(), uuid);
            }
        }
    }
}
