package com.amazon.mosaic.android.components.ui.nativechart.helpers;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*
 * NativeChartLargeValueFormatter formats chart values in metric suffix format.
 * The algorithm is that it uses a exponential format NumberFormat and write the exponent to
 * a StringBuilder and then replace it with a Metric suffix for the exponent.
 * This implemenation lets standard Java routines format the numeric value before the Metric Suffix is applied.
 * Large values are shortened to at most 5 characters.
 */
public class NativeChartLargeValueFormatter extends ValueFormatter {
    private static final String BILLION = "b";
    private static final String EXPONENT_FORMAT_PATTERN = "###E00";
    private static final int MAX_LENGTH = 5;
    private static final int METRIC_SUFFIX_EXPONENT = 3;
    private static final String[] METRIC_SUFFIXES = {"", "k", "m", BILLION, "t"};
    private static final String MILLION = "m";
    private static final int NEGATIVE_MAXIMUM_FRACTION_DIGITS = 2;
    private static final int POSITIVE_MAXIMUM_FRACTION_DIGITS = 3;
    private static final String THOUSAND = "k";
    private static final String TRILLION = "t";

    private DecimalFormat mDecimalFormat;
    private DecimalFormat mExpFormat;

    /**
     * US symbols make "." the decimal separator, which the trimming loop in getFormattedValue
     * looks for.
     */
    public NativeChartLargeValueFormatter() {
        // set DecimalFormatSymbols locale to US so the metric suffix format does not depend on the default locale
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);

        // configure ExpFormat for exponential format
        mExpFormat = new DecimalFormat(EXPONENT_FORMAT_PATTERN, symbols);

        // configure DecimalFormat for straight number format rounding of decimal fractions
        mDecimalFormat = new DecimalFormat();
        mDecimalFormat.setDecimalFormatSymbols(symbols);
    }

    @Override
    public String getFormattedValue(float value) {
        // check if value is negative decimal fraction between -1 and 0
        if (-1.0f < value && value < 0.0f) {
            // The shared mDecimalFormat is reconfigured on each call. For example, 0.12345 gives
            // "0.123" and -0.12345 gives "-0.12".
            mDecimalFormat.setMaximumFractionDigits(NEGATIVE_MAXIMUM_FRACTION_DIGITS);
            return mDecimalFormat.format(value);

        // check if value is positive decimal fraction between 0 and 1
        } else if (0.0f < value && value < 1.0f) {
            mDecimalFormat.setMaximumFractionDigits(POSITIVE_MAXIMUM_FRACTION_DIGITS);
            return mDecimalFormat.format(value);

        // otherwise, convert value to Metric suffix format
        } else {
            // Only values of magnitude 1 or more, or 0, reach here, so the exponent is never
            // negative.
            StringBuilder numericVal = new StringBuilder(mExpFormat.format(value));

            // exponent is last two digits in string, e.g., 12 for '1.234E12' which is 1.23 * 10^(12)
            int metricSuffixLevel = Integer.parseInt(numericVal.substring(numericVal.length() - 2)) / METRIC_SUFFIX_EXPONENT;
            // Exponents of 15 or more (level 5 and up) keep their E notation.
            if (metricSuffixLevel < METRIC_SUFFIXES.length) {
                // For example, "...E06" parses as 6, and 6 / 3 = 2, so the last three characters
                // "E06" become "m".
                numericVal = numericVal.replace(numericVal.length() - METRIC_SUFFIX_EXPONENT,
                        numericVal.length(),
                        METRIC_SUFFIXES[metricSuffixLevel]);
            }

            // ensure string contains no more than 5 characters and does not end with a dot before the suffix
            while (numericVal.length() > MAX_LENGTH ||
                    (numericVal.length() >= 2 &&
                            numericVal.charAt(numericVal.length() - 2) == '.' &&
                            Character.isLetter(numericVal.charAt(numericVal.length() - 1)))) {
                // Deletes the character just before the suffix. For example, "123.4k" becomes
                // "123.k", then "123k".
                numericVal = numericVal.deleteCharAt(numericVal.length() - 2);
            }

            return numericVal.toString();
        }
    }
}
