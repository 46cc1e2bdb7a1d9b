// Stand-in for the MAP sign-in SDK's backoff policy (the MAP SDK is Amazon's and cannot be had here), the type
// that BackoffException is made with; no member of it is called.
package com.amazon.identity.auth.device;

public class BackoffPolicy {
}
