/*
 * Enumerates chart data source kinds; SALES is the only value.
 */
package com.amazon.sellermobile.models.pageframework.components.chart;

public enum SourceType {
    SALES
}
