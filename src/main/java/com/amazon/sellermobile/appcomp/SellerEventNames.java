package com.amazon.sellermobile.appcomp;

/**
 * Each event name is a command prefix followed by a base, e.g. FEEDBACK_DIALOG_SUCCESS is
 * "showFeedbackDialogAppCompCmdSuccess". The prefixes are literals, not AppCompCommands constants,
 * so renaming a command does not rename its events.
 */
public final class SellerEventNames {

    private SellerEventNames() { }

    // cmd tracking - base
    public static final String APP_COMP_CMD_SUCCESS_BASE = "AppCompCmdSuccess";
    /**
     * The bases must stay declared above their uses. Referring by simple name to a field declared
     * later is an illegal forward reference.
     */
    public static final String APP_COMP_CMD_FAILURE_BASE = "AppCompCmdFailure";

    // cmd tracking - show Feedback dialog
    public static final String FEEDBACK_DIALOG_SUCCESS = "showFeedbackDialog" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String FEEDBACK_DIALOG_FAILURE = "showFeedbackDialog" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - show Print Share dialog
    public static final String PRINT_SHARE_SUCCESS = "showPrintShareDialog" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String PRINT_SHARE_FAILURE = "showPrintShareDialog" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - generate thumbnail
    public static final String GENERATE_THUMBNAIL_SUCCESS = "generateThumbnail" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String GENERATE_THUMBNAIL_FAILURE = "generateThumbnail" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - Photo Studio
    public static final String PHOTO_STUDIO_SUCCESS = "photoStudio" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String PHOTO_STUDIO_FAILURE = "photoStudio" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - Open file chooser
    public static final String OPEN_FILE_CHOOSER_SUCCESS = "openFileChooser" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String OPEN_FILE_CHOOSER_FAILURE = "openFileChooser" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - launch external browser
    public static final String OPEN_IN_EXTERNAL_BROWSER_SUCCESS = "openInExternalBrowser" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String OPEN_IN_EXTERNAL_BROWSER_FAILURE = "openInExternalBrowser" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - file upload operation
    public static final String FILE_UPLOAD_SUCCESS = "fileUpload" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String FILE_UPLOAD_FAILURE = "fileUpload" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - Barcode scanner operation
    public static final String SHOW_BARCODE_SCANNER_SUCCESS = "showBarcodeScanner" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String SHOW_BARCODE_SCANNER_FAILURE = "showBarcodeScanner" + APP_COMP_CMD_FAILURE_BASE;

    // cmd tracking - Skip Navigation Stack of current view controller operation
    public static final String SKIP_NAV_STACK_SUCCESS = "skipNavStack" + APP_COMP_CMD_SUCCESS_BASE;
    public static final String SKIP_NAV_STACK_FAILURE = "skipNavStack" + APP_COMP_CMD_FAILURE_BASE;

}
