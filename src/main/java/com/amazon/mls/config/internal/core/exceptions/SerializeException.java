package com.amazon.mls.config.internal.core.exceptions;

/**
 * An event could not be turned into the text that is stored and uploaded.
 */
public class SerializeException extends Exception {
    /**
     * The message is taken from the cause's toString().
     */
    public SerializeException(Throwable cause) {
        super(cause);
    }
}
