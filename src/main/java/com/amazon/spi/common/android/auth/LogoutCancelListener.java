package com.amazon.spi.common.android.auth;

import android.content.DialogInterface;

/**
 * On Cancel in the logout dialog, this dismisses the dialog,
 * effectively cancelling a pending request to log out of the calling
 * application.
 *
 */
class LogoutCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Constructor for when the Logout menu item is pressed.
     * @param authUtils The AuthUtil instance
     */
    LogoutCancelListener(final AuthUtils authUtils) {
    }

    /**
     * Listener for the {@link AlertDialog} canceled.
     * Given the dialog, respond to the cancel event.
     * dialog should be canceled.
     *
     * @param dialog the dialog that received the cancel
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        // cancelled logout:
        dialog.dismiss();
    }
}
