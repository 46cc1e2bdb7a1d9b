/*
 * Describes one chart: its spec id, version code, granularity, source type, storage duration,
 * chart URL, column names and settings page, plus a landscape flag.
 */
package com.amazon.sellermobile.models.pageframework.components.chart;

import com.amazon.sellermobile.models.pageframework.shared.settings.SettingsPage;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ChartSpec {
    private int versionCode;
    private String chartSpecId;
    private String granularity;
    private SourceType sourceType;
    private long storageDuration;
    private String chartUrl;
    private List<String> columns;
    private SettingsPage settingsPage;
    /**
     * The eight-argument constructor leaves this at false, so only the setter turns it on.
     */
    private boolean supportsLandscape = false;

    /**
     * Assigns every field except supportsLandscape through the Lombok-generated setters.
     */
    public ChartSpec(final String chartSpecId, final int versionCode, final String granularity,
                     final SourceType sourceType, final long storageDuration, final String chartUrl,
                     final List<String> columns, final SettingsPage settingsPage) {
        setChartSpecId(chartSpecId);
        setVersionCode(versionCode);
        setGranularity(granularity);
        setSourceType(sourceType);
        setStorageDuration(storageDuration);
        setChartUrl(chartUrl);
        setColumns(columns);
        setSettingsPage(settingsPage);
    }
}
