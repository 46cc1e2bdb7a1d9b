/*
 * Opens a URI in a Custom Tab when the device and an installed browser support it, and otherwise
 * opens it with a plain VIEW intent. The tab intent gets its extras first. The browser package is
 * then chosen once and kept in CustomTabsHelper.cachedPackageName, guarded by a lock on that
 * class. A null choice is never stored as a result, so the probe runs again on the next call.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.core.content.ContextCompat;

import com.amazon.identity.auth.device.framework.MAPRuntimePermissionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomTabLauncher {
    public static void launchCustomTab(Context context, Uri uri, String colorString) {
        // Reading the registry makes sure the permission handler class is initialized.
        ConcurrentHashMap<Integer, MAPRuntimePermissionHandler> permissionHandlers = MAPRuntimePermissionHandler.handlers;
        boolean customTabsSupported;
        try {
            // Lets the checked ClassNotFoundException below be caught although the check does not declare it.
            if (false) {
                throw new ClassNotFoundException();
            }
            customTabsSupported = ContextChecks.isCustomTabsSupported(context);
        } catch (ClassNotFoundException e) {
            customTabsSupported = false;
        }
        // The fallback records two metric counters with the URI appended, then lets any activity
        // that handles VIEW open the link.
        if (!customTabsSupported) {
            MetricsFactory.incrementCounterAndRecord("chromeCustomNotSupported:OpenFederatedAuthRegistrationRequestWithExternalBrowser:Url=" + uri.toString());
            MAPLog.format("CustomTabActivityHelper");
            MetricsFactory.incrementCounterAndRecord("OpenExternalBrowerWhenChromeCustomNotPresent:OpenFederatedAuthSignInRequest:Url=" + uri.toString());
            MAPLog.format("ExternalBrowserFallback");
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        CustomTabColorSchemeParams.Builder builder = new CustomTabColorSchemeParams.Builder();
        // A null colour skips the toolbar setting entirely.
        if (colorString != null) {
            try {
                // OR with -16777216 (0xFF000000) sets the top byte, the alpha channel in Android's
                // ARGB ints, so the toolbar is always opaque. For example, "#80FF0000" parses to
                // 0x80FF0000 and becomes 0xFFFF0000. An unparseable string throws
                // IllegalArgumentException, which is logged, and the colour stays unset.
                builder.setToolbarColor(Color.parseColor(colorString) | -16777216);
            } catch (IllegalArgumentException e) {
                MAPLog.format("CustomTabActivityHelper");
            }
        }
        // The intent is new, so the extra is absent here. A null binder under the session key
        // still tells the browser this is a Custom Tabs request without a session.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabColorSchemeParams colorSchemeParams = builder.build();
        Bundle colorBundle = new Bundle();
        Integer toolbarColorValue = colorSchemeParams.toolbarColor;
        // toolbarColor stays null when no valid colour was set, so no colour extra is added in
        // that case.
        if (toolbarColorValue != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColorValue.intValue());
        }
        intent.putExtras(colorBundle);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        String bestCustomTabPackage;
        synchronized (CustomTabsHelper.class) {
            bestCustomTabPackage = CustomTabsHelper.cachedPackageName;
            if (bestCustomTabPackage == null) {
                PackageManager packageManager = context.getPackageManager();
                // A generic https probe finds which apps act as browsers and which one is the
                // default handler.
                Intent activityIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.tabprobe.example"));
                ResolveInfo defaultInfo = packageManager.resolveActivity(activityIntent, 0);
                String defaultPackage;
                if (defaultInfo != null) {
                    defaultPackage = defaultInfo.activityInfo.packageName;
                } else {
                    defaultPackage = null;
                }
                List<ResolveInfo> browsers = packageManager.queryIntentActivities(activityIntent, 0);
                ArrayList<String> supportingPackages = new ArrayList<>();
                // A browser counts only if it also exposes the Custom Tabs service action.
                for (ResolveInfo browser : browsers) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                    serviceIntent.setPackage(browser.activityInfo.packageName);
                    if (packageManager.resolveService(serviceIntent, 0) != null) {
                        supportingPackages.add(browser.activityInfo.packageName);
                    }
                }
                // With zero candidates the cache stays null, and with one that package wins. With
                // several, the default browser or a fixed preference list decides.
                if (supportingPackages.isEmpty()) {
                    CustomTabsHelper.cachedPackageName = null;
                } else if (supportingPackages.size() == 1) {
                    CustomTabsHelper.cachedPackageName = supportingPackages.get(0);
                } else {
                    boolean useDefault = false;
                    if (!TextUtils.isEmpty(defaultPackage)) {
                        // An app with a filter for specific authorities and paths takes precedence over the default browser.
                        boolean hasSpecializedHandler = false;
                        try {
                            List<ResolveInfo> resolvedHandlers = context.getPackageManager()
                                    .queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
                            for (ResolveInfo handler : resolvedHandlers) {
                                IntentFilter filter = handler.filter;
                                if (filter != null && filter.countDataAuthorities() != 0
                                        && filter.countDataPaths() != 0 && handler.activityInfo != null) {
                                    hasSpecializedHandler = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            MAPLog.format("CustomTabsHelper");
                        }
                        // For example, with candidates [com.chrome.beta, X] and X as the default
                        // with no specialised handler, X is chosen. If a specialised handler
                        // exists, com.chrome.beta wins.
                        useDefault = !hasSpecializedHandler && supportingPackages.contains(defaultPackage);
                    }
                    // If neither the default nor any listed package fits, the cache remains null
                    // and the launch falls back below.
                    if (useDefault) {
                        CustomTabsHelper.cachedPackageName = defaultPackage;
                    } else if (supportingPackages.contains("com.android.chrome")) {
                        CustomTabsHelper.cachedPackageName = "com.android.chrome";
                    } else if (supportingPackages.contains("com.chrome.beta")) {
                        CustomTabsHelper.cachedPackageName = "com.chrome.beta";
                    } else if (supportingPackages.contains("com.chrome.dev")) {
                        CustomTabsHelper.cachedPackageName = "com.chrome.dev";
                    } else if (supportingPackages.contains("com.google.android.apps.chrome")) {
                        CustomTabsHelper.cachedPackageName = "com.google.android.apps.chrome";
                    }
                }
                bestCustomTabPackage = CustomTabsHelper.cachedPackageName;
            }
        }
        // Reaching here with null means no usable Custom Tabs browser was found, so only the plain
        // VIEW intent is sent.
        if (bestCustomTabPackage == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("OpenExternalBrowerWhenChromeCustomNotPresent:OpenFederatedAuthSignInRequest:Url=");
            sb.append(uri.toString());
            MetricsFactory.incrementCounterAndRecord(sb.toString());
            MAPLog.format("ExternalBrowserFallback");
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }
        // Pinning the package makes the chosen browser handle the intent instead of a chooser or
        // another app.
        intent.setPackage(bestCustomTabPackage);
        intent.addFlags(1073741824);
        intent.setData(uri);
        ContextCompat.startActivity(context, intent, null);
    }
}
