package com.amazon.sellermobile.list.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Information panel Model.
 *
 * Holds a label and a url to a page with more details.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class InfoPanel {
    /**
     * Both fields stay null when absent; no default is set.
     */
    private String url;
    private String infoLabel;
}
