// Stand-in for the MAP sign-in SDK's callback wrapper (the MAP SDK is Amazon's and cannot be had here). MAP answers
// the app's callback through it; when the call was traced, the wrapper first stops the call's timer and counts
// its outcome with the call's tracer.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

public class CallbackWrapper implements Callback {
    private final Callback mCallback;
    private final ApiTracer mTracer;
    private final MetricTimer mTimer;

    private CallbackWrapper(Callback callback, ApiTracer tracer, MetricTimer timer) {
        mCallback = callback;
        mTracer = tracer;
        mTimer = timer;
    }

    public static CallbackWrapper wrap(Callback callback) {
        return new CallbackWrapper(callback, null, null);
    }

    public static CallbackWrapper wrap(ApiTracer tracer, MetricTimer timer, Callback callback) {
        return new CallbackWrapper(callback, tracer, timer);
    }

    @Override
    public void onSuccess(Bundle result) {
        finish("Success");
        mCallback.onSuccess(result);
    }

    @Override
    public void onError(Bundle result) {
        finish("Error");
        mCallback.onError(result);
    }

    private void finish(String outcome) {
        if (mTimer != null) {
            mTimer.stop();
        }
        if (mTracer != null) {
            mTracer.recordEvent(outcome);
        }
    }
}
