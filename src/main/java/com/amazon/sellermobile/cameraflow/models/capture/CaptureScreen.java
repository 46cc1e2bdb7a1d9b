/*
 * Describes a camera capture screen as a model with an overlay choice and a list of capture
 * features on top of the fields inherited from FlowScreen. Jackson writes a "type" property naming
 * the class.
 */
package com.amazon.sellermobile.cameraflow.models.capture;

import com.amazon.sellermobile.cameraflow.models.FlowScreen;
import com.amazon.sellermobile.cameraflow.models.capture.feature.CaptureFeature;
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
public class CaptureScreen extends FlowScreen {

    /**
     * Sets the inherited title through its setter. The generated all-args constructor takes only
     * overlay and captureFeatures and leaves title unset.
     */
    public CaptureScreen(String title, Overlay overlay,
                         List<CaptureFeature> captureFeatures) {
        setTitle(title);
        setOverlay(overlay);
        setCaptureFeatures(captureFeatures);
    }

    private Overlay overlay;
    private List<CaptureFeature> captureFeatures;

    public enum Overlay {
        NONE,
        RECTANGLE
    }
}
