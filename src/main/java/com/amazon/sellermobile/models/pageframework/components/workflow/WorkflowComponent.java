package com.amazon.sellermobile.models.pageframework.components.workflow;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Workflow components:
 * {@link WorkflowComponent} -- The container that shows the workflow
 * {@link WorkflowHeader} -- Sets the header and its buttons
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class WorkflowComponent extends PageFrameworkSimpleComponent {

    /**
     * Header and buttons shown with the workflow
     */
    private WorkflowHeader workflowHeader;

    /**
     * Workflow uri to be rendered
     */
    private String url;

    /**
     * Every constructor funnels into the three-argument one, so init always runs and each instance
     * gets the same component type and modes.
     */
    public WorkflowComponent() {
        this(null);
    }

    public WorkflowComponent(final String url) {
        this(url, null);
    }

    public WorkflowComponent(final String url, final WorkflowHeader workflowHeader) {
        init();
        this.url = url;
        this.workflowHeader = workflowHeader;
    }

    /**
     * These are fixed for every workflow: it is always shown modally and instantiated with delayed
     * mode.
     */
    private void init() {
        setCompType("WorkflowComponent");
        setPresentationMode("MODAL");
        setInstantiationMode("DELAYED");
    }
}
