/*
 * Holds one styled message with separate message and dialog texts and a truncate flag. It is
 * Serializable and tagged with a "type" property for Jackson.
 */
package com.amazon.sellermobile.cameraflow.models.validation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class MessageRow implements Serializable {

    public enum MessageStyle {
        ERROR,
        INFO,
        WARNING,
        SUCCESS
    }

    private MessageStyle messageStyle;
    private String messageText;
    private String dialogText;
    private boolean truncate;

}
