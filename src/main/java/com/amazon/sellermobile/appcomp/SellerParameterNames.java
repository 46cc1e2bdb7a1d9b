package com.amazon.sellermobile.appcomp;

/**
 * IS_CAPTURE, MAX_FILE_SIZE and MAX_FILE_SIZE_EXCEEDED repeat the strings of the same names in
 * AppCompParameterNames. Changing one copy alone makes them differ.
 */
public final class SellerParameterNames {

    private SellerParameterNames() { }

    // tag names for the account ids
    public static final String TAG_CUSTOMERID = "CUSTOMER_ID";
    public static final String TAG_MERCHANTID = "MERCHANT_ID";
    public static final String TAG_MARKETPLACEID = "MARKETPLACE_ID";

    /**
     * This is the param name for indicating if capture should be used in image picker.
     */
    public static final String IS_CAPTURE = "isCapture";

    /**
     * This is the param name for indicating the max file size for a document.
     */
    public static final String MAX_FILE_SIZE = "maxFileSize";

    /**
     * This is the param name for indicating if maximum file size was exceeded on a file.
     */
    public static final String MAX_FILE_SIZE_EXCEEDED = "maxFileSizeExceeded";
}
