package com.amazon.spi.common.android.util.network;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stops a request from being sent again and again: the same method and URL may be sent at most
 * MAX_REQUESTS_PER_WINDOW times within WINDOW_MILLIS; beyond that it is answered with 429 without reaching the server.
 */
public class RateLimitInterceptor implements Interceptor {

    private static final int MAX_REQUESTS_PER_WINDOW = 10;
    private static final long WINDOW_MILLIS = 10000L;

    private static final RateLimitInterceptor INSTANCE = new RateLimitInterceptor();

    // send times (ms) of the recent requests, by method and URL
    private final Map<String, Deque<Long>> mSendTimes = new HashMap<>();

    public static Interceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        if (!acquire(request.method() + " " + request.url(), System.currentTimeMillis())) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(429)
                    .message("Too Many Requests")
                    .body(ResponseBody.create(null, ""))
                    .build();
        }
        return chain.proceed(request);
    }

    private synchronized boolean acquire(final String key, final long now) {
        Deque<Long> sendTimes = mSendTimes.get(key);
        if (sendTimes == null) {
            sendTimes = new ArrayDeque<>();
            mSendTimes.put(key, sendTimes);
        }
        while (!sendTimes.isEmpty() && now - sendTimes.peekFirst() >= WINDOW_MILLIS) {
            sendTimes.pollFirst();
        }
        if (sendTimes.size() >= MAX_REQUESTS_PER_WINDOW) {
            return false;
        }
        sendTimes.addLast(now);
        // forget the URLs that have not been requested within the window
        mSendTimes.values().removeIf(times -> !times.isEmpty() && now - times.peekLast() >= WINDOW_MILLIS);
        return true;
    }

}
