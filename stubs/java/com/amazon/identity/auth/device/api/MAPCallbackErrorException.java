// Stand-in for the MAP sign-in SDK's error of a future's result (com.amazon.identity.auth.device.api; the MAP SDK
// is Amazon's and cannot be had here): it carries the error bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {
    public final Bundle errorBundle;

    public MAPCallbackErrorException(Bundle errorBundle) {
        this.errorBundle = errorBundle;
    }
}
