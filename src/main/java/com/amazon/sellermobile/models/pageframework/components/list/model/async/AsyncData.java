/*
 * Plain model holding a URL, a list of request-key strings and an UpdateLifeCycle, with Lombok
 * accessors and Jackson adding a "type" property.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.async;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class AsyncData {
    private String url;
    /**
     * Starts as an empty ArrayList, so a new instance returns a non-null list until a setter
     * replaces it.
     */
    private List<String> requestKeys = new ArrayList<>();
    private UpdateLifeCycle updateLifeCycle;
}
