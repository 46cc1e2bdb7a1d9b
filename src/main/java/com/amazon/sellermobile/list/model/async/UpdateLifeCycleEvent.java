package com.amazon.sellermobile.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * List Async Callout event data class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class UpdateLifeCycleEvent {

    /**
     * Enable event.
     */
    private boolean enabled;

}
