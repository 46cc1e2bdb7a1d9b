package com.amazon.sellermobile.commonframework.validators;

/**
 * Holds a group of assertions and the results to take based on those assertions.
 */
public class ValidatorGroup extends WorkflowGroup {

    /**
     * With no argument the group fires on FIELD_CHANGE, from WorkflowGroup.
     */
    public ValidatorGroup() {

    }

    /**
     * Group fires on the given event type.
     */
    public ValidatorGroup(String eventType) {
        super(eventType);
    }
}
