/*
 * Describes a validation screen as a fixed MessageRow plus a list of photo validations, on top of
 * the fields inherited from FlowScreen, with a "type" property for Jackson.
 */
package com.amazon.sellermobile.cameraflow.models.validation;

import com.amazon.sellermobile.cameraflow.models.FlowScreen;
import com.amazon.sellermobile.cameraflow.models.validation.validations.PhotoValidation;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class ValidationScreen extends FlowScreen {
    private MessageRow staticMessage;
    private List<PhotoValidation> photoValidations;

    /**
     * Also sets the inherited title. The generated all-args constructor covers only staticMessage
     * and photoValidations and leaves title unset.
     */
    public ValidationScreen(String title, MessageRow staticMessage, List<PhotoValidation> photoValidations) {
        setTitle(title);
        setStaticMessage(staticMessage);
        setPhotoValidations(photoValidations);
    }
}
