// Stand-in for the MAP sign-in SDK's auth session (the MAP SDK is Amazon's and cannot be had here): the session of
// one account, named by its id.
package com.amazon.identity.auth.device;

public class AuthSession {
    public final String accountId;

    public AuthSession(String accountId) {
        this.accountId = accountId;
    }
}
