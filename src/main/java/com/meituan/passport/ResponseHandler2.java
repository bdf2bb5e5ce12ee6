/*
 * A result handler contract with a plain onNext and a variant that also receives a Condition2
 * readiness check.
 */
package com.meituan.passport;

public interface ResponseHandler2 {

    void onNext(Object data);

    void onNextWithCallback(Object data, ClassTargetRegistry.Condition2 condition2);
}
