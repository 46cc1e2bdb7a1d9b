package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.mobi.authenticator.api.AmazonAuthenticatorDependency;
import com.amazon.identity.mobi.authenticator.api.AmazonAuthenticatorPlugin;

import java.util.HashMap;

@SuppressWarnings("checkstyle:linelength")
public class AuthenticatorPluginManager {

    /**
     * Null means not checked yet. Once set, it holds the result of the class lookup for the rest
     * of the process.
     */
    public static volatile Boolean sPluginAvailable = null;
    public static AuthenticatorPluginManager sInstance;

    public AmazonAuthenticatorDependency mPluginDependency;

    public final Context mContext;
    public CredentialNamespaceStore mCredNamespaceStore;

    public AuthenticatorPluginManager(final Context context) {
        mContext = context;
        mCredNamespaceStore = CredentialNamespaceStore.open(mContext, "fido_authenticator_credential_namespace");
    }

    /**
     *  Check if the Authenticator Plugin is available.  This is initially
     *   done using reflection
     * @return true if the plugin is available to be used
     */
    public static synchronized boolean isPluginAvailable() {
        // The lookup runs only while this is null. Both branches below set it, so reflection runs
        // at most once.
        if (sPluginAvailable != null) {
            return sPluginAvailable;
        }

        // Try to get the AmazonAuthenticatorPlugin class
        try {
            // The class is looked up by name, so an absent plugin shows up as
            // ClassNotFoundException and is caught here.
            Class.forName("com.amazon.identity.mobi.authenticator.api." +
                          "AmazonAuthenticatorPlugin");
            MAPLog.debug("AmazonAuthenticatorPluginHelper");

            sPluginAvailable = true;
        } catch (final ClassNotFoundException e) {
            MAPLog.debug("AmazonAuthenticatorPluginHelper");

            sPluginAvailable = false;
        }

        return sPluginAvailable;
    }

    public static synchronized AuthenticatorPluginManager getInstance(final Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold an activity. Only the
            // first caller's context is used.
            sInstance = new AuthenticatorPluginManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Initialize the authenticator plugin if possible.  If the plugin is available, and there
     *  is a CredentialSource for this application, then initialize the plugin
     */
    public synchronized void initializePlugin() {
        if (!isPluginAvailable()) {
            // No plugin available, just return.
            return;
        }

        // Credential sources only count when the context check passes.
        final boolean isEnabled = ContextChecks.isEnabled(mContext);
        // When the context check fails, the count is forced to zero, so the plugin is never
        // initialized.
        final int numCredentialSources = isEnabled ? ((HashMap) mCredNamespaceStore.getAll()).size() : 0;

        // Return if there are no credential sources.
        if ((numCredentialSources == 0)) {
            MAPLog.debug("AmazonAuthenticatorPluginHelper");
            return;
        }

        // An existing plugin instance is left alone, so init is not repeated for it.
        if (AmazonAuthenticatorPlugin.getInstance() != null) {
            MAPLog.debug("AmazonAuthenticatorPluginHelper");
            return;
        }

        mPluginDependency = new AmazonAuthenticatorDependency() {
        };

        MAPLog.debug("AmazonAuthenticatorPluginHelper");
        AmazonAuthenticatorPlugin.init(mContext, mPluginDependency);

    }
}
