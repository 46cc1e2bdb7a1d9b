/*
 * Models the flash setting of a capture screen as one of three behaviors, tagged with a "type"
 * property for Jackson.
 */
package com.amazon.sellermobile.cameraflow.models.capture.feature;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class FlashFeature extends CaptureFeature {

    /**
     * Defaults to ALLOW_TOGGLE, so a no-argument instance, such as one Jackson builds, keeps that
     * behavior when the input omits the field.
     */
    public FlashFeature() {
        this(FlashBehavior.ALLOW_TOGGLE);
    }

    public enum FlashBehavior {
        ALLOW_TOGGLE,
        FORCE_ON,
        FORCE_OFF
    }

    private FlashBehavior flashBehavior;
}
