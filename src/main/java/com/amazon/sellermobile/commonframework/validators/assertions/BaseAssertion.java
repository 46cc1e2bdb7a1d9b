/*
 * Common parent of every client-side validation assertion. The JsonSubTypes list tells Jackson
 * which concrete classes may appear, and the "type" property chooses among them. Every instance
 * reports the same asset flag set, which holds only the base flag.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class of all the assertion supported by the client side validation framework.
 */
@JsonSubTypes({@JsonSubTypes.Type(RegexAssertion.class),
        @JsonSubTypes.Type(IsEmpty.class),
        @JsonSubTypes.Type(NotEmpty.class),
        @JsonSubTypes.Type(MaxLength.class),
        @JsonSubTypes.Type(MinLength.class),
        @JsonSubTypes.Type(EqualLength.class),
        @JsonSubTypes.Type(InNumberRange.class),
        @JsonSubTypes.Type(DateRange.class),
        @JsonSubTypes.Type(AjaxAssertion.class),
        @JsonSubTypes.Type(GreaterThan.class),
        @JsonSubTypes.Type(LessThan.class),
        @JsonSubTypes.Type(EqualTo.class),
        @JsonSubTypes.Type(EqualToBoolean.class)})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public abstract class BaseAssertion {

    private static final String BASE_UI_FLAG = "base";

    @JsonIgnore
    private static final Set<String> ASSET_FLAGS = new HashSet<>();
    static {
        ASSET_FLAGS.add(BASE_UI_FLAG);
    }

    @JsonIgnore
    public Set<String> getAssetFlags() {
        return ASSET_FLAGS;
    }

}
