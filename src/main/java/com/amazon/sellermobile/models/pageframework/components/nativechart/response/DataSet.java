/*
 * Holds one series of chart points as an ordered list of BaseDataEntry, each read as DataEntry or
 * StackedDataEntry by its "type", plus an optional color scheme.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart.response;

import com.amazon.sellermobile.models.pageframework.components.nativechart.ColorScheme;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.dataentry.BaseDataEntry;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class DataSet {
    private List<BaseDataEntry> dataEntries = new ArrayList<>();
    private ColorScheme colorScheme;
}
