// Stand-in for the MAP sign-in SDK's callback helper (the MAP SDK is Amazon's and cannot be had here): it answers a
// callback with an error bundle carrying the MAP error, its message and the account-manager style code.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPError;

public final class CallbackHelper {
    private CallbackHelper() {
    }

    public static void callbackError(Callback callback, MAPError.CommonError error, String errorMessage,
            int errorCode, String message) {
        Bundle result = new Bundle();
        result.putString("com.amazon.map.error.errorType", error.name());
        result.putString("com.amazon.map.error.errorMessage", errorMessage);
        result.putInt("com.amazon.dcp.sso.ErrorCode", errorCode);
        result.putString("com.amazon.dcp.sso.ErrorMessage", message);
        callback.onError(result);
    }
}
