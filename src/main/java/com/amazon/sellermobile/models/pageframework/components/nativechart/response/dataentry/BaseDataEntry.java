/*
 * Shared fields of a chart point: x value and label plus disabled and highlighted flags; the JSON
 * "type" must name DataEntry or StackedDataEntry because the class is abstract.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(DataEntry.class), @JsonSubTypes.Type(StackedDataEntry.class)})
public abstract class BaseDataEntry {
    // The explicit names keep the keys "xValue" and "xLabel"; Jackson would otherwise derive
    // "xvalue" and "xlabel" from the Lombok getters.
    @JsonProperty("xValue")
    private Float xValue;
    @JsonProperty("xLabel")
    private String xLabel;
    private boolean disabled;
    private boolean highlighted;
}
