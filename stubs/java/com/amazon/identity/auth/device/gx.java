// Stand-in for a string helper of the MAP sign-in SDK, kept under its obfuscated name as the app calls it (the MAP
// SDK is Amazon's and cannot be had here): it names a value of one package in the device data store, joining the
// package and the key with MAP's PathUtils.joinPath.
package com.amazon.identity.auth.device;

public final class gx {
    private gx() {
    }

    public static String W(String packageName, String key) {
        return PathUtils.joinPath(packageName, key);
    }
}
