package com.amazon.sellermobile.cameraflow.models;

import com.amazon.sellermobile.cameraflow.models.capture.CaptureScreen;
import com.amazon.sellermobile.cameraflow.models.validation.ValidationScreen;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Defines the type of screen in the camera flow. There are two types of screens:
 * {@link CaptureScreen} and {@link ValidationScreen}. Both extend this class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = CaptureScreen.class), @JsonSubTypes.Type(value = ValidationScreen.class)})
@Data
@AllArgsConstructor
@NoArgsConstructor
public abstract class FlowScreen implements Serializable {
    // In JSON, a "type" property picks the subclass. @JsonSubTypes gives no names, so each
    // subclass is matched by its own type name, which by default is the simple class name.
    private String title;
}
