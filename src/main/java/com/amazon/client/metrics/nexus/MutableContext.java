/*
 * Empty class with no state or behaviour of its own.
 */
package com.amazon.client.metrics.nexus;

public class MutableContext {}
