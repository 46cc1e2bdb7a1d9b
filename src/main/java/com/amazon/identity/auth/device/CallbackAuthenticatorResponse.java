package com.amazon.identity.auth.device;

import android.accounts.IAccountAuthenticatorResponse;

import com.amazon.identity.auth.device.api.Callback;

/**
 * An implementation of the {@link IAccountAuthenticatorResponse} which holds
 * a {@link Callback}.
 */
public final class CallbackAuthenticatorResponse extends IAccountAuthenticatorResponse.Stub {

    public final Callback callback;

    public CallbackAuthenticatorResponse(final Callback callback) {
        this.callback = callback;
    }

}
