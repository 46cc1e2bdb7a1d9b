package com.amazon.spi.common.android.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Default implementation: supplies the standard sign-in paths and leaves every logout hook as a
 * no-op.
 */
public class DefaultMobileAuthInterface implements MobileAuthInterface {

    /**
     * Paths only, without host name, as the interface requires for sign-in URLs.
     */
    private static final String[] SIGN_IN_URLS = {"/gp/signin.html", "/gp/sign-in/sign-in.html", "/ap/signin", "/gp/as/si.html"};

    /**
     * @return default sign in URLs
     */
    @Override
    public String[] getSignInUrls() {
        // Returns the shared array itself, so changing an element changes it for every caller.
        return SIGN_IN_URLS;
    }

    /**
     * Not needed for default interface
     * @return always null
     */
    @Override
    public String getCustomSignOutMessage(final Context context) {
        // Null tells callers there is no custom sign-out message.
        return null;
    }

    /**
     * Not needed for default interface
     */
    @Override
    public void logoutPreProcess(final Context context, final boolean isAuthenticated) {

    }

    /**
     * Not needed for default interface
     */
    public void logoutWithoutDialogPreProcess(final Context context, final boolean isAuthenticated) {

    }

    /**
     * Not needed for default interface
     */
    @Override
    public void onLogoutDialogNegativeButtonPress(final Context context, final Intent triggerIntent) {

    }

    /**
     * Not needed for default interface
     */
    @Override
    public void onLogoutSuccess(final Context context, final Intent triggerIntent) {

    }

    /**
     * Not needed for default interface
     */
    @Override
    public void processLogoutWhenNotLoggedIn(final Context context) {

    }
}
