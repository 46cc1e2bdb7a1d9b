package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** An action that shows or hides a message (error, warning or info). */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public abstract class BaseMessageAction extends BaseAction {
    private String message;
}
