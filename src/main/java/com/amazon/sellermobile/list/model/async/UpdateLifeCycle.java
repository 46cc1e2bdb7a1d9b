package com.amazon.sellermobile.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * List Async update life cycle data model class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class UpdateLifeCycle {

    /**
     * Creation callout.
     */
    private AsyncEventCreation creation;

    /**
     * Resume callout.
     */
    private AsyncEventResume resume;

    /**
     * Action callout.
     */
    private AsyncEventAction action;

    /**
     * Pagination callout.
     */
    private AsyncEventPagination pagination;

}
