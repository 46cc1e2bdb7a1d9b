/*
 * Settings for the pagination slot of UpdateLifeCycle; it is the only event subclass that adds a
 * field beyond the inherited flags.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and toString cover both the inherited flags and updateNewOnly.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AsyncEventPagination extends UpdateLifeCycleEvent {
    /**
     * It is a primitive boolean, so it defaults to false.
     */
    private boolean updateNewOnly;
}
