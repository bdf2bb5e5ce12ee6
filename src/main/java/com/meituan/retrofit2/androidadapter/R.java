package com.meituan.retrofit2.androidadapter;

public final class R {
}
