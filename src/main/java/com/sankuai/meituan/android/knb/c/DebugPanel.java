/*
 * Keeps a static registry of debug toggles keyed by integer tag, each with an optional handler
 * held strongly or weakly, and shows them as a list dialog. The static block registers four
 * toggles when the class loads, and tags 0 and 3 share uaHandler. Callers read a toggle's effect
 * through getToggleValue, which yields null unless that toggle is enabled. showDebugPanel builds
 * one row per toggle from its label and either the handler's description or the on/off status, and
 * a click passes the toggle to its handler. All state lives in static SparseArrays with no
 * locking.
 */
package com.sankuai.meituan.android.knb.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dianping.jsbridge.JsBridge;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.android.knb.d.WebResourceLoader;

import java.lang.ref.WeakReference;

/**
 * 这个工具类可以将一些资源动态配置化
 * <p>经过这个类配置之后的资源类似于switch，
 * 调用者可动态查询资源信息，例如现在使用的ua是哪个版本
 * <p>这个类还提供了一个debug面板，
 * 用户可以自行配置资源
 */
public final class DebugPanel {

    /**
     * Toggles by tag. SparseArray keeps keys in ascending order, so dialog row i is the toggle at
     * index i, in tag order 0 to 3.
     */
    private static final SparseArray<DebugToggle> toggles = new SparseArray<>();
    private static final SparseArray<DebugItemHandler> handlers = new SparseArray<>();
    /**
     * Fallback handlers that do not keep their owner alive. getHandler consults this map only when
     * no strong handler exists for the tag.
     */
    private static final SparseArray<WeakReference<DebugItemHandler>> weakHandlers = new SparseArray<>();

    private static final DebugItemHandler uaHandler = new DebugItemHandler() {
        @Override
        public String describe(int itemTag) {
            // Only tag 0 gets a custom description. For tag 3 it returns null, so the panel falls
            // back to the on/off status text.
            return itemTag == 0 ? ("will use: " + JsBridge.getUserAgent()) : null;
        }

        @Override
        public void onItemSelected(int itemTag, DebugToggle t) {
            if (itemTag == 0) {
                t.toggle();
            } else if (itemTag == 3) {
                t.toggle();
                // Mirrors the AppMock toggle into the flag that AppMockInterceptor checks before
                // rerouting requests.
                WebResourceLoader.mockEnabled = t.enabled;
            }
        }
    };

    static {
        try {
            // Tag 0's resolve swaps TitansX and TitansNoX in the UA passed as args[0]. For example
            // "... TitansX/1.0" becomes "... TitansNoX/1.0". A UA containing neither marker is
            // returned unchanged.
            registerToggle(0,
                    new DebugToggle("TitansX/TitansNoX UA转换") {
                        // Caches the first result. Later calls return it no matter what args they
                        // pass, so the first UA seen decides the value.
                        String convertedUA;

                        @Override
                        <T> T resolve(Class<T> returnType, Object... args) {
                            if (!TextUtils.isEmpty(convertedUA)) {
                                return returnType.cast(convertedUA);
                            }
                            String originUA = (String) args[0];
                            if (originUA.contains("TitansX")) {
                                originUA = originUA.replaceAll("TitansX", "TitansNoX");
                            } else if (originUA.contains("TitansNoX")) {
                                originUA = originUA.replaceAll("TitansNoX", "TitansX");
                            }
                            convertedUA = originUA;
                            return returnType.cast(convertedUA);
                        }
                    }, uaHandler);
            // Tags 1 and 2 have no handler here, so clicking them does nothing unless
            // registerHandler or registerWeakHandler supplies one.
            registerToggle(1, new DebugToggle("刷新"), null);
            registerToggle(2, new DebugToggle("复制URL"), null);
            registerToggle(3, new DebugToggle("AppMock"), uaHandler);
        } catch (Throwable e) {
            // Outside test mode, a failure while registering is swallowed, leaving whatever
            // toggles were registered before it.
            if (KnbSdk.isTestMode()) {
                throw e;
            }
        }
    }

    public static <T> T getToggleValue(int itemTag, Class<T> returnType, Object... args) {
        try {
            DebugToggle t = toggles.get(itemTag);
            // Returns null for an unknown tag, a disabled toggle, or a toggle that uses the base
            // resolve. Exceptions from resolve, such as tag 0 called with no args, become null
            // unless in test mode.
            return t != null && t.enabled ? t.resolve(returnType, args) : null;
        } catch (Throwable e) {
            if (KnbSdk.isTestMode()) {
                throw e;
            }
        }
        return null;
    }

    public static void registerHandler(int itemTag, DebugItemHandler handler) {
        handlers.put(itemTag, handler);
    }

    private static void registerToggle(int itemTag, DebugToggle toggle, DebugItemHandler handler) {
        toggles.put(itemTag, toggle);
        if (handler != null) {
            registerHandler(itemTag, handler);
        }
    }

    public static void showDebugPanel(Activity act) {
        // A null activity throws only in test mode. Otherwise the call does nothing.
        if (act == null) {
            if (KnbSdk.isTestMode()) {
                throw new NullPointerException();
            } else {
                return;
            }
        }
        String[] descs = new String[toggles.size()];
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < descs.length; i++) {
            if (i > 0) {
                // One builder is reused for all rows, so it is cleared before each row after the
                // first.
                builder.delete(0, builder.length());
            }
            builder.append(toggles.valueAt(i).label);

            int itemTag = toggles.keyAt(i);
            DebugItemHandler handler = getHandler(itemTag);
            String s = null;
            if (handler != null) {
                s = handler.describe(itemTag);
            }
            if (s == null) {
                s = toggles.valueAt(i).getStatusText();
            }
            // An empty description adds no second line, leaving just the label.
            if (!TextUtils.isEmpty(s)) {
                builder.append('\n').append(s);
            }
            descs[i] = builder.toString();
        }
        new AlertDialog.Builder(act).setTitle("调试面板").setItems(descs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the clicked row back to its tag by index. This relies on the toggles map
                // being unchanged since the dialog was built.
                int itemTag = toggles.keyAt(which);
                DebugItemHandler handler = getHandler(itemTag);
                if (handler != null) {
                    handler.onItemSelected(itemTag, toggles.valueAt(which));
                }
            }
        }).show();
    }

    /**
     * A strong handler wins. A weak one yields null once its referent has been collected.
     */
    private static DebugItemHandler getHandler(int itemTag) {
        DebugItemHandler handler = handlers.get(itemTag);
        if (handler == null) {
            WeakReference<DebugItemHandler> ref = weakHandlers.get(itemTag);
            if (ref != null) {
                handler = ref.get();
            }
        }
        return handler;
    }

    public static void registerWeakHandler(int itemTag, DebugItemHandler handler) {
        weakHandlers.put(itemTag, new WeakReference<>(handler));
    }

    /**
     * A toggle starts disabled, since enabled defaults to false. Its state changes only through
     * toggle().
     */
    public static class DebugToggle {
        final String label;
        boolean enabled;

        DebugToggle(String label) {
            this.label = label;
        }

        <T> T resolve(Class<T> returnType, Object... args) {
            // Base toggles carry no value. Subclasses override this to compute one while enabled.
            return null;
        }

        public final boolean toggle() {
            enabled = !enabled;
            return enabled;
        }

        public String getStatusText() {
            return enabled ? "开" : "关";
        }
    }

    /**
     * 描述和点击事件的响应
     */
    public interface DebugItemHandler {
        /**
         * @return 如果有其他的信息需要展示的话，返回这些信息的描述 using: xxxxx
         */
        String describe(int itemTag);

        /**
         * 点击响应
         */
        void onItemSelected(int itemTag, DebugToggle t);
    }

}
