/*
 * Message action created by Jackson when the type property names this class. The message property
 * is forwarded to the inherited setMessage.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME)
public class ShowWarning extends BaseMessageAction {

    @JsonCreator
    public ShowWarning(@JsonProperty("message") String message) {
        this.setMessage(message);
    }
}
