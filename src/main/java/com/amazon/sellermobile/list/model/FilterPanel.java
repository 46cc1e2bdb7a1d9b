package com.amazon.sellermobile.list.model;

import com.amazon.sellermobile.list.model.modifiers.ModifierGroup;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Filter panel Model.
 *
 * Holds the groups of filters that can be modified.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class FilterPanel {
    /**
     * Starts empty, so omitting filters gives an empty list; an explicit JSON null still sets
     * null.
     */
    private List<ModifierGroup> filters = new ArrayList<>();
    private String filterLabel;
}
