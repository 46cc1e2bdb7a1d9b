/*
 * Declares a unit of work that is run through its single execute method.
 */
package com.amazon.mls.config.internal.core.processing;

public abstract class Task {
    public abstract void execute();
}
