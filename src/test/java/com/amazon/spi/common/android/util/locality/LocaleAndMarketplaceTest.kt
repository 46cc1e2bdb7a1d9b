/*
 * Checks how MarketplaceHelper and LocaleUtils turn a marketplace id and a region into a country,
 * a region, a locale and base URLs. The first test goes from marketplace id to country code to
 * region through COUNTRY_REGION_MAP and picks locales by language. It then sets the gamma
 * environment and stores EU as the region, and checks that relative paths gain the regional base
 * while absolute URLs pass through unchanged. The second test checks the fallback for an unknown
 * region, and that the midway preference alone leaves the base URL as it was until appName
 * changes.
 */
package com.amazon.spi.common.android.util.locality

import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.VendorApplication
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the app's sandbox: MarketplaceHelper reads the marketplace ids from the app's resources when its class loads
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class LocaleAndMarketplaceTest {
    /**
     * Both helpers are process singletons, so environment and preference values written in one
     * test can still be there in the other within this sandbox.
     */
    private val helper = MarketplaceHelper.SingletonHelper.INSTANCE
    private val localeUtils = LocaleUtils.getInstance()

    @Test
    fun marketplaceMapsToCountryRegionLocaleAndItsRegionsBaseUrl() {
        // The test expects this id to give the country code DE, and DE to give the region EU.
        val de = "A1PA6795UKMFR9"
        assertEquals("DE", helper.getCountryCodeFromMarketplaceId(de))
        assertEquals("EU", MarketplaceHelper.COUNTRY_REGION_MAP[helper.getCountryCodeFromMarketplaceId(de)])
        // A second marketplace, whose country the test expects to sit in the FE region.
        assertEquals("FE", MarketplaceHelper.COUNTRY_REGION_MAP[helper.getCountryCodeFromMarketplaceId("A1VC38T7YXB528")])
        // a marketplace's own locale for the language, else the language's default locale, else en_US
        assertEquals(Locale.UK, helper.getIdealLocaleForMarketplace(de, "en"))
        // kn comes out with India as its country through this marketplace's own locale for the
        // language.
        assertEquals(Locale("kn", "IN"), helper.getIdealLocaleForMarketplace("A21TJRUUN4KGV", "kn"))
        assertEquals(Locale.GERMANY, helper.getIdealLocaleForMarketplace(de, "de"))
        // xx has neither a marketplace locale nor a language default, so the last fallback, en_US,
        // applies.
        assertEquals(Locale.US, helper.getIdealLocaleForMarketplace(de, "xx"))

        // the tests' resources point every prod region at the backend stand-in; gamma keeps one host a region
        EnvironmentState.getInstance().name = "gamma"
        assertEquals("https://gamma.eu.vendorcentral.example", localeUtils.getDefaultLocalizedBaseUrl("EU"))
        // getLocalizedUrl and getLocalizedUrlFromUrl take the region stored in UserPreferences, so
        // EU must be saved before the next three checks.
        UserPreferences.getInstance().edit().setRegion("EU").apply()
        assertEquals("https://gamma.eu.vendorcentral.example/m/home/layout", localeUtils.getLocalizedUrl("/m/home/layout"))
        // The query string is kept after the path as it is.
        assertEquals("https://gamma.eu.vendorcentral.example/m/home/layout?tab=1",
            localeUtils.getLocalizedUrlFromUrl("/m/home/layout?tab=1"))
        // A URL that already has a scheme and host comes back unchanged, even though it points at
        // another region's host.
        assertEquals("https://vendorcentral.amazon.in/m/home/layout",
            localeUtils.getLocalizedUrlFromUrl("https://vendorcentral.amazon.in/m/home/layout"))
    }

    @Test
    fun baseUrlFollowsTheEnvironmentFallsBackToNaAndIgnoresMidwayForVendorMobile() {
        val env = EnvironmentState.getInstance()
        env.name = "gamma"
        assertEquals("https://gamma.eu.vendorcentral.example", localeUtils.getDefaultLocalizedBaseUrl("EU"))
        // An unknown region falls back to the NA host.
        assertEquals("https://gamma.na.vendorcentral.example", localeUtils.getDefaultLocalizedBaseUrl("XX"))
        env.name = "prod"
        // The prod IN base is captured first, whatever it is, so the midway check compares against
        // it instead of a fixed string.
        val regional = localeUtils.getDefaultLocalizedBaseUrl("IN")
        // The flag is written straight to the shared preferences under its key; with appName still
        // at its default, the IN base must not change.
        UserPreferences.getInstance().preferences.edit().putBoolean("KEY_MIDWAY_AUTH_ENABLED", true).apply()
        assertEquals(regional, localeUtils.getDefaultLocalizedBaseUrl("IN"))
        // Only once appName changes does the midway flag switch the base to the midway host.
        env.appName = "AmazonSeller"
        assertEquals("https://prod.midway.vendorcentral.example", localeUtils.getDefaultLocalizedBaseUrl("IN"))
    }
}
