/*
 * Holds an enter animation; Lombok @Data generates the accessors, and Jackson tags the object with
 * a "type" name property.
 */
package com.amazon.sellermobile.common.model.animation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME
)
public class Animations {

    private EnterAnimation enterAnimation;
}
