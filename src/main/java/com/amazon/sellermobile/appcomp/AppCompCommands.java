/*
 * Holds the string names of AppComp commands as constants, so code that sends or dispatches a
 * command can match on one shared value instead of a repeated literal. It is data only: there are
 * no methods or state, and the private constructor keeps it from being instantiated.
 */
package com.amazon.sellermobile.appcomp;

/**
 * Contains the names of the AppComp commands.
 */
public final class AppCompCommands {

    /**
     * The value is navigateExternal, without the mash prefix, so code matching this command must
     * compare against the string, not the constant's name.
     */
    public static final String MASH_NAVIGATE_EXTERNAL = "navigateExternal";
    public static final String LAUNCH_INTENT_URL = "launchIntentURL";
    public static final String LOGOUT_FROM_APP  = "logoutFromApp";

    public static final String MERCHANT_REGISTRATION_COMPLETED = "merchantRegistrationCompleted";
    public static final String SHOW_IMAGE_CAPTURE_DIALOG = "showImageCaptureDialog";
    public static final String DISPLAY_SURVEY = "displaySurvey";
    public static final String CHECK_FOR_SURVEY = "checkForSurvey";
    public static final String SHOW_ALERT = "showAlert";
    public static final String SHOW_BARCODE_SCANNER = "showBarcodeScanner";
    public static final String REGISTER_FOR_PUSH_NOTIFICATIONS = "registerForPushNotifications";
    /**
     * The capital R in unRegister is part of the value; Java string equality is case-sensitive, so
     * unregisterForPushNotifications would not match.
     */
    public static final String UNREGISTER_FOR_PUSH_NOTIFICATIONS = "unRegisterForPushNotifications";
    /**
     * SellerEventNames repeats several of these values as literals (showFeedbackDialog,
     * showPrintShareDialog, generateThumbnail, photoStudio, openFileChooser, fileUpload,
     * showBarcodeScanner) to build its success and failure event names, so changing a value here
     * leaves those event names unchanged.
     */
    public static final String SHOW_FEEDBACK_DIALOG = "showFeedbackDialog";
    public static final String GENERATE_THUMBNAIL = "generateThumbnail";
    public static final String OPEN_FEEDBACK_MAIL = "openFeedbackMail";
    public static final String START_ALEXANDRIA_UPLOAD = "startAlexandriaUpload";
    public static final String SET_REGION = "setRegion";
    public static final String SET_LANGUAGE = "setLanguage";
    public static final String GET_CAMERA_AND_PHOTOS_PERMISSION = "getCameraAndPhotosPermission";
    public static final String OPEN_FILE_CHOOSER = "openFileChooser";
    public static final String FILE_UPLOAD = "fileUpload";
    public static final String PHOTO_STUDIO = "photoStudio";
    public static final String SHOW_PRINT_SHARE_DIALOG= "showPrintShareDialog";
    public static final String SEARCH_FROM_SCAN = "searchFromScan";
    public static final String KOCHAVA_SEND_DATA = "kochavaSendData";
    public static final String UPDATE_DOCUMENT_TITLE = "updateDocumentTitle";
    public static final String UPDATE_MARKETPLACE_FLAG = "updateMarketplaceFlag";
    /**
     * The value is skipNavStackForCurrentPage, while the matching tracking events in
     * SellerEventNames are built from skipNavStack, so the command name and its event prefix
     * differ.
     */
    public static final String SKIP_NAV_STACK = "skipNavStackForCurrentPage";
    public static final String SET_BACK_BUTTON_VISIBILITY = "setBackButtonVisibility";
    public static final String SET_NEW_HOME_ENABLED = "setNewHomeEnabled";

    /**
     * Ensure this class only contains strings.
     */
    private AppCompCommands() {

    }

}
