package com.amazon.sellermobile.list.model.animations;

import com.amazon.sellermobile.common.model.animation.Animations;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * List animations data class that inherits the core Animations data class and
 * does not itself have any member fields.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ListAnimations extends Animations {

}
