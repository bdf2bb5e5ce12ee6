/*
 * Bound service that exposes SSOInfo to other apps through IRemoteSSOService. Each transaction is
 * checked first: the calling uid's first package name must pass SignatureChecker before the stub
 * decodes the call. getSSOInfo delegates to SSOInfoProvider, with this service as context.
 */
package com.meituan.passport.sso;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.android.base.util.ServiceForegroundHelper;

public class RemoteSSOService extends Service {
    private IRemoteSSOService.Stub binder = new IRemoteSSOService.Stub() {
        @Override
        public SSOInfo getSSOInfo() throws RemoteException {
            return SSOInfoProvider.getSSOInfo(RemoteSSOService.this);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final PackageManager packageManager = RemoteSSOService.this.getPackageManager();
            final String[] packages = packageManager.getPackagesForUid(getCallingUid());
            // A uid with no packages yields null, and such a call is refused.
            final String callingPackageName = packages != null && packages.length > 0 ? packages[0] : null;

            boolean retVal = callingPackageName != null && com.meituan.passport.sso.SignatureChecker.isTrustedPackage(RemoteSSOService.this, callingPackageName);

            if (retVal) {
                return super.onTransact(code, data, reply, flags);
            }

            // Returning false marks the transaction as not handled, so a refused caller gets no
            // reply data.
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance, whatever the intent.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceForegroundHelper.startForeground(this);
    }
}
