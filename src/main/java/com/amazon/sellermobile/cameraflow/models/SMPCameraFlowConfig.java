/*
 * Describes a camera flow configuration that Jackson reads and writes with a type property,
 * holding the return type, the ordered screens of the flow, and the accepted image sources and
 * local file types. Lombok generates the accessors, equality, and the all-fields and no-argument
 * constructors, while the two hand-written constructors build the screen list from one screen.
 */
package com.amazon.sellermobile.cameraflow.models;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model for camera flow configurations for single and multiple image
 * selection.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SMPCameraFlowConfig implements Serializable {
    public enum ReturnType {
        URI
    }

    public enum SupportedInputMedia {
        REAR_CAMERA, LOCAL_FILE
    }

    public enum SupportedFileType {
        ALL
    }
    private ReturnType returnType;
    private List<FlowScreen> flowScreens;
    private List<SupportedInputMedia> acceptedImageSources;
    private List<SupportedFileType> acceptedLocalFileTypes;

    /**
     * Wraps the single screen in a new list of capacity one; the image source and file type lists
     * stay null.
     */
    public SMPCameraFlowConfig(ReturnType returnType, FlowScreen flowScreen) {
        List<FlowScreen> flowScreens = new ArrayList<>(1);
        flowScreens.add(flowScreen);

        setReturnType(returnType);
        setFlowScreens(flowScreens);
    }

    public SMPCameraFlowConfig(ReturnType returnType,
                               FlowScreen flowScreen,
                               List<SupportedInputMedia> acceptedImageSources,
                               List<SupportedFileType> acceptedLocalFileTypes) {
        // Delegates first so the one-screen list is built, then assigns both lists by reference as
        // given.
        this(returnType, flowScreen);

        this.acceptedImageSources = acceptedImageSources;
        this.acceptedLocalFileTypes = acceptedLocalFileTypes;
    }
}
