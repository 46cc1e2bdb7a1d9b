// Stand-in for the MAP sign-in SDK's credential namespace store (the MAP SDK is Amazon's and cannot be had here): a
// named store of values, kept in the app's shared preferences of that name.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CredentialNamespaceStore {
    private final SharedPreferences mPreferences;

    private CredentialNamespaceStore(Context context, String namespace) {
        mPreferences = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public static CredentialNamespaceStore getStore(Context context, String namespace) {
        return new CredentialNamespaceStore(context, namespace);
    }

    public static CredentialNamespaceStore open(Context context, String namespace) {
        return new CredentialNamespaceStore(context, namespace);
    }

    public Map<String, ?> getAll() {
        return new HashMap<>(mPreferences.getAll());
    }
}
