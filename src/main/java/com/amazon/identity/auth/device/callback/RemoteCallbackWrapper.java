/*
 * Lets a local Callback cross a process boundary as a binder and carries results back to it. The
 * sending side wraps the callback in a CallbackStub, and writeToParcel writes that stub's binder.
 * The Parcel constructor on the receiving side rebuilds an IRemoteCallback from the binder, using
 * either the local object or a proxy. onSuccess or onError on the rebuilt wrapper call through
 * that interface into CallbackStub, which posts the real callback through TaskRunner.
 */
package com.amazon.identity.auth.device.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.amazon.identity.auth.device.ErrorReporter;
import com.amazon.identity.auth.device.TaskRunner;
import com.amazon.identity.auth.device.api.Callback;

public class RemoteCallbackWrapper implements Parcelable, Callback {
    public static final Parcelable.Creator<RemoteCallbackWrapper> CREATOR
            = new Parcelable.Creator<RemoteCallbackWrapper>() {
        public RemoteCallbackWrapper createFromParcel(Parcel in) {
            return new RemoteCallbackWrapper(in);
        }

        public RemoteCallbackWrapper[] newArray(int size) {
            return new RemoteCallbackWrapper[size];
        }
    };

    public static final String TAG = RemoteCallbackWrapper.class.getName();
    /**
     * Null only when the wrapper was read from a parcel that held no binder.
     */
    public final IRemoteCallback mCallback;

    public RemoteCallbackWrapper(Callback callback) {
        mCallback = new CallbackStub(callback);
    }

    @Override
    public void onError(Bundle resultBundle) {
        boolean success = false;
        int retryCount = 0;

        // Makes at most two attempts to deliver the result.
        while (!success && retryCount <= 1) {
            // The count rises before the call: a failed first attempt leaves it at 1, so the loop
            // runs again; the second attempt raises it to 2 and ends the loop even if that attempt
            // fails.
            retryCount++;

            try {
                if (mCallback != null) {
                    mCallback.onError(resultBundle);
                } else {
                    ErrorReporter.logError(TAG);
                }
                // Also reached when mCallback is null, so a missing callback is logged once and
                // never retried.
                success = true;
            } catch (final RemoteException re) {
                ErrorReporter.logError(TAG);
            } catch (final NullPointerException npe) {
                // A NullPointerException counts as a failed attempt, the same as a
                // RemoteException.
                ErrorReporter.logError(TAG);
            }
        }
    }

    @Override
    public void onSuccess(Bundle resultBundle) {
        boolean success = false;
        int retryCount = 0;

        // Makes at most two attempts to deliver the result.
        while (!success && retryCount <= 1) {
            retryCount++;

            try {
                if (mCallback != null) {
                    // Follows the same at-most-two-attempts rule as onError.
                    mCallback.onSuccess(resultBundle);
                } else {
                    ErrorReporter.logError(TAG);
                }
                success = true;
            } catch (final RemoteException re) {
                ErrorReporter.logError(TAG);
            } catch (final NullPointerException npe) {
                ErrorReporter.logError(TAG);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // With no callback, nothing is written; the Parcel constructor leaves mCallback null when
        // it reads no binder.
        if (mCallback != null) {
            out.writeStrongBinder(mCallback.asBinder());
        }
    }

    public RemoteCallbackWrapper(Parcel in) {
        IBinder binder = in.readStrongBinder();
        if (binder == null) {
            mCallback = null;
        } else {
            // Use the local object when in the same process, otherwise a proxy to the remote one.
            IInterface localInterface = binder.queryLocalInterface("com.amazon.identity.auth.device.callback.IRemoteCallback");
            mCallback = localInterface != null && localInterface instanceof IRemoteCallback
                    ? (IRemoteCallback) localInterface
                    : new IRemoteCallback.Stub.Proxy(binder);
        }
    }

    @Override
    public int describeContents() {
        // Always 0, since the parcel carries only a binder and no file descriptors.
        return 0;
    }

    /**
     * Receives binder calls for the wrapped Callback and forwards them to it.
     */
    public static class CallbackStub extends IRemoteCallback.Stub {
        public final Callback callback;

        public CallbackStub(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(final Bundle bundle) throws RemoteException {
            if (callback != null) {
                // The callback is posted through TaskRunner, not called directly; with a null
                // callback the result is dropped and nothing is logged.
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(bundle);
                    }
                });
            }
        }

        @Override
        public void onSuccess(final Bundle bundle) throws RemoteException {
            if (callback != null) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(bundle);
                    }
                });
            }
        }
    }
}
