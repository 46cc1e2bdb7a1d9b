package com.amazon.sellermobile.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * List Async Pagination callout event data class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AsyncEventPagination extends UpdateLifeCycleEvent {

    /**
     * Update new only.
     */
    private boolean updateNewOnly;
}
