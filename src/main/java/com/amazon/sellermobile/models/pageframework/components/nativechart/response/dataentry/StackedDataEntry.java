/*
 * A chart point that shares one x value and label among several DataEntry values in yValues; the
 * list starts empty, and the explicit name keeps Jackson from renaming it "yvalues".
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class StackedDataEntry extends BaseDataEntry {
    @JsonProperty("yValues")
    private List<DataEntry> yValues = new ArrayList<>();
}
