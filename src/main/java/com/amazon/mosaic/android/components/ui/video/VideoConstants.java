/*
 * Collects fixed values for the video component: subtitle padding fractions, subtitle text size, a
 * zero volume level, timing values, a user agent string, and the integer error codes that the
 * player listener hands to the view's setErrorMessage.
 */
package com.amazon.mosaic.android.components.ui.video;

/**
 * Constants class for the Video Component.
 */
public final class VideoConstants {

    public static final Float SUBTITLE_BOTTOM_PADDING = .3f;
    public static final Float SUBTITLE_BOTTOM_PADDING_DEFAULT = .02f;
    public static final long MILLISECONDS = 1000;
    public static final String USER_AGENT = "seller-app";
    public static final int SKIP_DURATION = 5000;
    public static final Float SUBTITLE_TEXT_SIZE = 12.0f;
    public static final Float ZERO_VOLUME = 0.0f;

    /**
     * Private so the class cannot be instantiated; every member is reached statically.
     */
    private VideoConstants() {
        // Do Nothing
    }

    /**
     * Error codes passed to the video view.
     */
    public static class ErrorCodes {
        public static final int NO_NETWORK_ERROR = 0;
        public static final int POOR_NETWORK_ERROR = 1;
        public static final int UNKNOWN_ERROR = 2;
    }
}
