/*
 * Wraps a RequestRunner so that each callback it raises reaches the caller's ResponseListener
 * through a Handler, normally bound to the main looper, instead of on the thread that raised it.
 * The constructor sets up the handler first and then builds the RequestRunner with a forwarding
 * listener that reads that handler each time it fires. The constructor does not start the request;
 * it is started through the exposed requestRunner, as StartRequestTask does.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * this class is different from RequestRunner, in that it makes sure all the callback methods are
 * switched to the main thread.
 */
public class MainThreadRequestRunner {
    /**
     * Exposed so that callers such as StartRequestTask can start the request; nothing in this
     * class starts it.
     */
    public final RequestRunner requestRunner;
    /**
     * Read by every forwarding callback when it fires, so it is assigned before the RequestRunner
     * that raises those callbacks is created.
     */
    public Handler mHandler;

    public MainThreadRequestRunner(final Context context, final HttpRequest request,
                final ResponseListener listener, final AuthState authState,
                final ApiTracer tracer) {

        // Post callbacks through the main looper when it is available.
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            mHandler = new Handler(mainLooper);
        } else {
            // The no-argument Handler binds to the constructing thread's looper, and Android
            // throws if that thread has none.
            mHandler = new Handler();
        }

        // Each forwarding method captures its arguments as finals and hands a Runnable to
        // ThreadUtils.post with mHandler, so the caller's listener runs later on the handler's
        // thread.
        requestRunner = new RequestRunner(
                context, request, new ResponseListener() {
                    @Override
                    public void onResponse(final RequestConfig config) {
                        ThreadUtils.post(mHandler, new Runnable() {

                            @Override
                            public void run() {
                                listener.onResponse(config);
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        ThreadUtils.post(mHandler, new Runnable() {

                            @Override
                            public void run() {
                                listener.onStart();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        ThreadUtils.post(mHandler, new Runnable() {

                            @Override
                            public void run() {
                                listener.onFinish();
                            }
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        ThreadUtils.post(mHandler, new Runnable() {

                            @Override
                            public void run() {
                                listener.onNetworkError();
                            }
                        });

                    }

                    @Override
                    public void onData(final byte[] data, final int offset) {
                        // Only the array reference is captured here, so the listener sees the
                        // array's contents as they are when the Runnable runs.
                        ThreadUtils.post(mHandler, new Runnable() {

                            @Override
                            public void run() {
                                listener.onData(data, offset);
                            }
                        });
                    }
                }, authState, tracer);
    }

}
