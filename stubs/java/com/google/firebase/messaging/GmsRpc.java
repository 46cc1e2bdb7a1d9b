package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Messaging's GmsRpc, named by the r8-merged MLS JsonSerializer (its registration
 * continuation). firebase-messaging isn't served here, and nothing is called on it.
 */
public class GmsRpc {
}
