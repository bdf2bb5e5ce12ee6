/*
 * Gives the passport UUID provider a synchronous lookup that asks the UuidManager singleton for
 * the UUID of the application passed in at construction.
 */
package com.meituan.smartcar.component.sdk;

import com.quavero.mtchx.RentalApplication;
import com.meituan.passport.core.UuidProvider;
import com.meituan.uuid.UuidManager;

import java.io.IOException;

public class UUIDHookImpl extends UuidProvider {

    private RentalApplication mApplication;

    public UUIDHookImpl(RentalApplication application) {
        mApplication = application;
    }

    @Override
    protected String syncRequestUUID() throws IOException {
        return UuidManager.getInstance().getUuid(mApplication);
    }
}
