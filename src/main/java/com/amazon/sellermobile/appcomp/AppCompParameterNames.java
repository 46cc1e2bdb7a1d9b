package com.amazon.sellermobile.appcomp;

/**
 * The constants contained herein are used strictly for AppComp.
 */
public final class AppCompParameterNames {
    /**
     * This is the param name for the command params.
     */
    public static final String COMMAND_PARAMS = "commandParams";

    /**
     * This is the param name for the HTTP method.
     */
    public static final String HTTP_METHOD = "httpMethod";

    /**
     * This is the param name for the request headers.
     */
    public static final String REQ_HEADERS = "reqHeaders";

    /**
     * This is the param name for response code header on file upload.
     */
    public static final String HTTP_RESPONSE_CODE = "httpResponseCode";

    /**
     * This is the param name for async.
     */
    public static final String ASYNC = "async";

    /**
     * This is the param name for eventName.
     */
    public static final String EVENT_NAME = "eventName";

    /**
     * This is the param name for the verification params.
     */
    public static final String VERIFICATION_PARAMS = "verificationParams";

    /**
     * This is the param name for signature.
     */
    public static final String SIGNATURE = "signature";

    /**
     * This is the param for the file name.
     */
    public static final String FILE_NAME = "fileName";

    /**
     * This is the param for the preview url.
     */
    public static final String PREVIEW_URL = "previewUrl";

    /**
     * This is the param for the document id.
     */
    public static final String DOCUMENT_ID = "documentId";

    /**
     * This is the param for the destination.
     */
    public static final String DESTINATION = "destination";

    /**
     * This is the param for the mime types.
     */
    public static final String MIME_TYPES = "mimeTypes";

    /**
     * This is the param for the max file size.
     */
    public static final String MAX_FILE_SIZE = "maxFileSize";

    /**
     * This is the param for lop.
     */
    public static final String LOP = "lop";

    /**
     * This is the param for the feedback recipient.
     */
    public static final String FEEDBACK_TO_RECIPIENT = "feedbackToRecipient";

    /**
     * This is the param for the feedback subject tag.
     */
    public static final String FEEDBACK_SUBJECT_TAG = "feedbackSubjectTag";

    /**
     * This is the param for the originating view controller.
     */
    public static final String ORIGINATING_VC = "originatingVC";

    /**
     * This is the param for the session id.
     */
    public static final String SESSION_ID = "sessionId";

    /**
     * This is the param for the feedback body.
     */
    public static final String FEEDBACK_BODY = "feedbackBody";

    /**
     * This is the param for the redirect url.
     */
    public static final String REDIRECT_URL = "prodSearchUrl";

    /**
     * This is the param for the scan data.
     */
    public static final String SCAN_DATA = "SCANDATA_MAP";

    /**
     * This is the param for the reftag.
     */
    public static final String REFTAG = "reftag";

    /**
     * This is the param for the metadata map.
     */
    public static final String METADATA_MAP = "metadataMap";

    /**
     * This is the param for preserving the native file.
     */
    public static final String PRESERVE_NATIVE_FILE = "preserveNativeFile";

    /**
     * This is the param for the document disposition.
     */
    public static final String DOC_DISPOSITION = "docDisposition";

    /**
     * This is the param for navigating back.
     */
    public static final String NAVIGATE_BACK = "navigateBack";

    /**
     * This is the param for a denied permission.
     */
    public static final String PERMISSION_DENIED = "permissionDenied";

    /**
     * This is the param for indicating capture.
     */
    public static final String IS_CAPTURE = "isCapture";

    /**
     * This is the param for an exceeded max file size.
     */
    public static final String MAX_FILE_SIZE_EXCEEDED = "maxFileSizeExceeded";

    /**
     * This is the param for a user cancellation.
     */
    public static final String USER_CANCELLED = "userCancelled";

    /**
     * This is the param for the image paths.
     */
    public static final String IMAGE_PATHS = "imagePaths";

    /**
     * This is the param for an unknown error.
     */
    public static final String UNKNOWN_ERROR = "unknownError";

    /**
     * This is the param for the command result.
     */
    public static final String APP_COMP_CMD_RESULT = "appCompCmdResult";

    /**
     * This is the param for errors.
     */
    public static final String APP_COMP_CMD_ERROR_TYPE = "appCompCmdErrorType";

    /**
     * This is the param for error reason.
     */
    public static final String APP_COMP_CMD_ERROR_PAYLOAD = "appCompCmdErrorPayload";

    /**
     * This is the param for clamp.
     */
    public static final String CLAMP = "clamp";

    /**
     * This is the param for max image size.
     */
    public static final String MAX_THUMBNAIL_SIZE = "maxThumbnailSize";

    /**
     * This is the param for supporting batch barcode scanning.
     */
    public static final String ALLOW_CONT_SCANNING = "supportBatchBarcodeScanning";

    /**
     * This is the param for the accepted barcode scanner return types.
     */
    public static final String BARCODE_SCANNER_CONFIG = "acceptedReturnTypes";

    /**
     * This is the param for max video duration
     */
    public static final String MAX_DURATION = "maxDuration";

    /**
     * this is the param for file key value.
     */
    public static final String FILE_KEY = "fileKey";

    /**
     * This is the param for upload progress support.
     */
    public static final String USE_CHUNKED_MODE = "useChunkedMode";

    /**
     * This is the param for showing the guided visual search UI.
     */
    public static final String SHOW_GUIDED_VISUAL_SEARCH_UI = "SHOW_GUIDED_VISUAL_SEARCH_UI";

    /**
     * This is the param for visual search support.
     */
    public static final String VISUAL_SEARCH_ENABLED = "isFireflySupported";

    /**
     * This is the param for the file urls.
     */
    public static final String FILE_URLS = "fileUrls";

    /**
     * Several values differ from their constant names: REDIRECT_URL is "prodSearchUrl", SCAN_DATA
     * is "SCANDATA_MAP", ALLOW_CONT_SCANNING is "supportBatchBarcodeScanning",
     * BARCODE_SCANNER_CONFIG is "acceptedReturnTypes" and VISUAL_SEARCH_ENABLED is
     * "isFireflySupported". Search for keys by value, not by constant name. IS_CAPTURE,
     * MAX_FILE_SIZE and MAX_FILE_SIZE_EXCEEDED hold the same strings as the like-named constants
     * in SellerParameterNames, so changing one side alone makes them differ. This one is the param
     * name for the camera flow configuration.
     */
    public static final String SMP_CAMERA_FLOW_CONFIG = "smpCameraFlowConfig";

    /**
     * This is the param name for showing a confirmation dialog.
     */
    public static final String SHOULD_DISPLAY_CONFIRMATION_DIALOG = "shouldDisplayConfirmationDialog";

    /**
     * This is the param name for using capture. It is a separate key from IS_CAPTURE, whose value
     * is "isCapture"; the two do not stand in for each other.
     */
    public static final String SHOULD_USE_CAPTURE = "shouldUseCapture";

    /**
     * This is the param name for the param map.
     */
    public static final String PARAM_MAP = "paramMap";

    /**
     * Ensure this class only contains strings.
     */
    private AppCompParameterNames() {
    }


}
