/*
 * A native chart subtype with an area flag; the constructor sets compType to "LineChart", which is
 * separate from the "LineChartComponent" name Jackson writes under "type".
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class LineChartComponent extends NativeChartComponent {
    private boolean areaChart;

    public LineChartComponent() {
        setCompType("LineChart");
    }
}
