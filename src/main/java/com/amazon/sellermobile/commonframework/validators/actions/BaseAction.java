/*
 * Root of the validator action types, set up for polymorphic JSON. Each object carries a type
 * property holding a registered subtype's name, which by default is the simple class name. The
 * class also supplies the default asset flag set that WorkflowGroup merges from every action.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists the fifteen subclasses Jackson may choose from when reading a type value. A subclass left
 * off this list cannot be deserialized through this base type.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = ShowField.class),
        @JsonSubTypes.Type(value = ShowError.class),
        @JsonSubTypes.Type(value = ShowWarning.class),
        @JsonSubTypes.Type(value = ShowInfo.class),
        @JsonSubTypes.Type(value = HideField.class),
        @JsonSubTypes.Type(value = HideError.class),
        @JsonSubTypes.Type(value = HideInfo.class),
        @JsonSubTypes.Type(value = HideWarning.class),
        @JsonSubTypes.Type(value = AjaxUpdate.class),
        @JsonSubTypes.Type(value = HideSection.class),
        @JsonSubTypes.Type(value = ShowSection.class),
        @JsonSubTypes.Type(value = EnableInput.class),
        @JsonSubTypes.Type(value = DisableInput.class),
        @JsonSubTypes.Type(value = EnableSubmit.class),
        @JsonSubTypes.Type(value = DisableSubmit.class)
})
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME)
public abstract class BaseAction {

    // One static set shared by all instances. getAssetFlags hands it out directly, so writing into
    // it changes the flags reported by every action using this default.
    @JsonIgnore
    private static final Set<String> ASSET_FLAGS = new HashSet<>();
    static {
        ASSET_FLAGS.add("base");
    }

    @JsonIgnore
    public Set<String> getAssetFlags() {
        return ASSET_FLAGS;
    }

}
