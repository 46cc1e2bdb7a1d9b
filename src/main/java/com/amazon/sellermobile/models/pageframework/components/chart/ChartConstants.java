/*
 * Holds string keys for chart time ranges, each paired with a matching DISPLAY_STRING label, plus
 * labels for units sold and US dollars; the private constructor stops instantiation.
 */
package com.amazon.sellermobile.models.pageframework.components.chart;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Constants for the spec and clients.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class ChartConstants {
    /**
     * Going by their display strings, the LAST keys name rolling windows of 7 days, 30 days and 12
     * months.
     */
    public static final String LAST_WEEK = "LAST_WEEK";
    public static final String LAST_WEEK_DISPLAY_STRING = "Last 7 Days";
    public static final String LAST_MONTH = "LAST_MONTH";
    public static final String LAST_MONTH_DISPLAY_STRING = "Last 30 Days";
    public static final String LAST_YEAR = "LAST_YEAR";
    public static final String LAST_YEAR_DISPLAY_STRING = "Last 12 months";
    /**
     * Going by their display strings, the CURRENT keys name periods counted from the start of the
     * week, month or year up to now.
     */
    public static final String CURRENT_WEEK = "CURRENT_WEEK";
    public static final String CURRENT_WEEK_DISPLAY_STRING = "This week so far";
    public static final String CURRENT_MONTH = "CURRENT_MONTH";
    public static final String CURRENT_MONTH_DISPLAY_STRING = "This month so far";
    public static final String CURRENT_YEAR = "CURRENT_YEAR";
    public static final String CURRENT_YEAR_DISPLAY_STRING = "Year to date";
    public static final String UNITS_SOLD_DISPLAY_STRING = "Units Sold";
    public static final String DOLLARS_DISPLAY_STRING = "Dollars (USD)";
}
