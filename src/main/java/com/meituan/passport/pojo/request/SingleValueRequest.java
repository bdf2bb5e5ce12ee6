/*
 * Wraps a single converter. fillParams is not overridden, so buildParams yields only the extras,
 * and isValid requires value to be set.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

public class SingleValueRequest<T> extends BaseRequest2 {
    public ParamConverter<T> value;

    public SingleValueRequest(ParamConverter<T> value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && value != null;
    }

    @Override
    protected void release() {
        super.release();
        value.prepare();
    }
}
