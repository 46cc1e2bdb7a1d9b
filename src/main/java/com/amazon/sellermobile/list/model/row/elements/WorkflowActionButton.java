/*
 * Action button that carries a workflow URL and a WorkflowHeader alongside ActionButton's label,
 * URL and icon; equality and toString include the parent's fields.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class WorkflowActionButton extends ActionButton {
    private String workflowUrl;
    private WorkflowHeader workflowHeader;
    public WorkflowActionButton(
            @JsonProperty("label") String label,
            @JsonProperty("url") String url,
            @JsonProperty("workflowUrl") String workflowUrl,
            @JsonProperty("icon") int icon) {
        super(label, url, icon);
        this.workflowUrl = workflowUrl;
        // Construction never leaves the header null: it starts with null titles and
        // disableNavHistory false, and since it is no creator parameter, its setter replaces it
        // when JSON supplies one.
        this.workflowHeader = new WorkflowHeader(null, null, null);
    }
}
