// Stand-in for the MAP sign-in SDK's system property reader (the MAP SDK is Amazon's and cannot be had here): reads
// an Android system property through the platform's hidden SystemProperties class; empty when it is not set.
package com.amazon.identity.auth.device;

public class SystemPropertiesWrapper {
    public String get(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, name);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
