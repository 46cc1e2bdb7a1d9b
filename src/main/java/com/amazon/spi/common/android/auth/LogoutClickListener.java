package com.amazon.spi.common.android.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.vendormobile.android.R;

/**
 * Logout Dialog Listener.
 * This is the listener that is called whenever a button on the logout
 * dialog is selected by the user. Once the user has confirmed that they
 * want to log out of the device, this listener shows a wait spinner and
 * deregisters the device.
 *
 */
class LogoutClickListener implements DialogInterface.OnClickListener {

    private final AuthUtils authUtils;
    private final MobileAuthInterface authInterface;
    private final Context context;
    private final Intent triggerIntent;

    /**
     * Constructor called from {@link AuthUtils} when logging out of the user.
     * @param authUtils The AuthUtil instance
     * @param authInterface The MobileAuthInterface instance
     * @param context The app context
     * @param triggerIntent The intent to trigger after Logout
     */
    LogoutClickListener(final AuthUtils authUtils,
                        final MobileAuthInterface authInterface,
                        final Context context,
                        final Intent triggerIntent) {

        this.authUtils = authUtils;
        this.authInterface = authInterface;
        this.context = context;
        this.triggerIntent = triggerIntent;
    }

    /**
     * Listener for the {@link AlertDialog} button clicked.
     * Given the dialog, respond to the OnClick event.
     * This contains a pop-up and a callback to log out of the application.
     * The MobileAuthInterface logoutPreProcess method is called before logging out.
     * @param dialog the dialog that received the click
     * @param which the button that was pressed
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the negative and positive buttons are handled; any other button value is ignored.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // cancelled logout:
            dialog.dismiss();

            // call overrideable to perform action when dialog is dismissed:
            final MobileAuthInterface authInterface = this.authInterface;
            if (authInterface != null) {
                authInterface.onLogoutDialogNegativeButtonPress(context, triggerIntent);
            }
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // clicked log out so begin logout process & dismiss this screen
            authUtils.mMetrics.get().record(new BasicMetric("MapLogoutUser", 1));
            // The confirmation dialog is closed before the spinner is shown, so only one dialog is
            // on screen.
            dialog.dismiss();

            final ProgressDialog progressDialog = new ProgressDialog(context);
            // Not cancelable, so the user cannot dismiss the spinner while deregistration runs.
            // LogoutCallback or the not-signed-in branch always dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.native_auth_logout_in_progress));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // Read once before logoutPreProcess; that call cannot change which branch runs below.
            final boolean authenticated = authUtils.isAuthenticated(context);
            if (authInterface != null) {
                authInterface.logoutPreProcess(context, authenticated);
            }

            final MAPAccountManager accountManager = authUtils.getAccountManager(context);
            // Deregistration is only attempted for a signed-in user. Otherwise the spinner is
            // closed at once and the interface handles the not-signed-in case.
            if (authenticated) {
                accountManager.deregisterDevice(new LogoutCallback(authUtils, progressDialog,
                        context, triggerIntent, authInterface));
            } else {
                progressDialog.dismiss();
                if (authInterface != null) {
                    authInterface.processLogoutWhenNotLoggedIn(context);
                }
            }
        }
    }
}
