// Stand-in for the MAP sign-in SDK's (com.amazon.identity.auth.device.api) result callback; the MAP SDK is Amazon's
// and cannot be had here. Only the two calls the app makes and implements.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle result);
}
