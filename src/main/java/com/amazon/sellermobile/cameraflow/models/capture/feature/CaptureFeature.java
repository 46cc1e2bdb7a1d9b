package com.amazon.sellermobile.cameraflow.models.capture.feature;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/** A feature offered on a capture screen. */
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({@JsonSubTypes.Type(FlashFeature.class), @JsonSubTypes.Type(InfoFeature.class)})
public abstract class CaptureFeature {
}
