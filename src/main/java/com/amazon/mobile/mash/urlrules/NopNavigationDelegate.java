/*
 * Navigation delegate with no behavior; the int constructor argument is ignored.
 */
package com.amazon.mobile.mash.urlrules;

public class NopNavigationDelegate implements NavigationDelegate {

    public NopNavigationDelegate(int i) {
    }

}
