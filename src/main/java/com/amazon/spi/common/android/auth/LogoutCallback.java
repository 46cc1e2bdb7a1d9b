package com.amazon.spi.common.android.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;

/**
 * The logout callback responding to the outcome of logging out.
 *
 */
public class LogoutCallback implements Callback {

    private final AuthUtils authUtils;
    private final ProgressDialog progressDialog;
    private final Context context;
    private final Intent triggerIntent;
    private final MobileAuthInterface authInterface;

    /**
     * Handles post-logout activities for authentication. It ends the
     * ProgressDialog that may have been created and notifies the
     * {@link MobileAuthInterface} when logout succeeded.
     * @param authUtils The AuthUtil instance
     * @param progressDialog the ProgressDialog that is doing the
     *        waiting (may by null)
     * @param context the app context
     * @param triggerIntent The intent to trigger after Logout
     * @param authInterface class to hold logout logic
     */
    LogoutCallback(final AuthUtils authUtils, final ProgressDialog progressDialog,
                   final Context context, final Intent triggerIntent,
                   final MobileAuthInterface authInterface) {

        this.authUtils = authUtils;
        this.progressDialog = progressDialog;
        this.context = context;
        this.triggerIntent = triggerIntent;
        this.authInterface = authInterface;
    }

    /**
     * An error occurred when logging out.
     * Records the failure and dismisses the progress dialog.
     * @param result the bundle that was passed back from the Interface.
     */
    @Override
    public void onError(final Bundle result) {
        // The progress dialog is dismissed and the failure recorded, but authInterface is not
        // notified, so the user stays in the signed-in flow.
        authUtils.mMetrics.get().record(new BasicMetric("MapLogoutFail", 1));
        // A null dialog is allowed when the caller shows no spinner.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logout was a success.
     *
     * @param result the bundle that was passed back from the Interface
     */
    @Override
    public void onSuccess(final Bundle result) {
        // The spinner is dismissed before onLogoutSuccess so it does not linger over whatever the
        // interface starts.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (authInterface != null) {
            authInterface.onLogoutSuccess(context, triggerIntent);
        }

        // Recorded after onLogoutSuccess, so an exception thrown there skips this metric.
        authUtils.mMetrics.get().record(new BasicMetric("MapLogoutSuccess", 1));
    }
}
