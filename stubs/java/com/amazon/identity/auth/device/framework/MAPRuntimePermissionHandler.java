// Stand-in for the MAP sign-in SDK's runtime permission handler (the MAP SDK is Amazon's and cannot be had here):
// the registry of pending permission requests by request code. No MAP code here asks for a permission.
package com.amazon.identity.auth.device.framework;

import java.util.concurrent.ConcurrentHashMap;

public class MAPRuntimePermissionHandler {
    public static final ConcurrentHashMap<Integer, MAPRuntimePermissionHandler> handlers = new ConcurrentHashMap<>();
}
