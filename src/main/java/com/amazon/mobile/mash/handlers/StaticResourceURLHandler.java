package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * Serves the local MASH asset for its resource URL.
 *
 */
public class StaticResourceURLHandler extends WebResourceHandler {

    @Override
    public boolean shouldHandlePackage(UrlWebviewPackage uwp) {
        // Exact, case-sensitive comparison, so a query string or different casing does not match.
        return uwp.mUrl.equals("res://local/assets/mash-full.js");
    }

    @Override
    public WebResourceResponse handlePackage(UrlWebviewPackage uwp) {
        String mUrl = uwp.mUrl;
        try {
            return LocalLoadHelper.creatWebResourceResponseFromCode(
                    uwp.mWebView.getMASHAsset());
        } catch (IOException ioException) {
            // A failed asset read gives null, the same result as an unhandled package.
            return null;
        }
    }
}
