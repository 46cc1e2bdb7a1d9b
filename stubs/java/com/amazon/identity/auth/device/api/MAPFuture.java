// Stand-in for the MAP sign-in SDK's result future (com.amazon.identity.auth.device.api; the MAP SDK is Amazon's
// and cannot be had here): the two calls AccountManagerFutureAdapter implements.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface MAPFuture {
    Object get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;

    Object get(long timeout, TimeUnit unit)
            throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException;
}
