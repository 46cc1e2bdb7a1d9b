package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

/**
 * Forces the MASH application to initialize if we detect an asset from the mash variant
 * it corresponds to.
 */
public class StaleVariantHandler extends WebResourceHandler {

    @Override
    public boolean shouldHandlePackage(UrlWebviewPackage uwp) {
        String mUrl = uwp.mUrl;
        // The CordovaLib path also contains "/AmazonMobileMASH_AUI" as a prefix, so it has to be
        // excluded explicitly or it would match too.
        boolean isMashUrl = mUrl.contains("/AmazonMobileMASH_AUI") &&
                !mUrl.contains("/AmazonMobileMASH_AUI_CordovaLib");
        // Both the path and this marker must be present; a URL with only one of them falls through
        // to false.
        boolean is26 = mUrl.contains("gte2_7_0");

        if (isMashUrl && is26) {
            uwp.mMetricSender.obtainEvent();
            throw null;
        }

        return false;
    }

    @Override
    public WebResourceResponse handlePackage(UrlWebviewPackage uwp) {
        String mUrl = uwp.mUrl;

        return LocalLoadHelper.creatWebResourceResponseFromCode(
                "smash.initialize();"
        );
    }
}
