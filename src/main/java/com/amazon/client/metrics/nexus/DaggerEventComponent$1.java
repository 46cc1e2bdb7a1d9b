package com.amazon.client.metrics.nexus;

/**
 * Synthetic access marker of DaggerEventComponent's constructor (always passed as null).
 */
public class DaggerEventComponent$1 {
}
