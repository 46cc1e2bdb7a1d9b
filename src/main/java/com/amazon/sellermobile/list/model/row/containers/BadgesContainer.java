/*
 * Holds an ordered list of badges; the list starts empty rather than null, and Jackson writes the
 * class name under "type".
 */
package com.amazon.sellermobile.list.model.row.containers;

import com.amazon.sellermobile.list.model.row.elements.Badge;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class BadgesContainer {
    private List<Badge> listBadges = new ArrayList<>();
}
