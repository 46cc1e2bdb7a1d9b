// Stand-in for the MAP sign-in SDK's token management, kept under its obfuscated name as the app calls it (the MAP
// SDK is Amazon's and cannot be had here); only the identity cookie fetch. There is no Amazon cookie exchange here:
// the cookies of a domain are made for the account signed in on the device (the MAPAccountManager stand-in keeps
// it), a session id and an access token of the account, and kept for the app's run until a forced refresh makes new
// ones. An account that is not the one signed in gets an error.
package com.amazon.identity.auth.device;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class hj {
    private static final Map<String, String[]> sCookies = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    private final Context mContext;

    hj(Context context) {
        mContext = context;
    }

    /** Fetches the identity cookies of the account for the domain, answering the callback. */
    public void f(String account, String cookieDomain, Bundle options, Callback callback, ApiTracer tracer) {
        Bundle result = new Bundle();
        if (account == null || !account.equals(new MAPAccountManager(mContext).getAccount())) {
            result.putInt("com.amazon.dcp.sso.ErrorCode", AccountManager.ERROR_CODE_BAD_ARGUMENTS);
            result.putString("com.amazon.dcp.sso.ErrorMessage", "The account is not registered on this device");
            callback.onError(result);
            return;
        }
        boolean refresh = options != null
                && options.getBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh");
        String[] cookies;
        synchronized (sCookies) {
            cookies = sCookies.get(account + " " + cookieDomain);
            if (cookies == null || refresh) {
                String attributes = "; Domain=" + cookieDomain + "; Path=/";
                cookies = new String[] {
                        String.format("session-id=%03d-%07d-%07d", sRandom.nextInt(1000), sRandom.nextInt(10000000),
                                sRandom.nextInt(10000000)) + attributes,
                        "at-main=Atza|" + account + "." + UUID.randomUUID() + attributes + "; HttpOnly"
                };
                sCookies.put(account + " " + cookieDomain, cookies);
            }
        }
        result.putStringArray("com.amazon.identity.auth.device.api.cookiekeys.all", cookies);
        // after a sign-in at a given URL, MAP answers with the URL the sign-in returns to (its openid.return_to)
        String signInUrl = options == null ? null
                : options.getString("com.amazon.identity.auth.device.api.cookiekeys.options.SignInUrl");
        String returnTo = signInUrl == null ? null : Uri.parse(signInUrl).getQueryParameter("openid.return_to");
        if (returnTo != null) {
            result.putString("com.amazon.identity.auth.device.api.cookiekeys.ResponseUrl", returnTo);
        }
        callback.onSuccess(result);
    }
}
