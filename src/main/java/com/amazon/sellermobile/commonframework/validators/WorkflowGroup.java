/*
 * Base type for a group that holds assertions, two action lists (successes and failures) and the
 * event type it is tied to. Subclasses add only constructors. The group's asset flags are gathered
 * lazily: getAssetFlags merges every member's flags into a stored set. Both equals and hashCode go
 * through that getter, so comparing or hashing a group also updates its stored flags.
 */
package com.amazon.sellermobile.commonframework.validators;

import com.amazon.sellermobile.commonframework.validators.actions.BaseAction;
import com.amazon.sellermobile.commonframework.validators.assertions.BaseAssertion;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class WorkflowGroup {

    /**
     * Excluded from JSON. It grows on each getAssetFlags call and is replaced only through
     * setAssetFlags.
     */
    @JsonIgnore
    private Set<String> assetFlags = new HashSet<>();

    private List<BaseAssertion> assertions = new ArrayList<>();

    private List<BaseAction> successes = new ArrayList<>();

    private List<BaseAction> failures = new ArrayList<>();

    private String eventType;

    /**
     * When no event type is given, the group defaults to FIELD_CHANGE.
     */
    public WorkflowGroup() {
        this(ValidationEventType.FIELD_CHANGE);
    }

    public WorkflowGroup(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Collects the asset flags of all assertions and actions in the group.
     *
     * @return All asset flags in the group.
     */
    @JsonIgnore
    public Set<String> getAssetFlags() {
        // Only assertions is null-checked. Successes and failures must be non-null, or the loops
        // below throw NullPointerException.
        if (assertions != null) {
            for (BaseAssertion assertion : assertions) {
                assetFlags.addAll(assertion.getAssetFlags());
            }
        }
        for (BaseAction action : successes) {
            assetFlags.addAll(action.getAssetFlags());
        }
        for (BaseAction action : failures) {
            assetFlags.addAll(action.getAssetFlags());
        }
        // Returns the stored set itself, not a copy. Flags from members that were later removed
        // stay until setAssetFlags replaces the set, and callers can change it.
        return assetFlags;
    }

    public void setAssetFlags(Set<String> assetFlags) {
        this.assetFlags = assetFlags;
    }

    public List<BaseAssertion> getAssertions() {
        return assertions;
    }

    public void setAssertions(List<BaseAssertion> assertions) {
        this.assertions = assertions;
    }

    public List<BaseAction> getSuccesses() {
        return successes;
    }

    public void setSuccesses(List<BaseAction> successes) {
        this.successes = successes;
    }

    public List<BaseAction> getFailures() {
        return failures;
    }

    public void setFailures(List<BaseAction> failures) {
        this.failures = failures;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WorkflowGroup that = (WorkflowGroup) o;
        // Going through getAssetFlags merges member flags into both groups before comparing.
        // Equality therefore covers the members' current flags plus any left over from earlier
        // calls.
        return Objects.equal(this.getAssetFlags(), that.getAssetFlags())
                && Objects.equal(this.getAssertions(), that.getAssertions())
                && Objects.equal(this.getSuccesses(), that.getSuccesses())
                && Objects.equal(this.getFailures(), that.getFailures())
                && Objects.equal(this.getEventType(), that.getEventType());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, also through getAssetFlags, so equal
        // groups hash alike.
        return Arrays.hashCode(new Object[] { this.getAssetFlags(), this.getAssertions(), this.getSuccesses(),
                this.getFailures(), this.getEventType() });
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        // Reads the field directly, so it shows only flags gathered by earlier getAssetFlags
        // calls. Note that the list labels below are singular.
        helper.add("assetFlags", assetFlags);
        helper.add("assertions", assertions);
        helper.add("success", successes);
        helper.add("failure", failures);
        helper.add("eventType", eventType);
        return helper.toString();
    }
}
