/*
 * A single-value chart point: a y value, a selectable flag and a free-form metadata map whose
 * values Jackson reads as plain maps, lists, strings, numbers or booleans.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class DataEntry extends BaseDataEntry {
    @JsonProperty("yValue")
    private Float yValue;
    private boolean selectable;
    private Map<String, Object> metaData;
}
