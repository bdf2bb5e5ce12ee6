/*
 * Binder interface through which another process fetches SSOInfo. Stub is the serving side:
 * asInterface returns the local object in-process or wraps a remote binder in Proxy2, and
 * onTransact unpacks incoming calls. Proxy2 writes the interface token, sends transaction 1, then
 * reads an exception header, a presence flag and, if present, the parcelled SSOInfo. Both sides
 * must keep this exact write and read order.
 */
package com.meituan.passport.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteSSOService extends IInterface{
    SSOInfo getSSOInfo() throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteSSOService {
        private static final String DESCRIPTOR = "com.meituan.passport.sso.IRemoteSSOService";
        static final int TRANSACTION_getSSOInfo = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself, so same-process callers skip parceling.
            this.attachInterface(this, "com.meituan.passport.sso.IRemoteSSOService");
        }

        public static IRemoteSSOService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.meituan.passport.sso.IRemoteSSOService");
                // A null result, or one of another type, means the binder lives elsewhere, so
                // calls go through Proxy2.
                return iin != null && iin instanceof IRemoteSSOService?(IRemoteSSOService)iin: new Proxy2(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Throws SecurityException if the caller did not write this descriptor first,
                    // as Proxy2 does.
                    data.enforceInterface("com.meituan.passport.sso.IRemoteSSOService");
                    SSOInfo _result = this.getSSOInfo();
                    reply.writeNoException();
                    // The int written first tells the reader whether an SSOInfo follows: 1 then
                    // the parcel, 0 for null.
                    if(_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // This code is answered with the descriptor string alone.
                case 1598968902:
                    reply.writeString("com.meituan.passport.sso.IRemoteSSOService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements IRemoteSSOService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public SSOInfo getSSOInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                SSOInfo _result;
                try {
                    _data.writeInterfaceToken("com.meituan.passport.sso.IRemoteSSOService");
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote before its result.
                    _reply.readException();
                    if(_reply.readInt() != 0) {
                        _result = SSOInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled even when transact or reading throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
