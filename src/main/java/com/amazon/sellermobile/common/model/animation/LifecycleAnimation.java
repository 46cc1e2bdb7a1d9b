/*
 * Base for animations tied to a lifecycle stage; its "type" property picks the concrete subclass
 * during Jackson deserialization.
 */
package com.amazon.sellermobile.common.model.animation;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes(value = {
    @JsonSubTypes.Type(value = EnterAnimation.class)
})
public class LifecycleAnimation  {

}
