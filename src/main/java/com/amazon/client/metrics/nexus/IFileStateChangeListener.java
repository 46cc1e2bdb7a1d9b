/*
 * Marker interface with no methods; implementers are tagged by type alone.
 */
package com.amazon.client.metrics.nexus;

public interface IFileStateChangeListener {}
