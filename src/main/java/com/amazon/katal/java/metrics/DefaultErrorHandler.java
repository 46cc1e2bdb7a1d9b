/*
 * Reports errors by printing them to standard error behind a fixed prefix.
 */
package com.amazon.katal.java.metrics;

public class DefaultErrorHandler {
    public void error(String errorString) {
        System.err.println("DefaultErrorHandler: " + errorString);
    }
}
