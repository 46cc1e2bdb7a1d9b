package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Messaging's GmsRpc, named by the r8-merged MLS JsonSerializer (its registration
 * continuation). Nothing is called on it. firebase-messaging 22.0.0 is served, but its GmsRpc is package-private
 * (class and constructors), so JsonSerializer, in another package, cannot name it.
 */
public class GmsRpc {
}
