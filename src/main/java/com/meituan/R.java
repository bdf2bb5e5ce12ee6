package com.meituan;

public final class R {

}
