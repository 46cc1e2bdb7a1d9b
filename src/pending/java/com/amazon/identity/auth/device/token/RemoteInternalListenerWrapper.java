/*
 * Lets a MemoryAccessor's finish(Bundle) be called across processes by wrapping an
 * IInternalListener binder in a Parcelable. On the sending side, the listener is a local stub that
 * forwards to the accessor. After unparceling, it is the interface from the parcel's binder.
 * Either way, finish routes through the held listener, so a remote finish ends in the original
 * accessor's finish.
 */
package com.amazon.identity.auth.device.token;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.amazon.identity.auth.device.MemoryAccessor;
import com.amazon.identity.auth.device.ErrorReporter;

public class RemoteInternalListenerWrapper extends MemoryAccessor implements Parcelable
{
    public static final Creator<RemoteInternalListenerWrapper> CREATOR;
    public final IInternalListener mIInternalListener;
    
    static {
        CREATOR = (Creator)new Creator<RemoteInternalListenerWrapper>() {
            public RemoteInternalListenerWrapper createFromParcel(final Parcel parcel) {
                return new RemoteInternalListenerWrapper(parcel);
            }
            
            public RemoteInternalListenerWrapper[] newArray(final int n) {
                return new RemoteInternalListenerWrapper[n];
            }
        };
    }
    
    public RemoteInternalListenerWrapper(final MemoryAccessor memoryAccessor) {
        // The forwarder is an AIDL stub, so this side owns a real binder that writeToParcel can
        // hand across.
        this.mIInternalListener = new ListenerForwarder(memoryAccessor);
    }
    
    public RemoteInternalListenerWrapper(final Parcel parcel) {
        // For a binder from another process, asInterface yields a proxy; for one in this process,
        // it yields the local stub itself.
        this.mIInternalListener = IInternalListener.Stub.asInterface(parcel.readStrongBinder());
    }
    
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void finish(final Bundle bundle) {
        final IInternalListener mIInternalListener = this.mIInternalListener;
        if (mIInternalListener != null) {
            try {
                mIInternalListener.finish(bundle);
            }
            catch (RemoteException ex) {
                ErrorReporter.du("RemoteInternalListenerWrapper");
            }
        }
    }
    
    public void writeToParcel(final Parcel parcel, final int n) {
        final IInternalListener mIInternalListener = this.mIInternalListener;
        if (mIInternalListener != null) {
            // Only the binder crosses the parcel; the receiving constructor rebuilds the listener
            // from it.
            parcel.writeStrongBinder(((IInterface)mIInternalListener).asBinder());
        }
    }
    
    public static class ListenerForwarder extends IInternalListener.Stub
    {
        public final MemoryAccessor delegate;
        
        public ListenerForwarder(final MemoryAccessor delegate) {
            this.delegate = delegate;
        }
        
        @Override
        public void finish(final Bundle bundle) {
            // A null delegate turns finish into a no-op instead of failing inside the binder call.
            final MemoryAccessor delegate = this.delegate;
            if (delegate != null) {
                delegate.finish(bundle);
            }
        }
    }
}
