/*
 * Empty holder for extra data that an ExtraInfoProvider attaches to reports.
 */
package com.meituan.snare;

public class ExtraInfo {
}
