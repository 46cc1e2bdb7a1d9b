/*
 * Single-method task: upload takes no arguments and returns no result.
 */
package com.amazon.mls.config.internal.sushi.tasks;

public interface Uploader {
    void upload();
}
