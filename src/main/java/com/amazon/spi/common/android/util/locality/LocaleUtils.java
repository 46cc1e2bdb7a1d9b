package com.amazon.spi.common.android.util.locality;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.NetworkUtils;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;

import java.util.Locale;

public class LocaleUtils {

    public final ComponentFactory compFactory;
    public final EnvironmentState environmentState;
    public final UserPreferences userPrefs;
    public Locale mAppliedLocale;
    public Locale mReceivedLocale;

    public LocaleUtils(ComponentFactory compFactory, EnvironmentState environmentState, UserPreferences userPrefs) {
        this.compFactory = compFactory;
        this.environmentState = environmentState;
        this.userPrefs = userPrefs;
    }

    /**
     * Creates and returns a new instance of {@link Configuration} with the given {@code locale}
     * set as part of the configuration.
     *
     * @param locale the locale to set
     * @param baseConfig the Configuration that this will be built on top of.
     */
    public final Configuration createOverrideConfigurationForLocale(Locale locale, Configuration baseConfig) {
        // A fresh Configuration receives a copy of baseConfig, so baseConfig itself is never
        // modified; with null the defaults of new Configuration() are kept.
        Configuration configuration = new Configuration();

        if (baseConfig != null) {
            configuration.setTo(baseConfig);
        }

        // API 24 and above take a LocaleList; older levels hold a single locale, and the layout
        // direction (e.g. right-to-left for ar) is set from it as well.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
        }

        return configuration;
    }

    /**
     * This method extracts the first 2 characters of a given string,
     * e.g. en from en-US, en-GB, or en_IN etc.
     *
     * @param language Expects a string where the first 2 characters are the language.
     *                 e.g. en-US, en_US, en-GB, en_IN
     */
    public String extractLocaleLanguage(String language) {
        // Always the first two characters: "en-US" and "en_IN" give "en". A string of 0 or 1
        // characters comes back unchanged, and null throws.
        return (language.length() > 1) ? language.substring(0, 2) : language;
    }

    /**
     * Get default base URL (the first part of the URL, including scheme, hostname and port)
     * for the region stored in the preferences.
     */
    public String getDefaultLocalizedBaseUrl(){
        return getDefaultLocalizedBaseUrl(userPrefs.getRegion(null));
    }

    /**
     * Get language of preference stored in UserPreferences.
     *
     * @return the stored language of preference; if none is stored, the system locale's language
     * tag when its language is supported, else en-US.
     */
    public String getLanguageOfPreference() {
        String languageOfUsage = userPrefs.getPreferences().getString("LANGUAGE_OF_PREFERENCE", null);
        // The fallback is worked out on each call and never stored. Example: system locale fr-FR
        // gives "fr-FR" when "fr" is in SUPPORTED_LANGUAGES, otherwise "en-US".
        if (languageOfUsage == null) {
            Locale systemLocale = getSystemLocale();
            languageOfUsage = MarketplaceHelper.SUPPORTED_LANGUAGES.contains(systemLocale.getLanguage()) ?
                    systemLocale.toLanguageTag() : "en-US";
        }
        return languageOfUsage;
    }

    /**
     * @return the language of preference, for the Accept-Language header.
     */
    public String getAcceptLanguage() {
        return getLanguageOfPreference();
    }

    /**
     * Stores the language tag (e.g. en-US) as the language of preference.
     */
    public void updateLocaleTag(String languageTag) {
        // apply() makes the value visible to readers of these preferences at once and writes it to
        // disk asynchronously.
        userPrefs.getPreferences().edit().putString("LANGUAGE_OF_PREFERENCE", languageTag).apply();
    }

    /**
     * Stores the locale code (e.g. en_US) that requests and cached responses are keyed by.
     */
    public void updateLocaleCode(String localeCode) {
        userPrefs.getPreferences().edit().putString("LOCALE_CODE", localeCode).apply();
    }

    /**
     * Applies the language of preference as the app's locale.
     */
    public void assignLocaleLanguageAndCountryFromPrefs() {
        // Only records mAppliedLocale; the default locale and resource configuration are not
        // touched here.
        mAppliedLocale = Locale.forLanguageTag(getLanguageOfPreference());
    }

    /**
     * Returns fully qualified URI after localizing the given path for the currently
     * set region code in the preferences.
     *
     * @param path of URI
     * @return fully qualified URI
     */
    public String getLocalizedUrl(String path) {
        return getLocalizedUrl(path, null);
    }

    /**
     * Returns fully qualified URI after localizing the given url for the currently
     * set region code in the preferences.
     *
     * @param url the url to localize
     * @return localized url.
     */
    public String getLocalizedUrlFromUrl(String url) {
        return getLocalizedUrlFromUrl(url, null);
    }

    /**
     * Gets the system locale for the device.
     * @return system locale of the device
     */
    public Locale getSystemLocale() {
        // Reads the device-wide configuration, so locale overrides applied to the app's own
        // resources are not reflected.
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Sets the default locale of this app to the given {@code locale}.
     *
     * @param locale default locale to set
     */
    public final void setAppDefaultLocale(Locale locale) {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above this also changes Locale.getDefault() to the list's first entry.
            LocaleList.setDefault(new LocaleList(locale));
        } else {
            Locale.setDefault(locale);
        }
    }

    /**
     * Returns the base URL for the given region and the current environment, looked up in the
     * string resources. Falls back to the NA base URL of the environment when no resource is found.
     *
     * @return the base url
     * @param region requested e.g. NA, EU, JP etc; the stored region is used when null
     */
    public String getDefaultLocalizedBaseUrl(String region) {
        int resourceId = 0;
        String baseUrlFlag = "";
        Context context = CommonAmazonApplication.getContext();

        // Read through the UserPreferences singleton, not the injected userPrefs.
        boolean isMidwayEnabled = Boolean.valueOf(UserPreferences.getInstance().getPreferences().getBoolean("KEY_MIDWAY_AUTH_ENABLED", false));
        if (region == null) {
            // With no stored region, "NA" is used.
            region = userPrefs.getPreferences().getString("REGION", "NA");
        }
        // Lower-cased with a fixed locale so resource names do not depend on the device locale;
        // under Turkish rules "I" would not become "i". "NA" becomes "na", giving
        // "na_devo_base_url" in devo.
        region = region.toLowerCase(MarketplaceConstants$Locales.EN_US);
        // Any other environment name, including null, is treated as prod.
        if ("devo".equals(environmentState.name)) {
            /**
             * With Midway enabled, apps other than VendorMobile use the Midway end-point
             * instead of the regional one.
             */
            if (isMidwayEnabled && !environmentState.appName.equals("VendorMobile")) {
                baseUrlFlag = "midway_base_url_devo";
            } else {
                baseUrlFlag = region + "_devo_base_url";
            }
        } else if ("gamma".equals(environmentState.name)) {
            /**
             * With Midway enabled, apps other than VendorMobile use the Midway end-point
             * instead of the regional one.
             */
            if (isMidwayEnabled && !environmentState.appName.equals("VendorMobile")) {
                baseUrlFlag = "midway_base_url_gamma";
            } else {
                baseUrlFlag = region + "_gamma_base_url";
            }
        } else {
            /**
             * With Midway enabled, apps other than VendorMobile use the Midway end-point
             * instead of the regional one.
             */
            if (isMidwayEnabled && !environmentState.appName.equals("VendorMobile")) {
                baseUrlFlag = "midway_base_url_prod";
            } else {
                baseUrlFlag = region + "_prod_base_url";
            }
        }

        // The resource name is built at runtime; getIdentifier returns 0 when no string of that
        // name exists, e.g. for an unknown region.
        resourceId = context.getResources().getIdentifier(baseUrlFlag, "string", context.getPackageName());
        if (resourceId != 0) {
            return context.getString(resourceId);
        } else {
            // Falls back to the NA URL of the same environment, also when a Midway resource is
            // missing.
            if ("devo".equals(environmentState.name)) {
                return context.getString(R.string.na_devo_base_url);
            } else if ("gamma".equals(environmentState.name)) {
                return context.getString(R.string.na_gamma_base_url);
            } else {
                return context.getString(R.string.na_prod_base_url);
            }
        }
    }

    /**
     * Returns fully qualified URI after localizing the given path with the base URL of the
     * given region.
     *
     * @param path of URI
     * @param region requested e.g. NA, EU, JP etc
     * @return fully qualified URI
     */
    public String getLocalizedUrl(String path, String region) {
        String baseUrl = getDefaultLocalizedBaseUrl(region);
        return Uri.parse(baseUrl).buildUpon().encodedPath(path).build().toString();
    }

    public String getLocalizedUrlFromUrl(String url, String region) {
        if (url == null) {
            // null in, null out.
            return null;
        } else if (url.startsWith("https://completion.amazon")) {
            // Completion urls are used as they are.
            return url;
        } else {
            Uri uri = Uri.parse(url);
            // Only in debug builds: a local-host URL keeps its host and is switched to http.
            if (environmentState.debug && NetworkUtils.SingletonHelper.INSTANCE.isDebugLocalHost(url)) {
                return uri.buildUpon().scheme("http").build().toString();
            } else if (uri.getHost() != null && !uri.getHost().isEmpty() && "https".equals(uri.getScheme())) {
                // absolute https urls need no localization
                return uri.toString();
            } else if (!"prod".equals(environmentState.name)) {
                // Outside prod, file URLs are returned as parsed; in prod they fall through to
                // localization.
                if (url.startsWith("https://s3") || url.startsWith("file://")) {
                    return uri.toString();
                }
            }

            Uri localizedUrl = Uri.parse(url);
            // Opaque URIs such as "mailto:x" have no path to localize.
            if (localizedUrl.isOpaque()) {
                return url;
            }

            // Only the path decides the base URL; its scheme and authority then replace the URL's
            // own, while path, query and fragment stay. Example: "/a?b=1" becomes "<base
            // scheme>://<base host>/a?b=1".
            Uri baseUrl = Uri.parse(getLocalizedUrl(localizedUrl.getPath(), region));
            return localizedUrl.buildUpon().scheme(baseUrl.getScheme()).encodedAuthority(baseUrl.getEncodedAuthority()).build().toString();
        }
    }

    public static LocaleUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public static class SingletonHelper {
        public static final LocaleUtils INSTANCE = new LocaleUtils(
                ComponentFactory.getInstance(),
                EnvironmentState.InstanceHelper.INSTANCE,
                UserPreferences.getInstance()
        );
    }

}
