/*
 * Describes a chart component for the page framework as a ChartSpec plus a dataUrl string.
 * Equality and toString also cover the inherited PageFrameworkComponentResponse fields.
 */
package com.amazon.sellermobile.models.pageframework.components.chart.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.chart.ChartSpec;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ChartComponentResponse extends PageFrameworkComponentResponse {
    private ChartSpec chartSpec;
    private String dataUrl;

    /**
     * Stores both arguments exactly as given, with no null checks.
     */
    public ChartComponentResponse(ChartSpec chartSpec, String dataUrl) {
        this.chartSpec = chartSpec;
        this.dataUrl = dataUrl;
    }
}
