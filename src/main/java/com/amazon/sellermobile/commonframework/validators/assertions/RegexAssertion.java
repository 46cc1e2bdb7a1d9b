/*
 * A regular-expression rule whose pattern is stored either Base64-encoded or as plain text, with
 * dataType recording which. The constructors with no type and the one-argument setRegex encode the
 * pattern as UTF-8 Base64. An explicit type, or the two-argument setRegex, stores the pattern
 * untouched. Equality covers the text and dataType together, so one pattern in the two forms does
 * not compare equal.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

/**
 * This class represents the regular expression validation.
 * Also, could specify encoding info for regex.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class RegexAssertion extends BaseAssertion {

    // regex is encoded by default
    public static final String TYPE_BASE64 = "base64";

    // regex is not encoded, raw string
    public static final String TYPE_SIMPLE = "simple";

    /**
     * Holds the pattern in the form that dataType names; under "base64" this is the encoded text.
     */
    private String regex;
    /**
     * One of the two constants after construction, but setDataType can store any string here.
     */
    private String dataType;

    public RegexAssertion(String regex) {
        // Passing "" selects the default branch, so this constructor always encodes the pattern.
        this(regex, "");
    }

    @JsonCreator
    public RegexAssertion(@JsonProperty("regex") String regex,
                          @JsonProperty("dataType") String type) {

        // A null pattern throws NullPointerException before anything is stored.
        Objects.requireNonNull(regex);
        this.regex = regex;

        if (type != null) {
            // Trimmed and lower-cased, so " Base64 " matches TYPE_BASE64.
            type = type.trim().toLowerCase();
        }

        // With no type, the raw pattern is encoded and dataType becomes base64; for example, "a+"
        // is stored as "YSs=".
        if (type == null || type.isEmpty()) {
            this.dataType = TYPE_BASE64;
            this.regex = Base64.getEncoder().encodeToString(regex.getBytes(StandardCharsets.UTF_8));
        } else {
            // An explicit simple or base64 type keeps the pattern as passed, so a base64 caller
            // must supply text that is already encoded.
            if (type.equals(TYPE_SIMPLE) || type.equals(TYPE_BASE64)) {
                this.dataType = type;
            } else {
                // Any other type, such as "xml", falls back to simple, again without encoding.
                this.dataType = TYPE_SIMPLE;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegexAssertion that = (RegexAssertion) o;
        return !(!com.google.common.base.Objects.equal(getRegex(), that.getRegex()) ||
                !com.google.common.base.Objects.equal(getDataType(), that.getDataType()));
    }

    public String getDataType() {
        return dataType;
    }

    public String getRegex() {
        return regex;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{getRegex(), getDataType()});
    }

    public void setRegex(String regex, String type) {
        Objects.requireNonNull(regex);
        // Unlike the constructor, the type is neither trimmed nor lower-cased, so "BASE64" falls
        // back to simple; the pattern is never encoded here.
        if (type == null || type.isEmpty() ||
                (!type.equals(TYPE_SIMPLE) && !type.equals(TYPE_BASE64))) {
            this.dataType = TYPE_SIMPLE;
        } else {
            this.dataType = type;
        }
        this.regex = regex;
    }

    public void setRegex(String value) {
        Objects.requireNonNull(value);
        // Always encodes, and leaves dataType as it was.
        regex = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public void setDataType(String dataType) {
        // Stored as given, without the constructor's normalization.
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RegexAssertion{");
        sb.append(", regex='").append(regex).append('\'');
        sb.append(", type='").append(dataType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
