// Stand-in for the MAP sign-in SDK's cached account data (the MAP SDK is Amazon's and cannot be had here): it holds
// the account it was made for; none of its other members are called in the tree.
package com.amazon.identity.auth.device;

import android.accounts.Account;
import android.content.Context;

public class CachedAccount {
    public final Account account;

    public CachedAccount(Context context, Account account) {
        this.account = account;
    }
}
