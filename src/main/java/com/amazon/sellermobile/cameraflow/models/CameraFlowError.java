package com.amazon.sellermobile.cameraflow.models;

/**
 * The possible errors of the camera flow.
 */
public enum CameraFlowError {
    /**
     * Only these two values exist, so any failure other than a user cancel can only be reported as
     * UNKNOWN.
     */
    USER_CANCELLED, UNKNOWN
}
