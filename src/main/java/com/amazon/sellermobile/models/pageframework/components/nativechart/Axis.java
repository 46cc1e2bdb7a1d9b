/*
 * Configures one chart axis: axis-line and grid-line flags, optional bounds, a limit line, label
 * count, step, side and number format.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart;

import com.amazon.sellermobile.models.pageframework.components.nativechart.format.NumberFormat;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Axis {
    public enum AxisPosition {
        LEFT,
        RIGHT
    }

    private boolean hasAxisLine;
    private boolean hasGridLines;
    /**
     * Boxed Float and Integer fields stay null when absent, so unset differs from zero, while the
     * primitive flags read as false when omitted.
     */
    private Float maxValue;
    private Float minValue;
    private Float limitLineValue;
    private Integer labelCount;
    private Number granularity;
    private AxisPosition axisPosition;
    private NumberFormat numberFormat;
}
