/*
 * A server-side assertion described by a url, request params, the names of other fields to
 * include, and two lists of actions for the success and failure outcomes. Jackson builds it
 * through the annotated constructor, and the "type" property picks this subclass. fieldId is the
 * one field the constructor leaves out, so it is filled only through its setter. Equality, hashing
 * and the string form all cover the same six fields.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.amazon.sellermobile.commonframework.validators.actions.BaseAction;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class represents all the ajax assertion supported by validation framework.
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class AjaxAssertion extends BaseAssertion {
    private String url;
    private Map<String, String> params;
    private List<String> includeFields;
    /**
     * Not a creator property, so a "fieldId" in the JSON reaches it only through setFieldId after
     * construction; until then it is null.
     */
    private String fieldId;
    private List<BaseAction> successes;
    private List<BaseAction> failures;

    @JsonCreator
    public AjaxAssertion(@JsonProperty("url") String url,
                         @JsonProperty("params") Map<String, String> params,
                         @JsonProperty("includeFields") List<String> includeFields,
                         @JsonProperty("successes") List<BaseAction> successes,
                         @JsonProperty("failures") List<BaseAction> failures) {
        // Lists and the map are kept by reference, so changes made through the getters show up in
        // this instance and in its equals and hashCode.
        this.url = url;
        this.params = params;
        this.successes = successes;
        this.failures = failures;
        this.includeFields = includeFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AjaxAssertion that = (AjaxAssertion) o;
        // All six fields must match. Guava's Objects.equal treats two nulls as equal, so a null
        // list matches a null list but not an empty one.
        return !(!Objects.equal(url, that.url)
                || !Objects.equal(params, that.params)
                || !Objects.equal(includeFields, that.includeFields)
                || !Objects.equal(fieldId, that.fieldId)
                || !Objects.equal(successes, that.successes)
                || !Objects.equal(failures, that.failures));
    }

    public List<BaseAction> getFailures() {
        return failures;
    }

    public String getFieldId() {
        return fieldId;
    }

    public List<String> getIncludeFields() {
        return includeFields;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<BaseAction> getSuccesses() {
        return successes;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal assertions hash equally; null
        // entries hash as 0.
        return Arrays.hashCode(new Object[] {url, params, includeFields, fieldId, successes,
                failures});
    }

    public void setFailures(List<BaseAction> failures) {
        this.failures = failures;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setIncludeFields(List<String> includeFields) {
        this.includeFields = includeFields;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSuccesses(List<BaseAction> successes) {
        this.successes = successes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // url and fieldId are quoted, while the map and lists print through their own toString,
        // with null shown as "null".
        return "AjaxAssertion{" + "url='" + url + '\'' + ", params=" + params + ", includeFields=" +
                includeFields + ", fieldId='" + fieldId + '\'' + ", successes=" + successes +
                ", failures=" + failures + '}';
    }
}
