/*
 * Mutable record that Logger stores and hands out by reference, so a change made to what get()
 * returns is seen by later readers.
 */
package com.meituan.android.yoda.typecheck;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyEventListener;

/**
 * What a request code's page data holds: the caller's listener, the answer, and the verify type groups it asks for
 * ({@link Logger#record} fills typeList).
 */
public class TypeCheckInfo {
    public VerifyEventListener callback;
    public YodaResult result;
    public TypeChecker typeList;
}
