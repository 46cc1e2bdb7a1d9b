/*
 * Formats chart values as currency text. The constructor runs setup, which picks a locale-based
 * NumberFormat and, when a currency code is given, records the symbol that formatter prints and
 * the symbol of the requested currency. getFormattedValue then formats with the locale's digits
 * and separators and swaps the first symbol for the second.
 */
package com.amazon.mosaic.android.components.ui.nativechart.helpers;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ContextComp;
import com.amazon.sellermobile.models.pageframework.components.nativechart.format.CurrencyFormat;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class NativeChartCurrencyFormatter extends ValueFormatter {
    private static final String LOCALE_SEPARATOR = "_";

    private NumberFormat mCurrencyFormatter;
    private String mTargetSymbol;
    private String mReplacementSymbol;

    public NativeChartCurrencyFormatter(CurrencyFormat currencyFormat) {
        setup(currencyFormat);
    }

    private Locale createLocaleFromLocaleString(String localeString) {
        Locale locale = null;
        if (localeString != null && !localeString.isEmpty()) {
            String[] splitLocale = localeString.split(LOCALE_SEPARATOR);
            // Splits on underscore: "en_US" gives Locale("en", "US") and "fr" gives Locale("fr");
            // any part after the second is ignored.
            locale = splitLocale.length > 1 ? new Locale(splitLocale[0], splitLocale[1]) : new Locale(splitLocale[0]);
        }
        return locale;
    }

    @Override
    public String getFormattedValue(float value) {
        String formattedString = mCurrencyFormatter.format(value);

        // replace the formatter's currency symbol with the symbol of the requested currency
        if ( null != mReplacementSymbol && !mReplacementSymbol.isEmpty() && null != mTargetSymbol && !mTargetSymbol.isEmpty()) {
            // String.replace swaps every occurrence, and the swap only happens when both symbols
            // are non-empty; otherwise the locale's own symbol stays.
            formattedString = formattedString.replace(mTargetSymbol, mReplacementSymbol);
        }

        // Fallback to the default formatter if the formatted string is empty
        if (formattedString == null || formattedString.isEmpty()) {
            formattedString = super.getFormattedValue(value);
        }
        return formattedString;
    }

    /**
     * Each call rebuilds the formatter, but the two symbols are assigned only when a currency code
     * is present, so symbols from an earlier call survive a call without one.
     */
    public void setup(CurrencyFormat currencyFormat) {
        ContextComp contextComp = (ContextComp) ComponentFactory.getInstance().create(ContextComp.class.getSimpleName(), null, null);
        String locale = currencyFormat.getLocale();

        if (locale == null || locale.isEmpty()) {
            if (contextComp != null && contextComp.getProperty("locale") != null) {
                mCurrencyFormatter = java.text.NumberFormat.getCurrencyInstance((Locale) contextComp.getProperty("locale"));
            } else {
                mCurrencyFormatter = java.text.NumberFormat.getCurrencyInstance();
            }
        } else {
            mCurrencyFormatter = NumberFormat.getCurrencyInstance(createLocaleFromLocaleString(locale));
        }

        String currencyCode = currencyFormat.getCurrencyCode();
        if(currencyCode != null && !currencyCode.isEmpty()) {
            // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217,
            // so setup fails on such input.
            Currency replacementCurency = Currency.getInstance(currencyCode);
            if (null != replacementCurency) {
                mReplacementSymbol = replacementCurency.getSymbol();
            }
            Currency currentCurrency = mCurrencyFormatter.getCurrency();
            if (mCurrencyFormatter instanceof DecimalFormat) {
                // The target is the exact symbol this formatter prints; with locale de_DE and code
                // USD, the euro sign is replaced while German separators stay.
                mTargetSymbol = ((DecimalFormat) mCurrencyFormatter).getDecimalFormatSymbols().getCurrencySymbol();
            } else if (null != currentCurrency) {
                mTargetSymbol = currentCurrency.getSymbol();
            }
        }
    }
}
