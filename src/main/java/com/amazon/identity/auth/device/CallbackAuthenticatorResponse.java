package com.amazon.identity.auth.device;

import android.accounts.IAccountAuthenticatorResponse;
import android.os.Bundle;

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

    @Override
    public void onResult(final Bundle result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestContinued() {
        // the request goes on; its result comes later through onResult or onError
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        final Bundle result = new Bundle();
        result.putInt("com.amazon.dcp.sso.ErrorCode", errorCode);
        result.putString("com.amazon.dcp.sso.ErrorMessage", errorMessage);
        callback.onError(result);
    }

}
