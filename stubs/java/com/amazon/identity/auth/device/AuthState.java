// Stand-in for the MAP sign-in SDK's auth state (the MAP SDK is Amazon's and cannot be had here): it holds the
// session a request is made in.
package com.amazon.identity.auth.device;

public class AuthState {
    public final AuthSession session;

    public AuthState(AuthSession session) {
        this.session = session;
    }
}
