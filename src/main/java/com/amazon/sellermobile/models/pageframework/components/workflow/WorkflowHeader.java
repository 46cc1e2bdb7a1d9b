package com.amazon.sellermobile.models.pageframework.components.workflow;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Workflow components:
 * {@link WorkflowComponent} -- The container that shows the workflow
 * {@link WorkflowHeader} -- Sets the header and its buttons
 */
@Data
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class WorkflowHeader {

    private String title;

    private String negativeButtonTitle;

    private String positiveButtonTitle;

    /**
     * None of the hand-written constructors accepts this flag; they leave it false, so only the
     * setter or the generated all-args constructor changes it.
     */
    private boolean disableNavHistory;

    /**
     * Commands to be executed when the negative button is clicked.
     */
    private List<CommandEntry> negativeBtnCommandList;

    /**
     * Commands to be executed when the positive button is clicked.
     */
    private List<CommandEntry> positiveBtnCommandList;

    /**
     * This constructor sets headerTextStr,negativeButtonTitle and positiveButtonTitle
     */
    public WorkflowHeader(@JsonProperty(value = "title") final String headerTextStr,
                          @JsonProperty(value = "negativeButtonTitle") final String negativeButtonTitle,
                          @JsonProperty(value = "positiveButtonTitle") final String positiveButtonTitle) {
        // Leaves both command lists null, so neither button has commands until they are set.
        this(null, headerTextStr, negativeButtonTitle, positiveButtonTitle, null);
    }

    /**
     * This constructor sets headerTextStr,negativeButtonTitle,positiveButtonTitle,negativeBtnCommandList and positiveBtnCommandList
     */
    public WorkflowHeader(@JsonProperty(value = "negativeBtnCommandList") final List<CommandEntry> negativeBtnCommandList,
                          @JsonProperty(value = "title") final String headerTextStr,
                          @JsonProperty(value = "negativeButtonTitle") final String negativeButtonTitle,
                          @JsonProperty(value = "positiveButtonTitle") final String positiveButtonTitle,
                          @JsonProperty(value = "positiveBtnCommandList") final List<CommandEntry> positiveBtnCommandList) {
        // The argument order here (negative list, title, two button titles, positive list) differs
        // from the six-argument generated constructor, which follows field order with
        // disableNavHistory fourth; easy to mix up the lists.
        this.title = headerTextStr;
        this.negativeButtonTitle = negativeButtonTitle;
        this.positiveButtonTitle = positiveButtonTitle;
        this.disableNavHistory = false;
        this.positiveBtnCommandList = positiveBtnCommandList;
        this.negativeBtnCommandList = negativeBtnCommandList;
    }
}
