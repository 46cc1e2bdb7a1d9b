package com.amazon.sellermobile.models.pageframework.shared.compound.http;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;

// A generic structure to describe the network API or any other information about request
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@JsonSubTypes({
        // No name is given, so Jackson uses the simple class name as the "type" value, here
        // "ComponentBundleRequest".
        @JsonSubTypes.Type(value = ComponentBundleRequest.class)
})
public class RequestObj {
    private String url;
    // Stays POST unless the JSON or a setter supplies another method.
    private String method = "POST";
    private Map<String, String> headers;
    private String postBody;
    private String tag;

    private Map<String, Object> metaData;
}
