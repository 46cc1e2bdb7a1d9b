/*
 * Base type for responses that Jackson reads and writes with a "type" property naming the concrete
 * subclass, limited to the three registered subtypes.
 */
package com.amazon.sellermobile.list.base;

import com.amazon.sellermobile.list.model.response.ActionResponse;
import com.amazon.sellermobile.list.model.response.ListResponse;
import com.amazon.sellermobile.list.model.response.PageResponse;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Generic Response model.
 *
 * Response can be of any sub-type with an optional versionCode.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(ListResponse.class),
        @JsonSubTypes.Type(PageResponse.class),
        @JsonSubTypes.Type(ActionResponse.class)
})
public class GenericResponse {
    // Stays -1 when incoming JSON omits versionCode, because Jackson sets only the fields present
    // in the input.
    private int versionCode = VersionCode.UNKNOWN;
}
