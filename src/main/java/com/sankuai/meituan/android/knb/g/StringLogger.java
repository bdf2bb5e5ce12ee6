/*
 * Deprecated logger whose info, warn and error methods all discard the message.
 */
package com.sankuai.meituan.android.knb.g;

@Deprecated
public class StringLogger {
    public void info(String msg) {
    }

    public void warn(String msg) {
    }

    public void error(String msg) {
    }
}
