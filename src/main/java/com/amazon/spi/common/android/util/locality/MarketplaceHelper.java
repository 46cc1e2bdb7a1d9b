/*
 * Holds static lookup tables that turn a marketplace ID into a country code and a language code
 * into a java.util.Locale, plus per-country tables for currency locale, region code, display-name
 * string resource and a list of language codes. Every table is filled once by the two static
 * initializer blocks, in textual order, when the class is first loaded. The marketplace-ID table
 * is built from Android string resources, so loading needs a working application context. At run
 * time getIdealLocaleForMarketplace calls getCountryCodeFromMarketplaceId and then checks the
 * country's own language table before falling back to the default table.
 */
package com.amazon.spi.common.android.util.locality;

import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Helper class that provides information on marketplace-related-data like
 *  country-code, locale etc., for a GIVEN MARKETPLACE-ID.
 *
 */
public class MarketplaceHelper {

    /**
     * Fallback table from a bare two-letter language code to one locale, used when the
     * marketplace's country has no entry for that language. Keys are lower-case and HashMap
     * lookups are case-sensitive, so "EN" finds nothing here.
     */
    public static final Map<String, Locale> DEFAULT_SUPPORTED_LOCALES = new HashMap<String, Locale>();
    static {
        // Populated in its own static block, which runs before the later block because Java runs
        // static initializers in source order.
        DEFAULT_SUPPORTED_LOCALES.put("en", MarketplaceConstants.Locales.EN_US);
        DEFAULT_SUPPORTED_LOCALES.put("es", MarketplaceConstants.Locales.ES_ES);
        DEFAULT_SUPPORTED_LOCALES.put("de", MarketplaceConstants.Locales.DE_DE);
        DEFAULT_SUPPORTED_LOCALES.put("fr", MarketplaceConstants.Locales.FR_FR);
        DEFAULT_SUPPORTED_LOCALES.put("it", MarketplaceConstants.Locales.IT_IT);
        DEFAULT_SUPPORTED_LOCALES.put("zh", MarketplaceConstants.Locales.ZH_CN);
        DEFAULT_SUPPORTED_LOCALES.put("ja", MarketplaceConstants.Locales.JA_JP);
        DEFAULT_SUPPORTED_LOCALES.put("pt", MarketplaceConstants.Locales.PT_BR);
        DEFAULT_SUPPORTED_LOCALES.put("tr", MarketplaceConstants.Locales.TR_TR);
        DEFAULT_SUPPORTED_LOCALES.put("nl", MarketplaceConstants.Locales.NL_NL);
        DEFAULT_SUPPORTED_LOCALES.put("sv", MarketplaceConstants.Locales.SV_SE);
        DEFAULT_SUPPORTED_LOCALES.put("pl", MarketplaceConstants.Locales.PL_PL);
        DEFAULT_SUPPORTED_LOCALES.put("ko", MarketplaceConstants.Locales.KO_KR);
        DEFAULT_SUPPORTED_LOCALES.put("vi", MarketplaceConstants.Locales.VI_VN);
        DEFAULT_SUPPORTED_LOCALES.put("th", MarketplaceConstants.Locales.TH_TH);
        DEFAULT_SUPPORTED_LOCALES.put("hi", MarketplaceConstants.Locales.HI_IN);
        DEFAULT_SUPPORTED_LOCALES.put("ta", MarketplaceConstants.Locales.TA_IN);
        DEFAULT_SUPPORTED_LOCALES.put("ar", MarketplaceConstants.Locales.AR_AE);
    }

    /**
     * Per-country overrides keyed by language code. US_SPECIFIC_LOCALES, CA_SPECIFIC_LOCALES and
     * AE_SPECIFIC_LOCALES never receive an entry in the code shown, so for those countries
     * getIdealLocaleForMarketplace always falls through to DEFAULT_SUPPORTED_LOCALES.
     */
    public static final Map<String, Locale> US_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> CA_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> MX_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> UK_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> DE_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> FR_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> IT_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> ES_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> SA_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> EG_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> BE_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> ZA_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> NG_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> CL_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> CO_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> AE_SPECIFIC_LOCALES = new HashMap<String, Locale>();


    /**
     * JP_SPECIFIC_LOCALES also stays empty, so a Japanese marketplace with "ja" resolves through
     * the default table.
     */
    public static final Map<String, Locale> JP_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> AU_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> IN_SPECIFIC_LOCALES = new HashMap<String, Locale>();
    public static final Map<String, Locale> SG_SPECIFIC_LOCALES = new HashMap<String, Locale>();

    /**
     * Country code to that country's override table. Entries share the same map objects declared
     * above, so anything added to, for example, IN_SPECIFIC_LOCALES later is seen through this map
     * too. NL, SE, PL, TR and BR are not keys here, so their marketplaces use only
     * DEFAULT_SUPPORTED_LOCALES.
     */
    public static final Map<String, Map<String, Locale>> MARKETPLACE_SPECIFIC_LOCALE_MAP = new HashMap<String, Map<String, Locale>>();

    /**
     * Country code to the locale used for formatting money. It has more keys than
     * MARKETPLACE_SPECIFIC_LOCALE_MAP (NL, SE, PL, TR, BR as well), and its values do not always
     * match the language locale, e.g. "AE" gives EN_AE here while Arabic text uses AR_AE.
     */
    public static final Map<String, Locale> DEFAULT_CURRENCY_LOCALE_FOR_MP = new HashMap<String, Locale>();

    /**
     * Country code to a region code ("NA", "EU", "FE" or "IN"). COUNTRY_REGION_MAP and
     * MARKETPLACE_COUNTRY_MAP both use "UK" rather than "GB", so an ISO "GB" lookup returns null.
     */
    public static final Map<String, String> COUNTRY_REGION_MAP = new HashMap<String, String>();
    /**
     * Marketplace ID string to country code. Keys come from string resources at class-load time,
     * and getCountryCodeFromMarketplaceId reads only this table.
     */
    public static final Map<String, String> MARKETPLACE_COUNTRY_MAP = new HashMap<String, String>();

    /**
     * Map of country code to country string ids.
     */
    public static final Map<String, Integer> COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP = new HashMap<String, Integer>();

    /**
     * Flat list of language codes, filled at the end of the second static block. It includes codes
     * such as "kn" and "bn" that exist only in IN_SPECIFIC_LOCALES and not in
     * DEFAULT_SUPPORTED_LOCALES.
     */
    public static final List<String> SUPPORTED_LANGUAGES = new ArrayList<String>();

    /**
     * Holds no instance state; every table is static, so any instance, including the shared one in
     * SingletonHelper, reads the same data.
     */
    public MarketplaceHelper() {
    }

    /**
     * Holder class: INSTANCE is created only when SingletonHelper is first touched, and that also
     * triggers the static initialization of MarketplaceHelper if it has not happened yet.
     */
    public static class SingletonHelper {
        public static final MarketplaceHelper INSTANCE = new MarketplaceHelper();
    }

    /**
     * Static initializations, loading the lookup maps into memory.
     */
    static {

        // Each put below adds a country-specific override. A language missing from a country's
        // table is resolved from DEFAULT_SUPPORTED_LOCALES instead, e.g. DE marketplace with "de"
        // gives DE_DE from the default table, while "en" gives EN_GB from DE_SPECIFIC_LOCALES.
        MX_SPECIFIC_LOCALES.put("es", MarketplaceConstants.Locales.ES_MX);

        UK_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);

        DE_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);

        FR_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);

        IT_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);

        ES_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);

        // SA and EG map "en" to EN_US, unlike the European countries that use EN_GB. The "ar"
        // entry matches the default AR_AE, so the result for Arabic is the same either way.
        SA_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_US);
        SA_SPECIFIC_LOCALES.put("ar", MarketplaceConstants.Locales.AR_AE);

        EG_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_US);
        EG_SPECIFIC_LOCALES.put("ar", MarketplaceConstants.Locales.AR_AE);

        // Belgium is the only table with three languages; "fr" and "nl" give the Belgian variants
        // FR_BE and NL_BE instead of the defaults FR_FR and NL_NL.
        BE_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);
        BE_SPECIFIC_LOCALES.put("fr", MarketplaceConstants.Locales.FR_BE);
        BE_SPECIFIC_LOCALES.put("nl", MarketplaceConstants.Locales.NL_BE);

        ZA_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_ZA);

        NG_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_NG);

        CL_SPECIFIC_LOCALES.put("es", MarketplaceConstants.Locales.ES_CL);

        CO_SPECIFIC_LOCALES.put("es", MarketplaceConstants.Locales.ES_CO);

        // AU has only an "en" entry (EN_GB); any other language for an AU marketplace uses the
        // default table.
        AU_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_GB);


        SG_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_SG);

        // IN is the only table with Indian languages beyond the defaults. "kn", "mr", "gu", "bn",
        // "ml" and "te" resolve only for an IN marketplace; for any other country they are absent
        // from both tables and the lookup returns EN_US.
        IN_SPECIFIC_LOCALES.put("en", MarketplaceConstants.Locales.EN_IN);
        IN_SPECIFIC_LOCALES.put("kn", MarketplaceConstants.Locales.KN_IN);
        IN_SPECIFIC_LOCALES.put("mr", MarketplaceConstants.Locales.MR_IN);
        IN_SPECIFIC_LOCALES.put("gu", MarketplaceConstants.Locales.GU_IN);
        IN_SPECIFIC_LOCALES.put("bn", MarketplaceConstants.Locales.BN_IN);
        IN_SPECIFIC_LOCALES.put("ml", MarketplaceConstants.Locales.ML_IN);
        IN_SPECIFIC_LOCALES.put("te", MarketplaceConstants.Locales.TE_IN);



        // Registers each override table under its country code. A country listed in
        // MARKETPLACE_COUNTRY_MAP but not here (NL, SE, PL, TR, BR) makes the containsKey check in
        // getIdealLocaleForMarketplace fail, which sends it to the default table.
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("US", US_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("CA", CA_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("MX", MX_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("JP", JP_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("AU", AU_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("IN", IN_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("UK", UK_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("DE", DE_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("FR", FR_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("IT", IT_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("ES", ES_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("AE", AE_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("SA", SA_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("EG", EG_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("SG", SG_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("BE", BE_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("ZA", ZA_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("NG", NG_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("CL", CL_SPECIFIC_LOCALES);
        MARKETPLACE_SPECIFIC_LOCALE_MAP.put("CO", CO_SPECIFIC_LOCALES);

        // Default locale used for currency formatting per country.
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("US", MarketplaceConstants.Locales.EN_US);
        // CA uses EN_US for currency as well, so Canadian amounts are formatted with the US
        // locale's conventions.
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("CA", MarketplaceConstants.Locales.EN_US);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("MX", MarketplaceConstants.Locales.ES_MX);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("JP", MarketplaceConstants.Locales.JA_JP);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("AU", MarketplaceConstants.Locales.EN_GB);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("IN", MarketplaceConstants.Locales.EN_IN);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("UK", MarketplaceConstants.Locales.EN_GB);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("DE", MarketplaceConstants.Locales.DE_DE);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("FR", MarketplaceConstants.Locales.FR_FR);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("IT", MarketplaceConstants.Locales.IT_IT);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("ES", MarketplaceConstants.Locales.ES_ES);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("AE", MarketplaceConstants.Locales.EN_AE);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("SA", MarketplaceConstants.Locales.EN_SA);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("EG", MarketplaceConstants.Locales.EN_EG);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("SG", MarketplaceConstants.Locales.EN_SG);
        // BE uses the Dutch-Belgian locale for currency even though its "en" text locale is EN_GB.
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("BE", MarketplaceConstants.Locales.NL_BE);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("ZA", MarketplaceConstants.Locales.EN_ZA);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("NG", MarketplaceConstants.Locales.EN_NG);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("CL", MarketplaceConstants.Locales.ES_CL);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("CO", MarketplaceConstants.Locales.ES_CO);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("NL", MarketplaceConstants.Locales.NL_NL);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("SE", MarketplaceConstants.Locales.SV_SE);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("PL", MarketplaceConstants.Locales.PL_PL);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("TR", MarketplaceConstants.Locales.TR_TR);
        DEFAULT_CURRENCY_LOCALE_FOR_MP.put("BR", MarketplaceConstants.Locales.PT_BR);


        // COUNTRY-REGION MAP
        COUNTRY_REGION_MAP.put("US", "NA");
        // Country codes CL and CO are grouped under "NA" along with US, CA, MX and BR.
        COUNTRY_REGION_MAP.put("CA", "NA");
        COUNTRY_REGION_MAP.put("MX", "NA");
        COUNTRY_REGION_MAP.put("BR", "NA");
        COUNTRY_REGION_MAP.put("CL", "NA");
        COUNTRY_REGION_MAP.put("CO", "NA");

        COUNTRY_REGION_MAP.put("UK", "EU");
        COUNTRY_REGION_MAP.put("DE", "EU");
        COUNTRY_REGION_MAP.put("FR", "EU");
        COUNTRY_REGION_MAP.put("IT", "EU");
        COUNTRY_REGION_MAP.put("ES", "EU");
        // AE, SA, EG, TR, ZA and NG are grouped under "EU" alongside the European countries.
        COUNTRY_REGION_MAP.put("AE", "EU");
        COUNTRY_REGION_MAP.put("TR", "EU");
        COUNTRY_REGION_MAP.put("NL", "EU");
        COUNTRY_REGION_MAP.put("SA", "EU");
        COUNTRY_REGION_MAP.put("SE", "EU");
        COUNTRY_REGION_MAP.put("PL", "EU");
        COUNTRY_REGION_MAP.put("EG", "EU");
        COUNTRY_REGION_MAP.put("BE", "EU");
        COUNTRY_REGION_MAP.put("ZA", "EU");
        COUNTRY_REGION_MAP.put("NG", "EU");

        // "FE" covers JP, AU and SG.
        COUNTRY_REGION_MAP.put("JP", "FE");
        COUNTRY_REGION_MAP.put("AU", "FE");
        // IN is the one country whose region code is its own code, "IN", rather than "FE".
        COUNTRY_REGION_MAP.put("IN", "IN");
        COUNTRY_REGION_MAP.put("SG", "FE");

        // MARKETPLACE-ID TO COUNTRY MAPPINGS
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.us_marketplace_id),
                "US");
        // Each country gets two marketplace IDs, one from a "_devo" resource, and both resolve to
        // the same code. Each call reads the application context, so
        // CommonAmazonApplication.getContext() must be usable before this class loads; an
        // exception here aborts class initialization, and Java then throws NoClassDefFoundError on
        // every later use. If two resources held the same ID, the later put would overwrite the
        // earlier country.
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.us_marketplace_id_devo),
                "US");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ca_marketplace_id),
                "CA");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ca_marketplace_id_devo),
                "CA");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.mx_marketplace_id),
                "MX");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.mx_marketplace_id_devo),
                "MX");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.br_marketplace_id),
                "BR");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.br_marketplace_id_devo),
                "BR");


        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.cl_marketplace_id),
                "CL");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.cl_marketplace_id_devo),
                "CL");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.co_marketplace_id),
                "CO");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.co_marketplace_id_devo),
                "CO");


        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.jp_marketplace_id),
                "JP");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.jp_marketplace_id_devo),
                "JP");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.in_marketplace_id),
                "IN");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.in_marketplace_id_devo),
                "IN");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.uk_marketplace_id),
                "UK");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.uk_marketplace_id_devo),
                "UK");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.de_marketplace_id),
                "DE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.de_marketplace_id_devo),
                "DE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.fr_marketplace_id),
                "FR");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.fr_marketplace_id_devo),
                "FR");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.it_marketplace_id),
                "IT");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.it_marketplace_id_devo),
                "IT");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.es_marketplace_id),
                "ES");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.es_marketplace_id_devo),
                "ES");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ae_marketplace_id),
                "AE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ae_marketplace_id_devo),
                "AE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.au_marketplace_id),
                "AU");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.au_marketplace_id_devo),
                "AU");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.tr_marketplace_id),
                "TR");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.tr_marketplace_id_devo),
                "TR");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.sg_marketplace_id),
                "SG");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.sg_marketplace_id_devo),
                "SG");

        // NL, SE, PL and TR have marketplace IDs and currency locales but no entry in
        // MARKETPLACE_SPECIFIC_LOCALE_MAP or COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.nl_marketplace_id),
                "NL");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.nl_marketplace_id_devo),
                "NL");


        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.sa_marketplace_id),
                "SA");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.sa_marketplace_id_devo),
                "SA");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.se_marketplace_id),
                "SE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.se_marketplace_id_devo),
                "SE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.pl_marketplace_id),
                "PL");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.pl_marketplace_id_devo),
                "PL");

        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.eg_marketplace_id),
                "EG");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.eg_marketplace_id_devo),
                "EG");

        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.be_marketplace_id),
                "BE");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.be_marketplace_id_devo),
                "BE");

        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.za_marketplace_id),
                "ZA");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.za_marketplace_id_devo),
                "ZA");

        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ng_marketplace_id),
                "NG");
        MARKETPLACE_COUNTRY_MAP.put(CommonAmazonApplication.getContext().getString(R.string.ng_marketplace_id_devo),
                "NG");

        // Country code to the string resource ID of the country's display name. BR, TR, NL, SE, PL
        // and EG have no entry, so get returns null for them, and unboxing that result into an int
        // would throw NullPointerException.
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "US", R.string.smop_native_pre_login_united_states);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "CA", R.string.smop_native_pre_login_canada);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "MX", R.string.smop_native_pre_login_mexico);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "JP", R.string.smop_native_pre_login_japan);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "IN", R.string.smop_native_pre_login_india);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "UK", R.string.smop_native_pre_login_united_kingdom);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "DE", R.string.smop_native_pre_login_germany);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "FR", R.string.smop_native_pre_login_france);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "IT", R.string.smop_native_pre_login_italy);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "ES", R.string.smop_native_pre_login_spain);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "AE", R.string.smop_native_pre_login_uae);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "SA", R.string.smop_native_pre_login_saudi);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "AU", R.string.smop_native_pre_login_australia);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "SG", R.string.smop_native_pre_login_singapore);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "BE", R.string.smop_native_pre_login_belgium);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "ZA", R.string.smop_native_pre_login_south_africa);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "NG", R.string.smop_native_pre_login_nigeria);

        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "CL", R.string.smop_native_pre_login_chile);
        COUNTRY_CODE_TO_COUNTRY_RESOURCE_ID_MAP.put(
                "CO", R.string.smop_native_pre_login_colombia);


        // Order of insertion is kept because this is an ArrayList; duplicates are not checked, so
        // adding a code twice would list it twice.
        SUPPORTED_LANGUAGES.add("bn");
        SUPPORTED_LANGUAGES.add("zh");
        SUPPORTED_LANGUAGES.add("en");
        SUPPORTED_LANGUAGES.add("mr");
        SUPPORTED_LANGUAGES.add("gu");
        SUPPORTED_LANGUAGES.add("hi");
        SUPPORTED_LANGUAGES.add("ja");
        SUPPORTED_LANGUAGES.add("pl");
        SUPPORTED_LANGUAGES.add("pt");
        SUPPORTED_LANGUAGES.add("th");
        SUPPORTED_LANGUAGES.add("vi");
        SUPPORTED_LANGUAGES.add("ar");
        SUPPORTED_LANGUAGES.add("nl");

        SUPPORTED_LANGUAGES.add("fr");
        SUPPORTED_LANGUAGES.add("de");
        SUPPORTED_LANGUAGES.add("it");
        SUPPORTED_LANGUAGES.add("kn");
        SUPPORTED_LANGUAGES.add("ko");
        SUPPORTED_LANGUAGES.add("ml");
        SUPPORTED_LANGUAGES.add("es");
        SUPPORTED_LANGUAGES.add("sv");
        SUPPORTED_LANGUAGES.add("ta");
        SUPPORTED_LANGUAGES.add("te");
        SUPPORTED_LANGUAGES.add("tr");
    }

    /**
     * The method to get the country code from the marketplace-ID.
     *
     * @param mid
     *      The marketplace ID.
     * @return
     *      Returns corresponding country code or NULL if MID is null.
     */
    public String getCountryCodeFromMarketplaceId(final String mid) {
        // A null ID is answered with null before the lookup, matching what HashMap.get would
        // return for any unknown ID.
        if (mid == null) {
            ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
            return null;
        }
        // Returns null for any ID not registered in the static block, not only for null, so
        // callers must null-check. Example: the resource value of R.string.uk_marketplace_id gives
        // "UK", not the ISO code "GB".
        return MARKETPLACE_COUNTRY_MAP.get(mid);
    }

    /**
     * Returns the ideal locale for the given marketplace.
     * @param mid
     *      The marketplace ID of the desired marketplace.
     * @param nameofMDLanguage
     *      The language code (e.g. en, es, de) to find a locale for.
     *
     * @return
     *      The corresponding locale for the marketplace.
     */
    public Locale getIdealLocaleForMarketplace(final String mid, final String nameofMDLanguage) {
        // Either argument being null returns null, which differs from the EN_US fallback used for
        // unknown but non-null input.
        if (mid == null || nameofMDLanguage == null) {
            ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
            return null;
        }
        // Stays null only if a matched table entry itself holds null; each branch below assigns it
        // or returns early.
        Locale idealLocale = null;

        // A null country code here means the ID is unknown; the first branch is then skipped and
        // only the language code decides the result.
        final String countryCode = getCountryCodeFromMarketplaceId(mid);
        // Three checks, in order: known country, country has an override table, table has this
        // language. Example: UK ID with "en" passes all three and gives EN_GB; US ID with "en"
        // fails the third (US table is empty) and gets EN_US from DEFAULT_SUPPORTED_LOCALES.
        if (countryCode != null
                && MARKETPLACE_SPECIFIC_LOCALE_MAP.containsKey(countryCode)
                && MARKETPLACE_SPECIFIC_LOCALE_MAP.get(countryCode).containsKey(nameofMDLanguage)) {
            idealLocale = MARKETPLACE_SPECIFIC_LOCALE_MAP.get(countryCode).get(nameofMDLanguage);
        } else if (DEFAULT_SUPPORTED_LOCALES.containsKey(nameofMDLanguage)) {
            // Reached for an unknown ID or a language the country does not override. Example: DE
            // ID with "fr" gives FR_FR; an unknown ID with "ja" gives JA_JP. A language in neither
            // table, such as "kn" for a DE marketplace, goes to the EN_US return instead.
            idealLocale = DEFAULT_SUPPORTED_LOCALES.get(nameofMDLanguage);
        } else {
            // Ultimate default
            return MarketplaceConstants.Locales.EN_US;
        }

        // Never null for non-null arguments as long as the locale constants in the tables are
        // non-null, since the last branch returns EN_US directly.
        return idealLocale;
    }

}
