// Stand-in for the MAP sign-in SDK's data accessor of one session (the MAP SDK is Amazon's and cannot be had here;
// the name is the one the compiled app gave it): it holds the context, auth state and tracer it is made with.
package com.amazon.identity.auth.device;

import android.content.Context;

public class TableSchema implements DataAccessor {
    public final Context context;
    public final AuthState authState;
    public final ApiTracer tracer;

    public TableSchema(Context context, AuthState authState, ApiTracer tracer) {
        this.context = context;
        this.authState = authState;
        this.tracer = tracer;
    }
}
