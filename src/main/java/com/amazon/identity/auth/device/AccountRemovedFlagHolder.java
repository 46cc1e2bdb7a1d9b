/*
 * Gives each holder a CredentialNamespaceStore named account_removed_flag_store, opened through
 * the application context, plus one shared static monitor object.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public class AccountRemovedFlagHolder {
    public static final Object[] monitor = new Object[0];
    public final CredentialNamespaceStore flagStore;

    public AccountRemovedFlagHolder(Context context) {
        this.flagStore = CredentialNamespaceStore.getStore(AppContextProvider.from(context), "account_removed_flag_store");
    }
}
