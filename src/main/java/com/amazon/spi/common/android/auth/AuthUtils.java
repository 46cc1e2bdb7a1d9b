package com.amazon.spi.common.android.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;

import dagger.Lazy;

/**
 * Auth Utility Class containing (but not limited to) auth login/register device interactions.
 */
public class AuthUtils {
    /**
     * Used as the log tag; it is also passed as the first format argument in the Slog calls below.
     */
    private static final String TAG = AuthUtils.class.getSimpleName();

    /**
     * Volatile so that the unsynchronized first read in getAccountManager sees a fully built
     * instance published by another thread.
     */
    public volatile MAPAccountManager mAccountManager;
    /**
     * Each get() calls Mosaic.INSTANCE.getMetrics() again, so the logger is looked up when a
     * metric is recorded, not when this object is built.
     */
    public final Lazy<MetricLoggerInterface> mMetrics = Mosaic.INSTANCE::getMetrics;

    public CookieUtils mCookieUtils;

    public AuthUtils() {
        mCookieUtils = CookieUtils.SingletonHelper.INSTANCE;
    }

    /**
     * Singleton Holder.
     */
    public static AuthUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and JVM class
     * initialization makes that creation happen once across threads. The public constructor still
     * allows other instances.
     */
    public static class SingletonHelper {
        public static final AuthUtils INSTANCE = new AuthUtils();
    }

    /**
     * Obtain the instance of {@link MAPAccountManager}.
     *
     * @param context Android OS framework context
     * @return Instance of {@link MAPAccountManager}
     */
    public MAPAccountManager getAccountManager(final Context context) {
        // Double-checked locking: the volatile field is read once into a local, and the lock is
        // taken only while no manager exists yet.
        MAPAccountManager instance = mAccountManager;

        if (instance == null) {
            synchronized (this) {
                instance = mAccountManager;
                if (instance == null) {
                    // The application context is used so the cached manager never keeps an
                    // Activity alive.
                    instance = new MAPAccountManager(context.getApplicationContext());
                    mAccountManager = instance;
                }
            }
        }

        return instance;
    }

    /**
     * Gets the association handle for app.
     *
     * @param context The app context
     * @param countryCode The regions for the association handle
     *
     * @return The association handle
     */
    public String getAssociationHandle(final Context context, final String countryCode) {
        final String formattedCountryCode = mCookieUtils.prepareRegionCode(countryCode);
        final Resources resources = context.getResources();
        // The string resource name is derived from the prepared region code, e.g. a prepared code
        // of "us" looks up "us_association_handle_android". getIdentifier returns 0 when no such
        // string exists.
        @SuppressLint("DiscouragedApi")
        final int resId = resources.getIdentifier(formattedCountryCode
                + "_association_handle_android", "string", context.getPackageName());
        if (resId != 0) {
            return context.getString(resId);
        }
        // We will use this to know there is no AH defined for the country. Would be good to keep
        // this around for testing purposes.
        Slog.d(TAG, "No association handle found for region %s. Please ensure one is added to "
                        + "association_handles_android.xml.",
                TAG, countryCode);
        // Regions without their own handle share this fallback handle.
        return context.getString(R.string.na_association_handle_android);
    }

    /**
     * Get encrypted customer id from MAP.
     *
     * @param context Any app context
     * @param defaultValue String to return if we have no encrypted customer id
     * @return value of encrypted customer id. Returns defaultValue if there is no customer id from
     *         MAP
     */
    public String getEncryptedCustomerId(final Context context, final String defaultValue) {
        final String encryptedCustomerId = getAccountManager(context).getAccount();

        // Any non-null account must be at least 14 characters long, or substring throws.
        if (encryptedCustomerId != null) {
            // Strip the fixed-length account prefix
            return encryptedCustomerId.substring(14);
        } else {
            Slog.d(TAG, "Encrypted customer ID New view returned null from MAP, using default "
                    + "value %s", TAG, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Method to be called when getting auth state of the current Application.
     * It checks if there is an Amazon customer associated with it.
     * @param context The app context
     * @return boolean True if it's authenticated;
     */
    public boolean isAuthenticated(final Context context) {

        final MAPAccountManager accountManager = getAccountManager(context);
        // Only a non-null MAP account counts as authenticated. No marketplace is checked here.
        final boolean isAuthenticated = accountManager.getAccount() != null;

        if (!isAuthenticated) {
            Slog.d(TAG, "No encrypted customer ID or enabled marketplace ID for this Amazon User",
                    TAG);
        } else {
            Slog.d(TAG, "Found a prior authenticated Amazon User", TAG);
        }

        return isAuthenticated;
    }

    /**
     * @return the listener of the sign-out confirmation's buttons, which logs out on confirm.
     */
    public DialogInterface.OnClickListener signOutListener(final MobileAuthInterface authInterface,
                                                          final Context context, final Intent triggerIntent) {
        return new LogoutClickListener(this, authInterface, context, triggerIntent);
    }

    public DialogInterface.OnCancelListener signOutCancelListener() {
        return new LogoutCancelListener(this);
    }

    /**
     * Starts the sign-in activity, which goes to the given path once signed in.
     */
    public void triggerSignIn(final Context context, final Class<?> authActivityClass, final String loginRedirect) {
        final Intent intent = new Intent(context, authActivityClass);
        // The reading activity must use this exact extra key.
        intent.putExtra("LoginRedirectParam", loginRedirect);
        // Required when the context is not an Activity, because startActivity would throw
        // otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
