// Stand-in for the MAP sign-in SDK's AIDL callback interface (the MAP SDK is Amazon's and cannot be had here),
// written as the AIDL compiler writes one: the two calls, a Stub that answers them from a Binder and a Proxy that
// makes them over one.
package com.amazon.identity.auth.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {
    void onSuccess(Bundle bundle) throws RemoteException;

    void onError(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallback {
        static final String DESCRIPTOR = "com.amazon.identity.auth.device.callback.IRemoteCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (code == FIRST_CALL_TRANSACTION) {
                onSuccess(bundle);
            } else {
                onError(bundle);
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IRemoteCallback {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(Bundle bundle) throws RemoteException {
                call(FIRST_CALL_TRANSACTION, bundle);
            }

            @Override
            public void onError(Bundle bundle) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 1, bundle);
            }

            private void call(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(bundle != null ? 1 : 0);
                    if (bundle != null) {
                        bundle.writeToParcel(data, 0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
