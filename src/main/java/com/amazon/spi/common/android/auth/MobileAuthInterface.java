package com.amazon.spi.common.android.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Hooks around sign-in detection and the logout flow. Implementations give the sign-in URL paths,
 * an optional sign-out message, and callbacks before logout, after success, on cancel, and when
 * already logged out.
 */
public interface MobileAuthInterface {

    /**
     * @return String array of sign in URLs (partial, not including host name)
     */
    public String[] getSignInUrls();

    /**
     * @return Custom sign out message, or null if there is none
     */
    public String getCustomSignOutMessage(final Context context);

    /**
     * Hook method called before the logout process
     */
    public void logoutPreProcess(final Context parentActivity, final boolean isAuthenticated);

    /**
     * Hook method called after a successful logout
     */
    public void onLogoutSuccess(final Context parentActivity, final Intent intent);

    /**
     * Hook method called when the negative button of the logout dialog is pressed
     */
    public void onLogoutDialogNegativeButtonPress(final Context parentActivity, final Intent intent);

    /**
     * Hook method for performing actions when user is already logged out and tries to log out
     */
    public void processLogoutWhenNotLoggedIn(final Context context);

}
