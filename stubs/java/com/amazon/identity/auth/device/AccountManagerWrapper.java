// Stand-in for the MAP sign-in SDK's account manager wrapper (the MAP SDK is Amazon's and cannot be had here): the
// two calls AccountCache makes, answered by Android's AccountManager.
package com.amazon.identity.auth.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Arrays;

public class AccountManagerWrapper {
    private final AccountManager mAccountManager;

    public AccountManagerWrapper(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    public boolean hasAccount(Account account) {
        return Arrays.asList(mAccountManager.getAccountsByType(account.type)).contains(account);
    }

    public String getUserData(Account account, String key) {
        return mAccountManager.getUserData(account, key);
    }
}
