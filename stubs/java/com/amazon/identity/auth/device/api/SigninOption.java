// Stand-in for the MAP sign-in SDK's sign-in option (the MAP SDK is Amazon's and cannot be had here): only the web
// view sign-in that AuthActivity asks for.
package com.amazon.identity.auth.device.api;

public enum SigninOption {
    WebviewSignin
}
