/*
 * Abstract, serializable base for photo validations; Jackson writes and reads a "type" property
 * naming the concrete subclass.
 */
package com.amazon.sellermobile.cameraflow.models.validation.validations;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import lombok.Data;

@Data
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
public abstract class PhotoValidation implements Serializable {
}
