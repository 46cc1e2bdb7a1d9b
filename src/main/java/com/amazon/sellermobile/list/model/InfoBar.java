package com.amazon.sellermobile.list.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Information Bar Model.
 *
 * Holds the count, sort and filter labels of the current data.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class InfoBar {
    /**
     * Each label is null when absent; none of them has a default.
     */
    private String countLabel;
    private String sortLabel;
    private String filterLabel;
}
