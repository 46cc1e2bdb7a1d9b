/*
 * Holds an ordered list of SpannedTextRow entries as its body, starting empty so callers can
 * append without creating the list.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class StatusIcon {
    private List<SpannedTextRow> body = new ArrayList<>();
}
