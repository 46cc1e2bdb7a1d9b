/*
 * Collects per-row value changes, storing each row's field-to-value map under its anchor string in
 * a map that is created on the first add.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.request;

import com.amazon.sellermobile.commonframework.base.BaseRequest;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Request carrying updated values for list rows, keyed by row.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class UpdateRequest extends BaseRequest {
    private Map<String, Map<String, String>> rowUpdates;

    public void addUpdateInfo(String anchor, Map<String, String> data) {
        if (rowUpdates == null) {
            rowUpdates = new HashMap<String, Map<String, String>>();
        }

        // A second add for the same anchor replaces the earlier map rather than merging into it.
        rowUpdates.put(anchor, data);
    }

    public void removeUpdateInfo(String anchor) {
        // Removing before any add, or removing an unknown anchor, does nothing.
        if (rowUpdates != null) {
            rowUpdates.remove(anchor);
        }
    }
}
