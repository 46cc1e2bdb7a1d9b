/*
 * Holds hint and tutorial settings for a capture screen, tagged with a "type" property for
 * Jackson.
 */
package com.amazon.sellermobile.cameraflow.models.capture.feature;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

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
public class InfoFeature extends CaptureFeature {

    /**
     * These initial values only survive the no-argument constructor. The all-args constructor
     * overwrites every field with its arguments.
     */
    private String hintDialogText = "";
    private boolean showHintOnStart = false;
    private String tutorialUrl = "";
    private boolean showTutorialOnStart = false;
}
