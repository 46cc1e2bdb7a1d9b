package com.amazon.client.metrics.nexus;

/**
 * Synthetic access marker of CustomClassThroughReflectionProvider's constructor (always passed as null).
 */
public class CustomClassThroughReflectionProvider$1 {
}
