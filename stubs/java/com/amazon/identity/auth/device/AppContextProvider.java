// Stand-in for the MAP sign-in SDK's app context provider (the MAP SDK is Amazon's and cannot be had here): MAP
// hands its components the app's context wrapped in it, one for the app. MAP's wrapper also serves MAP's own
// system services; the app calls none of them, so the stand-in is the plain wrapper.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContextProvider extends ContextWrapper {
    private static AppContextProvider sInstance;

    private AppContextProvider(Context base) {
        super(base);
    }

    public static synchronized AppContextProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppContextProvider(context.getApplicationContext());
        }
        return sInstance;
    }
}
