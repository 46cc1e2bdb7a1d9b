/*
 * Holds string responses keyed by component id, tagged with a Jackson "type" name property.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.http;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

// json object with a map of: componentId -> responseObj

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ComponentBundleResponse {
    /**
     * Starts as an empty HashMap, so callers can put entries before anything sets the map.
     */
    private Map<String, String> componentResponses = new HashMap<>();
}
