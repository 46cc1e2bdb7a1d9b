package com.amazon.sellermobile.models.pageframework.components.list.model;

import com.amazon.sellermobile.models.pageframework.shared.animations.Animations;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The List implementation of {@link Animations}.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME
)
public class ListAnimations extends Animations {
}
