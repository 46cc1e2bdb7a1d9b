/*
 * Navigation button data for Jackson, built empty or with label, icon and url in that order.
 */
package com.amazon.sellermobile.list.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Navigation Button Model.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class NavButton {
    private String label;
    /**
     * Boxed, so a missing icon stays null, not 0.
     */
    private Integer icon;
    private String url;
}
