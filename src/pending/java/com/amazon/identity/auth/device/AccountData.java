/*
 * Holds account data in four Object fields whose kinds depend on the constructor used. The session
 * constructor stores a Context, an AuthSession, an AuthState built from it and an ApiTracer, which
 * createRequestRunner uses to refresh the session and build a MainThreadRequestRunner. The map
 * constructor stores a directed id, a secret map, a plain map and a BaseAccountDataManager, which
 * the getters and putters use, reading the local map first and then the manager.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.kcpsdk.common.WebResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaArgs;

public class AccountData implements DataAccessor {
    public Object mContext = null;
    public Object authState = null;
    public Object accountBacking = null;
    public final Object fallbackListener;

    public AccountData(final Context context, final AuthSession session, final ApiTracer tracer) {
        this.mContext = context;
        this.accountBacking = session;
        this.authState = new AuthState(session);
        this.fallbackListener = tracer;
    }

    /**
     * Returns an unstarted runner whose callbacks pass through a ResponseParser built from the
     * parser, the callback and request.secure.
     */
    public MainThreadRequestRunner createRequestRunner(final HttpRequest request, final WebResponseParser parser, final ResultCallback callback) {
        final CordovaArgs result = new CordovaArgs(parser);
        final AuthSession recentSession = (AuthSession) accountBacking;

        // A session that needs a refresh is replaced by a new one, and authState is rebuilt from
        // it with the old legacyLogin flag carried over.
        if (recentSession != null && recentSession.needsRefresh()) {
            accountBacking = AccountStoreFactory.createAuthSession((Context) mContext, null, null);

            // Read before authState is replaced, because the old state is lost after that.
            final boolean isLegacyAuth = ((AuthState) authState).legacyLogin;
            authState = new AuthState((AuthSession) accountBacking);
            ((AuthState) authState).legacyLogin = isLegacyAuth;

            if (isLegacyAuth) {
                MAPLog.debug("com.amazon.identity.auth.device.lm");
                // If createAuthSession returned null, the key and algorithm checks are skipped.
                if (accountBacking != null) {
                    ((AuthState) authState).ensureKeys();

                    // Legacy authentication only supports SHA256WithRSA.
                    if (!((AuthState) authState).algorithm.equalsIgnoreCase("SHA256WithRSA")) {
                        // For example, a legacy login whose new state uses any algorithm other
                        // than SHA256WithRSA, in any letter case, fails here.
                        throw new IllegalStateException("LegacyAuthentication is not compatible with algorithm:" + ((AuthState) authState).algorithm);
                    }
                }
            }
        }

        final ResponseListener listener = new ResponseParser(result, callback, request.secure);

        return new MainThreadRequestRunner((Context) mContext, request, listener, (AuthState) authState, (ApiTracer) fallbackListener);
    }

    /**
     * Looks in the local map first; only a null result falls back to the manager, keyed by the
     * directed id. It returns null when neither has the key.
     */
    public String getValue(final String key) {
        String result = (String) ((Map) accountBacking).get(key);

        if (result == null) {
            final BaseAccountDataManager listener = (BaseAccountDataManager) fallbackListener;

            if (listener != null) {
                result = listener.lookupValue((String) mContext, key);
            }
        }

        return result;
    }

    /**
     * Same lookup order as getValue, but against the secret map and the manager's secret lookup.
     */
    public String getSecretValue(final String key) {
        String result = (String) ((Map) authState).get(key);

        if (result == null) {
            final BaseAccountDataManager listener = (BaseAccountDataManager) fallbackListener;

            if (listener != null) {
                result = listener.lookupSecretValue((String) mContext, key);
            }
        }

        return result;
    }

    /**
     * Writes only the local map; a later getValue finds the value there without asking the
     * manager.
     */
    public void putValue(final String key, final String value) {
        ((Map) accountBacking).put(key, value);
    }

    public void putSecretValue(final String key, final String value) {
        ((Map) authState).put(key, value);
    }

    public AccountData(final String directedId, final Map<String, String> data, final Map<String, String> data2, final BaseAccountDataManager callback) {
        // isEmpty is true for both null and "", so both are rejected.
        if (TextUtils.isEmpty(directedId)) {
            throw new IllegalArgumentException("AccountData directedId cannot be null");
        }
        mContext = directedId;

        // Null maps become new empty maps, so the getters and putters have a map to use. Non-null
        // maps are kept by reference, so puts change the caller's map.
        if (data == null) {
            authState = new HashMap<String, String>();
        } else {
            authState = data;
        }

        if (data2 == null) {
            accountBacking = new HashMap<String, String>();
        } else {
            accountBacking = data2;
        }

        this.fallbackListener = callback;
    }
}
