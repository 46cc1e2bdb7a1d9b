// Stand-in for the MAP sign-in SDK's error types (com.amazon.identity.auth.device.api; the MAP SDK is Amazon's and
// cannot be had here): the common errors MAP's files name.
package com.amazon.identity.auth.device.api;

public final class MAPError {
    private MAPError() {
    }

    public enum CommonError {
        INVALID_RESPONSE,
        OPERATION_CANCELLED,
        NETWORK_ERROR
    }
}
