// Stand-in for the MAP sign-in SDK's HTTP response listener (the MAP SDK is Amazon's and cannot be had here): the
// five calls MainThreadRequestRunner forwards to the main thread.
package com.amazon.identity.auth.device;

public interface ResponseListener {
    void onResponse(RequestConfig config);

    void onStart();

    void onFinish();

    void onNetworkError();

    void onData(byte[] data, int length);
}
