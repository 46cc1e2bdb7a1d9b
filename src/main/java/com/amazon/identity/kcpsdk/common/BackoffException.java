/*
 * Signals an I/O failure as an IOException whose message is the detail string given at
 * construction.
 */
package com.amazon.identity.kcpsdk.common;

import com.amazon.identity.auth.device.BackoffPolicy;

import java.io.IOException;

public class BackoffException extends IOException {
    public BackoffException(final String detailMessage, final BackoffPolicy backoffPolicy) {
        super(detailMessage);
    }
}
