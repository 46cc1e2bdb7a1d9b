/*
 * Fixed Locale constants, each pairing a language with a country. LocaleUtils uses EN_US to
 * lower-case region codes, so the result does not depend on the device's default locale. Several
 * constants reuse the built-in Locale constants, and the rest are built from two-letter language
 * and country codes.
 */
package com.amazon.spi.common.android.util.locality;

import java.util.Locale;

public class MarketplaceConstants$Locales {

    /**
     * Locale.US itself, so a region such as "NA" lower-cased with it becomes "na" even when the
     * device default is a locale with different case rules.
     */
    public final static Locale EN_US = Locale.US;
    public final static Locale EN_GB = Locale.UK;
    /**
     * The constructor takes language first, then country: toString gives "en_IN" and toLanguageTag
     * gives "en-IN".
     */
    public final static Locale EN_IN = new Locale("en", "IN");
    /**
     * Shares country IN with EN_IN but differs in language, so comparing only the country cannot
     * tell them apart.
     */
    public final static Locale HI_IN = new Locale("hi", "IN");
    public final static Locale ES_ES = new Locale("es", "ES");
    public final static Locale ES_MX = new Locale("es", "MX");
    public final static Locale PT_BR = new Locale("pt", "BR");
    public final static Locale DE_DE = Locale.GERMANY;
    public final static Locale FR_FR = Locale.FRANCE;
    public final static Locale IT_IT = Locale.ITALY;
    public final static Locale TR_TR = new Locale("tr", "TR");
    public final static Locale NL_NL = new Locale("nl", "NL");
    public final static Locale SV_SE = new Locale("sv", "SE");
    public final static Locale PL_PL = new Locale("pl", "PL");
    public final static Locale ZH_CN = Locale.CHINA;
    public final static Locale JA_JP = Locale.JAPAN;

    public final static Locale EN_SG = new Locale("en", "SG");
    public final static Locale KO_KR = new Locale("ko", "KR");

    public final static Locale TA_IN = new Locale("ta", "IN");
    public final static Locale MR_IN = new Locale("mr", "IN");
    public final static Locale KN_IN = new Locale("kn", "IN");
    public final static Locale VI_VN = new Locale("vi", "VN");
    public final static Locale TH_TH = new Locale("th", "TH");
    public final static Locale GU_IN = new Locale("gu", "IN");
    public final static Locale TE_IN = new Locale("te", "IN");
    public final static Locale BN_IN = new Locale("bn", "IN");
    public final static Locale ML_IN = new Locale("ml", "IN");

    /**
     * Constants built with new Locale are separate objects, so compare them with equals rather
     * than ==.
     */
    public final static Locale AR_AE = new Locale("ar", "AE");
    public final static Locale FR_BE = new Locale("fr", "BE");
    public final static Locale NL_BE = new Locale("nl", "BE");
    public final static Locale EN_ZA = new Locale("en", "ZA");
    public final static Locale EN_NG = new Locale("en", "NG");
    public final static Locale ES_CL = new Locale("es", "CL");
    public final static Locale ES_CO = new Locale("es", "CO");
    public final static Locale EN_AE = new Locale("en", "AE");
    public final static Locale EN_SA = new Locale("en", "SA");
    public final static Locale EN_EG = new Locale("en", "EG");
}
