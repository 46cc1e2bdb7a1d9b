package com.amazon.sellermobile.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Async data model class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class AsyncData {

    /**
     * URL to load async data.
     */
    private String url;

    /**
     * List of keys related to request.
     */
    private List<String> requestKeys = new ArrayList<>();

    /**
     * Update life cycle callouts.
     */
    private UpdateLifeCycle updateLifeCycle;

}
