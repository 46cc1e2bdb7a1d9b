// Stand-in for the MAP sign-in SDK's listener factory (the MAP SDK is Amazon's and cannot be had here): the
// listener of a registration answers the app's callback when the registration ends, stopping the registration's
// timer and counting its outcome with its tracer. MAP's listener also tells other Amazon apps on the device of the
// new account (through the context) and handles the resume-URL step of the web sign-in; neither is served here.
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.Callback;

public final class ListenerFactory {
    private ListenerFactory() {
    }

    public static Callback createListener(ApiTracer tracer, MetricTimer timer, CallbackWrapper callback,
            Context context, boolean isResumeUrlRequest) {
        return CallbackWrapper.wrap(tracer, timer, callback);
    }
}
