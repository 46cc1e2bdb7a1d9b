// Stand-in for the MAP sign-in SDK's content provider action (the MAP SDK is Amazon's and cannot be had here): work
// that MAP runs against another app's content provider, such as DeviceInfoQuery.
package com.amazon.identity.auth.device;

import android.content.ContentProviderClient;

public interface ContentProviderAction {
    Object perform(ContentProviderClient contentProviderClient) throws Exception;
}
