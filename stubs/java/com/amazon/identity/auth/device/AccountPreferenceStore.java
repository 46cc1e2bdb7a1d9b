// Stand-in for the MAP sign-in SDK's per-account preference store (the MAP SDK is Amazon's and cannot be had here):
// a value per account and key, kept in the app's shared preferences.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPreferenceStore {
    private final SharedPreferences mPreferences;

    public AccountPreferenceStore(Context context) {
        mPreferences = context.getSharedPreferences("map_account_preferences", Context.MODE_PRIVATE);
    }

    public String getValue(String account, String key) {
        return mPreferences.getString(account + "/" + key, null);
    }

    public void setValue(String account, String key, String value) {
        mPreferences.edit().putString(account + "/" + key, value).apply();
    }
}
