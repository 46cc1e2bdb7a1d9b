package com.amazon.identity.auth.device;

import android.content.Context;

/**
 *  This factory class can be used to get the sessions.
 *  A new session is created for every call we make.
 */
public class SessionFactory {
    public final Context mContext;

    public SessionFactory(final Context context) {
        mContext = context;
    }

    public DataAccessor createSession(final String accountId, final ApiTracer tracer) {
        final AuthSession currentSession = AccountStoreFactory.sSession;
        final AuthSession session;
        // The lookup holds the AccountStoreFactory class lock, so it is serialized with other code
        // that locks that class.
        synchronized (AccountStoreFactory.class) {
            session = AccountStoreFactory.getPreferredSession(mContext, accountId, null);
        }
        // A new accessor is built on every call and wraps a fresh AuthState for the session found.
        return new TableSchema(mContext, new AuthState(session), tracer);
    }
}
