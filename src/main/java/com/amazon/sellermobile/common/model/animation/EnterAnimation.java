/*
 * Concrete lifecycle animation that LifecycleAnimation registers as a subtype, so its "type" name
 * maps back to this class.
 */
package com.amazon.sellermobile.common.model.animation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
public class EnterAnimation extends LifecycleAnimation {

}
