/*
 * Answers a web resource request with a script that calls smash.initialize(), but its check
 * returns false for every package, so the inherited handle() returns null.
 */
package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

public class ForceLocalLoadHandler extends WebResourceHandler {
    @Override
    public boolean shouldHandlePackage(UrlWebviewPackage uwp) {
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
