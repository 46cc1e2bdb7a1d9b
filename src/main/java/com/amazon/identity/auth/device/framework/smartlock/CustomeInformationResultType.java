package com.amazon.identity.auth.device.framework.smartlock;

/**
 *    Various Result Type for the requests initiated to the End User
 */
public enum CustomeInformationResultType {
    /**
     * The operation completed successfully.
     */
    OK,

    /**
     * No hints were available.
     */
    NO_HINTS_AVAILABLE,

    /**
     * The user has cancelled the flow.
     */
    CANCELLED,

    /**
     * The hint type is not supported.
     */
    NOT_SUPPORTED_HINT_TYPE,

    /**
     * Play services support is not available.
     */
    NO_PLAY_SERVICE_SUPPORT,

    /**
     * An error has occurred.
     */
    ERROR
}
