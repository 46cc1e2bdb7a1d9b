/*
 * Holds the title and negative and positive button titles for a workflow header, plus a
 * disableNavHistory flag, all exposed through Lombok getters and setters.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class WorkflowHeader {
    private String title;
    private String negativeButtonTitle;
    private String positiveButtonTitle;
    private boolean disableNavHistory;
    public WorkflowHeader(
            @JsonProperty("title") String title,
            @JsonProperty("negativeButtonTitle") String negativeButtonTitle,
            @JsonProperty("positiveButtonTitle") String positiveButtonTitle
    ) {
        this.title = title;
        this.negativeButtonTitle = negativeButtonTitle;
        this.positiveButtonTitle = positiveButtonTitle;
        // The flag is no constructor argument, so it starts false and changes only through
        // setDisableNavHistory, which Jackson can use for a "disableNavHistory" property.
        this.disableNavHistory = false;
    }
}
