/*
 * Base type for the four event settings classes. It holds the flags they share, and Lombok
 * generates their accessors.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class UpdateLifeCycleEvent {
    /**
     * These are primitive booleans, so each flag reads false until it is set.
     */
    private boolean enabled;
    private boolean refreshEnabled;
    private boolean critical;
}
