/*
 * Describes an animation by name, duration, curve and free-form parameters; duration is 0 unless
 * set, and the class is concrete, so "type" may name it or EnterAnimation.
 */
package com.amazon.sellermobile.models.pageframework.shared.animations;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(EnterAnimation.class)})
public class BaseAnimation {
    private String name;
    private float duration;
    private String curve;
    private Map<String, Object> parameters;
}
