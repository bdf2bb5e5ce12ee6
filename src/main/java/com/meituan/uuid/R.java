package com.meituan.uuid;

public final class R
{
}
