// Stand-in for the MAP sign-in SDK's cookie type (the MAP SDK is Amazon's and cannot be had here), named by the
// abstract CookieStore; no member of it is called.
package com.amazon.identity.auth.device.token;

public class MAPCookie {
}
