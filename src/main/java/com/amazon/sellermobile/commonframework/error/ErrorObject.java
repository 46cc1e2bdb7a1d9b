package com.amazon.sellermobile.commonframework.error;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Object for holding information about an error
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@Data
@AllArgsConstructor
public class ErrorObject {

    /**
     * Error Title
     */
    private String title;

    /**
     * Error message
     */
    private String message;

}
