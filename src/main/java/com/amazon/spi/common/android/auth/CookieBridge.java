package com.amazon.spi.common.android.auth;

import android.webkit.CookieManager;

import com.amazon.spi.common.android.util.locality.LocaleUtils;

import dagger.Lazy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Reads and writes the cookies of the WebView cookie store, which the app's requests share.
 */
public class CookieBridge {

    /**
     * Holder class: INSTANCE is built when getInstance first touches it, and the JVM runs that
     * initialization once.
     */
    public static final class InstanceHelper {
        public static final CookieBridge INSTANCE = new CookieBridge(LazyLocaleUtils.INSTANCE,
                CookieManager::getInstance);
    }

    public Lazy<LocaleUtils> mLocaleUtils;
    public Provider<CookieManager> mCookieManagerProvider;

    public CookieBridge(final Lazy<LocaleUtils> localeUtilsLazy, final Provider<CookieManager> cookieManagerProvider) {
        mLocaleUtils = localeUtilsLazy;
        mCookieManagerProvider = cookieManagerProvider;
    }

    public static CookieBridge getInstance() {
        return InstanceHelper.INSTANCE;
    }

    /**
     * Writes the cookies held in memory to persistent storage.
     */
    public void syncCookies() {
        mCookieManagerProvider.get().flush();
    }

    /**
     * Returns the cookies of the stored region's base URL whose name starts with the given name
     * (e.g. "ubid" finds ubid-main), by name; null when the URL has no cookies.
     */
    public Map<String, String> getCookie(final String name) {
        final String cookies = mCookieManagerProvider.get()
                .getCookie(mLocaleUtils.get().getDefaultLocalizedBaseUrl());
        if (cookies == null) {
            return null;
        }
        final Map<String, String> found = new HashMap<>();
        // Parses the header form "a=1; b=2". A value keeps everything after the first '=', so
        // "k=x=y" gives k → "x=y".
        for (final String cookie : cookies.split(";")) {
            final String pair = cookie.trim();
            final int separator = pair.indexOf('=');
            // separator > 0 skips entries with no '=' or an empty name. An empty name matches
            // every cookie, and a repeated name keeps its last value.
            if (separator > 0 && pair.substring(0, separator).startsWith(name)) {
                found.put(pair.substring(0, separator), pair.substring(separator + 1));
            }
        }
        return found;
    }

    public void removeAllCookies(final CookieManager cookieManager) {
        // Acts on the given manager, not the provider's. With a null callback the removal runs
        // without reporting its result.
        cookieManager.removeAllCookies(null);
    }

    /**
     * Sets a cookie for the given domain (e.g. .amazon.com).
     */
    public void setCookie(final String name, final String value, final String domain) {
        final String host = domain.startsWith(".") ? domain.substring(1) : domain;
        mCookieManagerProvider.get().setCookie("https://" + host, name + "=" + value + "; Domain=" + domain);
    }

}
