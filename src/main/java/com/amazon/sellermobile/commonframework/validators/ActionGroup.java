package com.amazon.sellermobile.commonframework.validators;

/**
 * Holds a group of actions to take.
 */
public class ActionGroup extends WorkflowGroup {

    /**
     * With no argument the group fires on FIELD_CHANGE, from WorkflowGroup.
     */
    public ActionGroup() {

    }

    /**
     * Group fires on the given event type.
     */
    public ActionGroup(String eventType) {
        super(eventType);
    }

}
