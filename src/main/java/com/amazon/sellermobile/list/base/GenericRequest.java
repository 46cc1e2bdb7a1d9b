package com.amazon.sellermobile.list.base;

import com.amazon.sellermobile.list.model.request.ActionRequest;
import com.amazon.sellermobile.list.model.request.ListRequest;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Generic Request model.
 *
 * Requests can be of any sub-type with an optional versionCode.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        // The "type" value picks the subclass; a subclass missing from this list cannot be read as
        // a GenericRequest.
        @JsonSubTypes.Type(ListRequest.class),
        @JsonSubTypes.Type(ActionRequest.class)
})
public class GenericRequest {
    // An omitted versionCode reads as UNKNOWN (-1).
    private int versionCode = VersionCode.UNKNOWN;
}
