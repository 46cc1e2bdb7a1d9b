/*
 * Carries the parameters for fetching one chart's data: the spec id, then either a page and
 * pageSize window or a rangeMin and rangeMax window, plus optional granularity and navigation
 * context. The Lombok annotations generate the accessors and a no-arg constructor.
 */
package com.amazon.sellermobile.models.pageframework.components.chart.request;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ChartComponentDataRequest {
    private String chartSpecId;
    private int page;
    private int pageSize;
    private String granularity;
    private String rangeMin;
    private String rangeMax;
    /**
     * No constructor sets this field, so it stays null unless the Lombok-generated setter is
     * called.
     */
    private Map<String, Object> navigationContext;

    /**
     * Paging form: granularity and both range bounds are left null.
     */
    public ChartComponentDataRequest(String chartSpecId, int page, int pageSize) {
        this(chartSpecId, page, pageSize, null, null, null);
    }

    /**
     * Range form: page and pageSize are both set to 0 instead of being left unset.
     */
    public ChartComponentDataRequest(String chartSpecId, String rangeMin, String rangeMax) {
        this(chartSpecId, 0, 0, null, rangeMin, rangeMax);
    }

    public ChartComponentDataRequest(String chartSpecId, int page, int pageSize, String granularity, String rangeMin, String rangeMax) {
        this.chartSpecId = chartSpecId;
        this.page = page;
        this.pageSize = pageSize;
        this.granularity = granularity;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }
}
