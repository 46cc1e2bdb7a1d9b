// Stand-in for the MAP sign-in SDK's platform service "sso_platform" (the MAP SDK is Amazon's and cannot be had
// here; AppContextProvider serves it): its one member called in the tree, the context it serves.
package com.amazon.identity.auth.device;

import android.content.Context;

public class SsoPlatformService {
    public final Context mContext;

    public SsoPlatformService(Context context) {
        mContext = context;
    }
}
