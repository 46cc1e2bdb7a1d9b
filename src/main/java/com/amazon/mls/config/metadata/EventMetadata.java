/*
 * Declares one method that returns a snapshot of event metadata.
 */
package com.amazon.mls.config.metadata;

public interface EventMetadata {
    EventMetadataSnapshot getMetadataSnapshot();
}
