/*
 * Groups one settings object for each of four events: creation, resume, action and pagination;
 * AsyncData refers to it through its updateLifeCycle field.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class UpdateLifeCycle {
    /**
     * These are object references with no initializer, so any slot that is never set stays null.
     */
    private AsyncEventCreation creation;
    private AsyncEventResume resume;
    private AsyncEventAction action;
    private AsyncEventPagination pagination;
}
