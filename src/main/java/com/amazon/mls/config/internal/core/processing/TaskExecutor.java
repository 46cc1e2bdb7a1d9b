/*
 * Declares an interface that has no members of its own.
 */
package com.amazon.mls.config.internal.core.processing;

public interface TaskExecutor {
}
