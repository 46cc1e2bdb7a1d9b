/*
 * Presents an Android AccountManagerFuture as a MAPFuture. Both get variants block on the wrapped
 * future and pass its result to the subclass's convertResult, which turns it into a Bundle.
 * Cancellation, authenticator and I/O failures are logged with a fixed marker and rethrown as
 * ExecutionException. A MAPCallbackErrorException raised by convertResult is not caught, so it
 * reaches the caller unwrapped.
 */
package com.amazon.identity.auth.device;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AccountManagerFutureAdapter<T> implements MAPFuture {
    public final AccountManagerFuture<T> future;

    public AccountManagerFutureAdapter(AccountManagerFuture<T> future) {
        this.future = future;
    }

    /**
     * Turns the raw AccountManager result into the Bundle that get returns; anything thrown here
     * propagates unchanged.
     */
    public abstract Bundle convertResult(T t) throws MAPCallbackErrorException;

    @Override // com.amazon.identity.auth.device.api.MAPFuture
    public Object get() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        try {
            // Blocks until the AccountManager operation finishes. The original exception is kept
            // as the cause of the ExecutionException, so callers can still tell cancellation,
            // authenticator and I/O failures apart.
            return convertResult(this.future.getResult());
        } catch (OperationCanceledException e) {
            e.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e);
        } catch (AuthenticatorException e2) {
            e2.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e2);
        } catch (IOException e3) {
            e3.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e3);
        }
    }

    @Override // com.amazon.identity.auth.device.api.MAPFuture
    public Object get(long j, TimeUnit timeUnit) throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException {
        try {
            // Uses the same exception mapping as the untimed get; the timeout is handed straight
            // to the wrapped future's own timed getResult.
            return convertResult(this.future.getResult(j, timeUnit));
        } catch (OperationCanceledException e) {
            e.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e);
        } catch (AuthenticatorException e2) {
            e2.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e2);
        } catch (IOException e3) {
            e3.getMessage();
            ErrorReporter.log("com.amazon.identity.auth.device.cu");
            throw new ExecutionException(e3);
        }
    }
}
