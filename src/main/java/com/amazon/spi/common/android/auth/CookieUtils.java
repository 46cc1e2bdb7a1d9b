/*
 * Builds and stores WebView cookies for the app: context cookies that describe the device, the app
 * build and the screen, plus identity cookies fetched for the signed-in account.
 * getAndSetIdentityCookies drives the main path. It writes the three context cookies onto the
 * region's base URL, builds the request options and issues a fetch whose success callback passes
 * the returned cookie array to setCookies. setCookies rewrites the cookies for the Middle East or
 * EU cases, stores each one through setCookie and syncs through CookieBridge. Region strings are
 * normalised by prepareRegionCode and mapped to domains through string resources named after the
 * region and the environment.
 */
package com.amazon.spi.common.android.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.identity.auth.device.ApiTracer;
import com.amazon.identity.auth.device.AppContextProvider;
import com.amazon.identity.auth.device.CallbackWrapper;
import com.amazon.identity.auth.device.gx;
import com.amazon.identity.auth.device.hj;
import com.amazon.identity.auth.device.hk;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.context.AmazonAppContextUtils;
import com.amazon.spi.common.android.util.context.Capability;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.locality.MarketplaceConstants;
import com.amazon.spi.common.android.util.logging.Slogger;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;

import dagger.Lazy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;

import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for cookies.
 *
 * Please be sure to synchronize any access to cookies in this class.
 */
public class CookieUtils {

    /**
     * Receives the upgrade broadcast and resets the context cookies
     */
    public static class OnUpgradeReceiver extends BroadcastReceiver {
        /**
         * resets the context cookies
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Slogger.InstanceHelper.INSTANCE.d("CookieUtils", "Upgrade detected, resetting context cookies");

            // No region is passed, so each builder below falls back to the stored region through
            // prepareRegionCode; forceRebuild false lets an app context value already cached in
            // this process be reused.
            final String defaultBaseUrl = LocaleUtils.SingletonHelper.INSTANCE.getDefaultLocalizedBaseUrl();
            final CookieUtils cookieUtils = SingletonHelper.INSTANCE;

            cookieUtils.setCookie(defaultBaseUrl, cookieUtils.getDeviceInfoCookie(context, null));
            cookieUtils.setCookie(defaultBaseUrl, cookieUtils.getAmazonAppIdCookie(context, null));
            cookieUtils.setCookie(defaultBaseUrl, cookieUtils.getAppContextCookie(context, false, null));

            // A single sync runs after all three writes, because setCookie itself never calls the
            // bridge.
            CookieBridge.InstanceHelper.INSTANCE.syncCookies();
        }

    }

    public static CookieUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public static class SingletonHelper {
        /**
         * The Lazy and Provider arguments are method references, so each get() call re-runs
         * LocaleUtils.getInstance, the metrics getter or CookieManager.getInstance rather than
         * holding one resolved object.
         */
        public static final CookieUtils INSTANCE = new CookieUtils(AmazonAppContextUtils.InstanceHelper.INSTANCE,
                LazyAuthUtils.INSTANCE, CookieBridge.InstanceHelper.INSTANCE,
                LocaleUtils::getInstance, Slogger.InstanceHelper.INSTANCE,
                Mosaic.INSTANCE::getMetrics, CookieManager::getInstance, UiUtils.getInstance(),
                UserPreferences.getInstance(), EnvironmentState.InstanceHelper.INSTANCE);
    }

    /**
     * Collaborators are public fields assigned once by the constructor; the methods below read
     * them, apart from the global preference read in getCookieDomain and the device data store
     * lookups.
     */
    public AmazonAppContextUtils mAmazonAppContextUtils;
    public Lazy<AuthUtils> mAuthUtils;
    public CookieBridge mCookieBridge;
    public Lazy<LocaleUtils> mLocaleUtils;
    public Logger mLog;
    public Lazy<MetricLoggerInterface> mMetrics;
    public Provider<CookieManager> mCookieManagerProvider;
    public UiUtils mUiUtils;
    public UserPreferences mUserPrefs;
    public EnvironmentState mEnvironmentState;

    public CookieUtils(final AmazonAppContextUtils amazonAppContextUtil, final Lazy<AuthUtils> authUtilsLazy,
            final CookieBridge cookieBridge, final Lazy<LocaleUtils> localeUtilsLazy,
            final Logger log, final Lazy<MetricLoggerInterface> metricLoggerInterfaceLazy,
            final Provider<CookieManager> cookieManagerProvider, final UiUtils uiUtils, final UserPreferences userPrefs,
            final EnvironmentState environmentState) {
        mAmazonAppContextUtils = amazonAppContextUtil;
        mAuthUtils = authUtilsLazy;
        mCookieBridge = cookieBridge;
        mLocaleUtils = localeUtilsLazy;
        mLog = log;
        mMetrics = metricLoggerInterfaceLazy;
        mCookieManagerProvider = cookieManagerProvider;
        mUiUtils = uiUtils;
        mUserPrefs = userPrefs;
        mEnvironmentState = environmentState;
    }

    /**
     * Produces amzn-app-id=<prefix>/<version>/<rawVersionName>; Domain=<domain>, with the domain
     * resolved for the given region, or for the stored region when region is null.
     */
    public final String getAmazonAppIdCookie(final Context context, final String region) {
        return new StringBuilder().append("amzn-app-id=").append("AmazonSeller/").append(mEnvironmentState.version)
                .append("/").append(mEnvironmentState.rawVersionName).append("; Domain=")
                .append(getCookieDomain(context, prepareRegionCode(region))).toString();
    }

    /**
     * Convenience overload that passes no sign-in URL to the five-argument version.
     */
    public synchronized void getAndSetIdentityCookies(final Context context, final boolean force,
            final Callback callback, final String region) {
        getAndSetIdentityCookies(context, force, callback, region, null);
    }

    public final String getAppContextCookie(final Context context, final boolean forceRebuild, final String region) {
        final StringBuilder sb = new StringBuilder("amzn-app-ctxt=");
        final String cachedCookie = AmazonAppContextUtils.sAppContextCookie;
        // The encoded value is cached in the static AmazonAppContextUtils.sAppContextCookie and
        // shared by every caller. It is rebuilt only on forceRebuild or when the cache is null or
        // empty, so changed network, time zone or language values appear only after a rebuild.
        if (forceRebuild || cachedCookie == null || cachedCookie.isEmpty()) {
            // build the app context cookie value once and cache it
            final StringBuilder contextValue = new StringBuilder("1.3").append(" ");
            final JSONObject appContextJson = new JSONObject();
            final JSONObject deviceInfo = new JSONObject();
            final JSONObject displayMetrics = new JSONObject();
            final JSONObject debugInfo = new JSONObject();
            final Context applicationContext = context.getApplicationContext();
            try {
                appContextJson.put("an", "AmazonSeller");
                appContextJson.put("av", mAmazonAppContextUtils.environmentState.version);
                appContextJson.put("os", mAmazonAppContextUtils.environmentState.osVariant);
                appContextJson.put("as", "googlePlay");
                appContextJson.put("ov", Build.VERSION.RELEASE);
                final NetworkInfo networkInfo = ((ConnectivityManager) applicationContext
                        .getSystemService("connectivity")).getActiveNetworkInfo();
                // ct and cst hold the active network's type name and subtype name, or empty
                // strings when no network is connected.
                appContextJson.put("ct",
                        networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "");
                final NetworkInfo subtypeNetworkInfo = ((ConnectivityManager) applicationContext
                        .getSystemService("connectivity")).getActiveNetworkInfo();
                appContextJson.put("cst", subtypeNetworkInfo != null && subtypeNetworkInfo.isConnected()
                        ? subtypeNetworkInfo.getSubtypeName() : "");
                final JSONObject capabilities = new JSONObject();
                // Adds one boolean entry per Capability constant, keyed by its abbreviation.
                for (final Capability capability : Capability.values()) {
                    capabilities.put(capability.mAbbreviation, capability.isAvailable(applicationContext));
                }
                appContextJson.put("cap", capabilities);
                appContextJson.put("tz", TimeZone.getDefault().getID());
                // The language value reads config-loading until the preference has been stored.
                appContextJson.put("lop", mAmazonAppContextUtils.userPreferences.getPreferences()
                        .getString("KEY_LANGUAGE_OF_PREFERENCE_COOKIE_VALUE", "config-loading"));
                deviceInfo.put("pr", Build.PRODUCT);
                deviceInfo.put("md", Build.MODEL);
                deviceInfo.put("v", Build.DEVICE);
                deviceInfo.put("mf", Build.MANUFACTURER);
                // A data store failure drops dsn or dti but keeps the rest of the JSON; if dsn was
                // added before the device type lookup fails, dsn stays.
                try {
                    deviceInfo.put("dsn", DeviceDataStore.getInstance(CommonAmazonApplication.getContext())
                            .getValue("Device Serial Number"));
                    final String deviceTypeKey = gx.W(applicationContext.getPackageName(), "DeviceType");
                    deviceInfo.put("dti",
                            DeviceDataStore.getInstance(CommonAmazonApplication.getContext()).getValue(deviceTypeKey));
                } catch (final DeviceDataStoreException e) {
                    // the device data store values are left out
                }
                appContextJson.put("di", deviceInfo);
                displayMetrics.put("w", mAmazonAppContextUtils.uiUtils.getPortraitWidth(applicationContext));
                displayMetrics.put("h", mAmazonAppContextUtils.uiUtils.getPortraitHeight(applicationContext));
                displayMetrics.put("ld", UiUtils.getDeviceDisplayMetrics(applicationContext).density);
                displayMetrics.put("dx", UiUtils.getDeviceDisplayMetrics(applicationContext).xdpi);
                displayMetrics.put("dy", UiUtils.getDeviceDisplayMetrics(applicationContext).ydpi);
                appContextJson.put("dm", displayMetrics);
                // dbg is added only in debug environments and only when debugInfo holds entries.
                if (mAmazonAppContextUtils.environmentState.debug && debugInfo.length() > 0) {
                    appContextJson.put("dbg", debugInfo);
                }
            } catch (final JSONException e) {
                // keep whatever was added before the failure
            }
            // A JSONException stops filling at the failing put, so a partial JSON object is still
            // appended and encoded.
            contextValue.append(appContextJson.toString());
            try {
                // URLEncoder turns spaces into '+', leaves '*' as is and encodes '~' as %7E. The
                // replacements give '+' as %20, '*' as %2A and %7E back as '~'; for example '1.3
                // {' becomes '1.3%20%7B'.
                AmazonAppContextUtils.sAppContextCookie = URLEncoder.encode(contextValue.toString(), "UTF-8")
                        .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
            } catch (final UnsupportedEncodingException e) {
                // The cache is cleared on failure, so the next call tries to rebuild it.
                AmazonAppContextUtils.sAppContextCookie = null;
            }
        }
        // Only the cookie value is cached; the Domain attribute is resolved on every call, so the
        // same value can be written for different regions.
        sb.append(AmazonAppContextUtils.sAppContextCookie);
        sb.append("; Domain=").append(getCookieDomain(context, prepareRegionCode(region)));
        return sb.toString();
    }

    /**
     * @return the region stored in the preferences.
     */
    public String currentRegion() {
        return mUserPrefs.getRegion(null);
    }

    /**
     * Returns the cookie domain for the stored region.
     */
    public String getCookieDomain(final Context context) {
        return getCookieDomain(context, currentRegion());
    }

    /**
     * Returns the cookie domain for the region, or the midway cookie domain when midway auth is enabled.
     */
    public String getCookieDomain(final Context context, final String region) {
        // When the midway preference is true and the app name differs from the one checked here,
        // the region is ignored and the midway domain resource is returned.
        if (Boolean.valueOf(
                UserPreferences.getInstance().getPreferences().getBoolean("KEY_MIDWAY_AUTH_ENABLED",
                        false)) && !mEnvironmentState.appName.equals("VendorMobile")) {
            return context.getString(R.string.midway_cookie_domain);
        }

        // The resource name is <region>_<env>_cookie_domain; for example region EU in gamma looks
        // up eu_gamma_cookie_domain, and environments other than devo and gamma use the prod name.
        // Lowercasing an already prepared region again leaves it unchanged.
        int id;
        if (mEnvironmentState.isDevo()) {
             id = context.getResources().getIdentifier(prepareRegionCode(region) + "_devo_cookie_domain", "string",
                     context.getPackageName());

        } else if (mEnvironmentState.isGamma()) {
            id = context.getResources().getIdentifier(prepareRegionCode(region) + "_gamma_cookie_domain", "string",
                    context.getPackageName());
        } else {
            id = context.getResources().getIdentifier(prepareRegionCode(region) + "_prod_cookie_domain", "string",
                    context.getPackageName());
        }

        // getIdentifier returns 0 when no such string resource exists, which falls back to the NA
        // prod domain.
        if (id != 0) {
            return context.getString(id);
        } else {
            mLog.e("CookieUtils", "Could not find cookie domain resource string");
            // default to NA.
            return context.getString(R.string.na_prod_cookie_domain);
        }
    }
    
    /**
     * Follows the same lookup as getCookieDomain with the _cookie_fetch_domain suffix but has no
     * midway branch; its result is the domain passed to the identity cookie fetch.
     */
    public final String getCookieFetchDomain(final Context context, final String region) {
        int id;
        mLog.d("CookieUtils", "getCookieFetchDomain region="+region);
        if (mEnvironmentState.isDevo()) {
            mLog.d("CookieUtils", prepareRegionCode(region) + "_devo_cookie_fetch_domain");
            id = context.getResources().getIdentifier(prepareRegionCode(region) + "_devo_cookie_fetch_domain", "string",
                    context.getPackageName());

        } else if (mEnvironmentState.isGamma()) {
            id = context.getResources().getIdentifier(prepareRegionCode(region) + "_gamma_cookie_fetch_domain", "string",
                    context.getPackageName());
        } else {
            id = context.getResources().getIdentifier(prepareRegionCode(region) + "_prod_cookie_fetch_domain", "string",
                    context.getPackageName());
        }

        // A missing resource (id 0) falls back to the NA prod fetch domain.
        if (id != 0) {
            return context.getString(id);
        } else {
            mLog.e("CookieUtils", "Could not find cookie domain resource string");
            // default to NA.
            return context.getString(R.string.na_prod_cookie_fetch_domain);
        }
    }

    /**
     * parse the cookies for the current region, and find the value of the requested cookie
     *
     * @param key the cookie name
     * @return the cookie value
     */
    public String getCookieValue(final String key) {
        String value = null;
        // Splits the stored region's cookies on ';', trims each entry and splits it at its first
        // '=' only, so 'a=1; b=x=y' with key b yields 'x=y'. The first match wins; null is
        // returned when the cookies are null, the key is absent or the entry has no '=' value.
        String cookies = getCookies();
        if (cookies != null) {
            final String cookiesArray[] = StringUtils.split(cookies, ';');
            for (final String cookie : cookiesArray) {
                final String parts[] = StringUtils.split(cookie.trim(), "=", 2);
                if ((parts.length > 1) && parts[0].equals(key)) {
                    value = parts[1];
                    break;
                }
            }
        }
        return value;
    }

    public synchronized String getCookies() {
        // Passes the stored region, or null when none is stored, to the region overload.
        return getCookies(mUserPrefs.getRegion(null));
    }

    public final String getDeviceInfoCookie(final Context context, final String region) {
        final StringBuilder mobileDeviceInfoCookie = new StringBuilder();
        // The value joins logical dpi, portrait width and portrait height with '|', for example
        // dpi:2.0|w:1080|h:1920.
        mobileDeviceInfoCookie.append("dpi:").append(Float.toString(UiUtils.getDeviceLogicalDPI(context))).append("|")
                .append("w:").append(Integer.toString(mUiUtils.getPortraitWidth(context))).append("|").append("h:")
                .append(Integer.toString(mUiUtils.getPortraitHeight(context)));

        final StringBuilder sb = new StringBuilder("mobile-device-info=");
        sb.append(mobileDeviceInfoCookie.toString());
        sb.append("; Domain=").append(getCookieDomain(context, prepareRegionCode(region)));
        return sb.toString();
    }

    /**
     * Returns true if any of the cookies contains one of the EU cookie names.
     *
     * @param codes cookies to search in
     */
    public boolean hasEUCookies(final String[] codes) {
        // Matching is by substring, so a cookie such as sess-at-acbuk=... also counts; an empty
        // array returns false.
        final String[] euCodes = { "at-tacbin", "at-tacbuk", "at-acbin", "at-acbuk" };
        for (final String s : codes) {
            for (final String code : euCodes) {
                if (s.contains(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String mangleToUniversalEUCookie(final String code) {
        // The negative lookahead keeps session-id-time from being hit by the first rewrite, so
        // session-id=1 becomes session-id-eu=1 and session-id-time=2 becomes session-id-time-eu=2.
        // Because at-tacbin is replaced before sess-at-tacbin, an input of sess-at-tacbin is
        // already sess-at-main when the later replace runs.
        return code.replaceAll("session-id(?!-time)", "session-id-eu").replace("session-id-time", "session-id-time-eu")
                .replace("at-tacbin", "at-main").replace("sess-at-tacbin", "sess-at-main")
                .replace("lc-tacbin", "lc-tacbuk").replace("ubid-tacbin", "ubid-tacbuk").replace("x-tacbin", "x-tacbuk")
                .replace("at-tacbuk", "at-main").replace("sess-at-tacbuk", "sess-at-main")
                .replace("at-acbin", "at-main").replace("sess-at-acbin", "sess-at-main").replace("lc-acbin", "lc-acbuk")
                .replace("ubid-acbin", "ubid-acbuk").replace("x-acbin", "x-acbuk").replace("at-acbuk", "at-main")
                .replace("sess-at-acbuk", "sess-at-main");
    }

    /*
     * Convert the region string to lower case, using the stored region when none is given.
     */
    public String prepareRegionCode(final String region) {
        // A null region falls back to the stored REGION preference, defaulting to NA: null with
        // nothing stored gives na, and EU gives eu. Lowercasing uses a fixed locale constant, so
        // the result does not depend on the device locale.
        final String country = region == null ? mUserPrefs.getPreferences()
                .getString("REGION", "NA") : region;
        return country.toLowerCase(MarketplaceConstants.Locales.EN_US);
    }

    /**
     * Set the given cookie key value in pair("key=value") on the given url
     */
    public synchronized void setCookie(final String baseUrl, final String cookies) {
        // A CookieManager is taken from the provider on each call.
        final CookieManager cookieManager = mCookieManagerProvider.get();

        // The rewrite applies only when the app name check passes, the environment name is prod
        // and the stored region equals ME in any letter case.
        if (mEnvironmentState.appName.equals("VendorMobile") && "prod".equals(mEnvironmentState.name)
                && mUserPrefs.getPreferences()
                        .getString("REGION", "NA").equalsIgnoreCase("ME")) {
            // On MENA, the "co.uk" cookie domain is replaced with "me"
            final String newCookie = cookies.replaceFirst("(?i)(domain=[^;]*)co\\.uk", "$1me");
            cookieManager.setCookie(baseUrl, newCookie);
            mLog.d("CookieUtils", "Cookie " + newCookie + " set on " + baseUrl);
        } else {
            cookieManager.setCookie(baseUrl, cookies);
            mLog.d("CookieUtils", "Cookie " + cookies + " set on " + baseUrl);
        }
    }

    public synchronized void setCookies(final String baseUrl, final String[] cookies, final boolean isEUCookie) {
        // A null array returns before the bridge sync; null or empty entries inside the array are
        // skipped.
        if (cookies == null) {
            return;
        }

        // The Middle East branch is checked first and does not require prod, so it takes
        // precedence over EU mangling. It replaces the last uk inside the first Domain attribute
        // with me before setCookie applies its own prod-only rewrite.
        if (mEnvironmentState.appName.equals("VendorMobile") && mUserPrefs
                .getPreferences().getString("REGION", "NA").equalsIgnoreCase("ME")) {
            // for Middle East cookies so that they are valid.
            mLog.d("CookieUtils", "Updating cookies for MENA region.");

            for (final String newCookie : cookies) {
                if (newCookie != null && !newCookie.isEmpty()) {
                    setCookie(baseUrl, newCookie.replaceFirst("(?i)(domain=[^;]*)uk", "$1me"));
                }
            }
        } else if (isEUCookie) {
            mLog.d("CookieUtils", "Mangling cookies for EU region.");
            for (final String newCookie : cookies) {
                if (newCookie != null && !newCookie.isEmpty()) {
                    setCookie(baseUrl, mangleToUniversalEUCookie(newCookie));
                }
            }
        } else {
            for (final String newCookie : cookies) {
                if (newCookie != null && !newCookie.isEmpty()) {
                    setCookie(baseUrl, newCookie);
                }
            }
        }
        // The bridge is synced once, after all the writes.
        mCookieBridge.syncCookies();
    }

    public synchronized String getCookies(final String region) {
        mCookieBridge.syncCookies();
        final CookieManager cookieManager = mCookieManagerProvider.get();
        // Cookies are read for the region's default localized base URL, the same URL that
        // getAndSetIdentityCookies writes fetched cookies to.
        final String baseUrl = mLocaleUtils.get().getDefaultLocalizedBaseUrl(region);

        // An empty string is returned when the provider yields no manager; CookieManager.getCookie
        // can itself return null when no cookies match, a case getCookieValue handles.
        String cookies = "";
        if (null != cookieManager) {
            cookies = cookieManager.getCookie(baseUrl);
        }
        mLog.d("CookieUtils", "Current Cookies for " + region + ": " + cookies);
        return cookies;
    }

    /**
     * Fetch identity cookies and set them in our cookie manager.
     *
     * @param context the context
     * @param force force re-fetching of cookies
     * @param callback to pass returned callback to
     * @param region region to retrieve cookies for
     * @param signInUrl - sign in url
     */
    public synchronized void getAndSetIdentityCookies(final Context context, final boolean force,
            final Callback callback, final String region, final String signInUrl) {
        // The three context cookies are written on this region's base URL before any account
        // check.
        final String region_domain = mLocaleUtils.get().getDefaultLocalizedBaseUrl(region);

        // set the device info, app id and app context cookies before each identity call.
        setCookie(region_domain, getDeviceInfoCookie(context, region));
        setCookie(region_domain, getAmazonAppIdCookie(context, region));
        setCookie(region_domain, getAppContextCookie(context, false, region));

        // With no account the callback receives onError(null) and no request is made, though the
        // context cookies above have already been written.
        final String account = mAuthUtils.get().getAccountManager(context).getAccount();
        if (account == null) {
            mLog.w("CookieUtils", "No account detected, skip fetching cookies");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        // options stays null unless force, the FE prod case or a sign-in URL needs it; each case
        // creates the Bundle only if none exists yet.
        Bundle options = null;
        if (force) {
            options = new Bundle();
            options.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh", true); // get fresh cookie
            mLog.d("CookieUtils", "Forcing refresh of cookies from MAP");
        }

        // Outside devo/gamma, the FE region uses the JP sign-in endpoint and association handle
        if (!mEnvironmentState.isDevo() && !mEnvironmentState.isGamma()) {
            // Only the exact, case-sensitive string FE triggers this; the endpoint comes from the
            // JP prod resource and the association handle from AuthUtils.
            if ("FE".equals(region)) {
                if (options == null) {
                    options = new Bundle();
                }
                options.putString("key_sign_in_full_endpoint", context.getString(R.string.jp_prod_sign_in_key_url));
                options.putString("com.amazon.identity.auth.device.api.cookiekeys.assoc_handle",
                        mAuthUtils.get().getAssociationHandle(context, region));
            }
        }

        // pass the sign-in URL to the cookie request
        if (signInUrl != null && !signInUrl.isEmpty()) {
            if (null == options) {
                options = new Bundle();
            }
            options.putString("com.amazon.identity.auth.device.api.cookiekeys.options.SignInUrl", signInUrl);
        }

        // Both timers start here; onSuccess records the stopped success timer and onError records
        // the failure timer, so each outcome reports its own latency.
        final MetricTimer successTimer = new BasicMetricTimer("LatencyAuthCookieFetchSuccess")
                .start();
        final MetricTimer failureTimer = new BasicMetricTimer("LatencyAuthCookieFetchFailure")
                .start();

        final Context appContext = context.getApplicationContext();
        // The library is initialised with the application context before its components are looked
        // up.
        MAPInit.getInstance(appContext).initialize();
        final AppContextProvider authComponents = AppContextProvider.getInstance(appContext);

        mLog.v("CookieUtils", "net request for cookies sent: " + region_domain);

        // The request targets the fetch domain for the region, while the results are stored on the
        // region's default localized base URL.
        final String cookiesDomain = getCookieFetchDomain(context, region);

        // When invoked, the callback stores results through the synchronized setCookies rather
        // than writing to the CookieManager directly, then forwards the outcome to the caller's
        // callback if one was given.
        final Callback cbCallback = new Callback() {

            @Override
            public void onSuccess(final Bundle result) {

                mLog.v("CookieUtils", "net request for cookies succeeded: " + region_domain);

                final String[] cookies = result
                        .getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
                // EU mangling applies only in devo or gamma, and only when a returned cookie
                // carries one of the EU names.
                boolean isEUCookie = (mEnvironmentState.isDevo() || mEnvironmentState.isGamma()) && hasEUCookies(cookies);
                setCookies(mLocaleUtils.get().getDefaultLocalizedBaseUrl(region), cookies, isEUCookie);
                mLog.d("CookieUtils", "Successfully fetched and stored cookies.");
                mMetrics.get().record(successTimer.stop());
                mMetrics.get().record(new BasicMetric("AuthCookieFetchSuccess", 1));
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onError(final Bundle result) {

                mLog.v("CookieUtils", result == null ? "" : result.getString("com.amazon.dcp.sso.ErrorMessage"));

                mMetrics.get().record(failureTimer);
                mMetrics.get().record(new BasicMetric("AuthCookieFetchFailure", 1));
                if (result != null) {
                    // errorCode defaults to -1 when absent and a missing message is logged as
                    // empty; a null result skips this log line but still reaches the caller's
                    // onError.
                    final int errorCode = result.getInt("com.amazon.dcp.sso.ErrorCode", -1);
                    String errorMsg = result.getString("com.amazon.dcp.sso.ErrorMessage");
                    if (errorMsg == null) {
                        errorMsg = "";
                    }
                    mLog.e("CookieUtils",
                            "Failed cookie fetch for account " + account + ". Code: " + errorCode + "; errorMsg: " + errorMsg);
                }

                if (callback != null) {
                    callback.onError(result);
                }
            }
        };
        // The tracer and its Time metric are bundled with cbCallback through CallbackWrapper
        // before the request is issued.
        final ApiTracer tracking = new ApiTracer("TokenManagement:GetCookies");
        final com.amazon.identity.auth.device.MetricTimer timer = tracking.startNamedMetric(authComponents, "Time");

        final hj fetcher = hk.ae(authComponents);
        // The request carries the account, the fetch domain, the options (null when no case set
        // any) and the wrapped callback.
        fetcher.f(account, cookiesDomain, options, CallbackWrapper.wrap(tracking, timer, cbCallback), tracking);

        // This sync covers the context cookies written above; fetched cookies are synced by
        // setCookies once onSuccess runs.
        mCookieBridge.syncCookies();
    }
}
