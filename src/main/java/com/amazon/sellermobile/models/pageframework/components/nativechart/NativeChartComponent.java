/*
 * Base of the native chart components; being abstract, it is read from JSON only when "type" names
 * BarChartComponent or LineChartComponent. It carries the parts both share: animations, a
 * show-data-value flag and the two axes.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.shared.animations.Animations;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** A chart drawn natively from the data sets of a NativeChartComponentResponse. */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(BarChartComponent.class), @JsonSubTypes.Type(LineChartComponent.class)})
public abstract class NativeChartComponent extends PageFrameworkComponent {
    private Animations animations;
    private boolean showDataValue;
    // Without this name, Jackson would derive "xaxis" from the Lombok getter getXAxis; the
    // explicit names keep the keys "xAxis" and "yAxis".
    @JsonProperty("xAxis")
    private Axis xAxis;
    @JsonProperty("yAxis")
    private Axis yAxis;
}
