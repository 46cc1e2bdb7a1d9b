/*
 * Holds a chart's data as a table of column names, column types and rows of string cells. It also
 * carries granularity, an optional error object, a lastUpdated value and free-form metadata.
 * Equality and toString include the inherited GenericResponse fields.
 */
package com.amazon.sellermobile.models.pageframework.components.chart.response;

import com.amazon.sellermobile.commonframework.base.GenericResponse;
import com.amazon.sellermobile.commonframework.error.ErrorObject;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ChartComponentDataResponse extends GenericResponse {

    private List<String> columns;
    private List<String> columnTypes;
    private List<List<String>> rows;
    private String granularity;
    private ErrorObject errorObject;
    private Long lastUpdated;
    private Map<String, Object> metadata;

    /**
     * Sets only the table and granularity, so errorObject, lastUpdated and metadata stay null
     * until their setters are called.
     */
    public ChartComponentDataResponse(List<String> columns, List<String> columnTypes, List<List<String>> rows, String granularity) {
        this.columns = columns;
        this.columnTypes = columnTypes;
        this.rows = rows;
        this.granularity = granularity;
    }
}
