/*
 * Bridges an Android AccountManager asynchronous result to a MAP Callback. When the future
 * completes, run fetches the result and hands it to the subclass's handleResult. If fetching
 * fails, it maps the caught exception to a MAPError category and a numeric code and reports both
 * through CallbackHelper.callbackError.
 */
package com.amazon.identity.auth.device;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPError;

import java.io.IOException;

public abstract class AccountManagerCallbackAdapter<T> implements AccountManagerCallback<T> {
    public final Callback callback;

    public AccountManagerCallbackAdapter(Callback callback) {
        this.callback = callback;
    }

    public abstract void handleResult(Callback callback, T t);

    @Override // android.accounts.AccountManagerCallback
    public void run(AccountManagerFuture<T> future) {
        // Code 5 stays for IllegalArgumentException and AuthenticatorException; cancellation
        // lowers it to 4 and I/O failure to 3.
        int resultCode = 5;
        MAPError.CommonError commonError;
        String message;
        try {
            T result = future.getResult();
            // Success returns here, so the error report below runs only after getResult threw one
            // of the four caught exceptions.
            handleResult(this.callback, result);
            return;
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            commonError = MAPError.CommonError.INVALID_RESPONSE;
        } catch (OperationCanceledException e2) {
            message = e2.getMessage();
            resultCode = 4;
            commonError = MAPError.CommonError.OPERATION_CANCELLED;
        } catch (AuthenticatorException e3) {
            message = e3.getMessage();
            commonError = MAPError.CommonError.INVALID_RESPONSE;
        } catch (IOException e4) {
            message = e4.getMessage();
            // Network failures are also counted in metrics before they are reported.
            MetricsFactory.incrementCounterAndRecord("NetworkError12:AccountManagerCallbackAdapter");
            resultCode = 3;
            commonError = MAPError.CommonError.NETWORK_ERROR;
        }
        // The exception message, which may be null, is passed twice: as the error message and as
        // the last argument.
        CallbackHelper.callbackError(this.callback, commonError, message, resultCode, message);
    }
}
