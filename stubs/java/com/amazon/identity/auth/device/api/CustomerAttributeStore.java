// Stand-in for the MAP sign-in SDK's customer attribute store (the MAP SDK is Amazon's and cannot be had here):
// attributes are answered from the one account kept on the device by the MAPAccountManager stand-in.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public final class CustomerAttributeStore {
    private static final String KEY_VALUE = "value_key";

    private static CustomerAttributeStore sInstance;

    private final Context mContext;

    private CustomerAttributeStore(Context context) {
        mContext = context;
    }

    public static synchronized CustomerAttributeStore getInstance(Context context) {
        // one for the app (a test host such as Robolectric makes a new app for each test)
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CustomerAttributeStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The attribute of the account as a result bundle; the bundle holds no value if the account is not the one signed in. */
    public Bundle peekAttribute(String account, String key) {
        Bundle result = new Bundle();
        if (account != null && account.equals(new MAPAccountManager(mContext).getAccount())) {
            result.putString(KEY_VALUE, MAPAccountManager.store(mContext).getString(key, null));
        }
        return result;
    }

    public static String getValueOrAttributeDefault(Bundle attributeResult) {
        return attributeResult.getString(KEY_VALUE);
    }
}
