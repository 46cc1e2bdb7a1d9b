package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

/**
 * {@link Handler}s operating on {@link UrlWebviewPackage} should implement this.
 * The result is null when the package is not handled.
 *
 */
public abstract class WebResourceHandler implements Handler<WebResourceResponse, UrlWebviewPackage> {


    /**
     * Template method: the check always runs before handlePackage, so subclasses only see packages
     * they accepted.
     */
    @Override
    public WebResourceResponse handle(UrlWebviewPackage uwp) {
        if (shouldHandlePackage(uwp)) {
            return handlePackage(uwp);
        }

     // Null means "not handled"; handlePackage may also return null, and callers cannot tell the
     // two apart.
     return null;
    }

    /**
     * Check the raw inputs to decide whether to act on it.
     *
     */
    abstract public boolean shouldHandlePackage(UrlWebviewPackage data);

    /**
     * Apply the handler's operation to these inputs. Generate a {@link WebResourceResponse}
     * if necessary or apply the appropriate operation to the inputs.
     *
     */
    abstract public WebResourceResponse handlePackage(UrlWebviewPackage d);
}
