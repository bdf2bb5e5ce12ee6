package com.meituan.android.interfaces;

public final class R {
}
