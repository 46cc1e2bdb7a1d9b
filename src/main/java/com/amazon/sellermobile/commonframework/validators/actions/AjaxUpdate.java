/*
 * Action that carries a URL, a set of field ids and an error message. Jackson builds it through
 * the annotated constructor from url and fieldIdsToSend, and writes a type property named after
 * the class. The error message can be set only afterwards, through its setter. Equality and
 * hashing cover all three fields.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Set;

/**
 * Makes an ajax call.
 */
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME)
public class AjaxUpdate extends BaseAction {

    private String url;

    private String errorMessage;

    private Set<String> fieldIdsToSend;

    /**
     * errorMessage is not a creator argument. It starts as an empty string, and Jackson can fill
     * it afterwards through setErrorMessage when the property is present.
     */
    @JsonCreator
    public AjaxUpdate(
            @JsonProperty("url") final String url,
            @JsonProperty("fieldIdsToSend") final Set<String> fieldIdsToSend) {
        this.url = url;
        this.errorMessage = "";
        this.fieldIdsToSend = fieldIdsToSend;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Set<String> getFieldIdsToSend() {
        return fieldIdsToSend;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AjaxUpdate that = (AjaxUpdate) o;

        // Each field is compared null-safely: two nulls match, while a null against a value does
        // not.
        if (this.getUrl() != null ? !this.getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        if (this.getErrorMessage() != null ? !this.getErrorMessage().equals(that.getErrorMessage())
                : that.getErrorMessage() != null) {
            return false;
        }
        if (this.getFieldIdsToSend() != null ? !this.getFieldIdsToSend().equals(that.getFieldIdsToSend())
                : that.getFieldIdsToSend() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31, counting null as 0. For example, url null,
        // errorMessage null and a set hash of 5 give 31*(31*0+0)+5 = 5.
        int result = this.getUrl() != null ? this.getUrl().hashCode() : 0;
        result = 31 * result + (this.getErrorMessage() != null ? this.getErrorMessage().hashCode() : 0);
        result = 31 * result + (this.getFieldIdsToSend() != null ? this.getFieldIdsToSend().hashCode() : 0);
        return result;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFieldIdsToSend(final Set<String> fieldIdsToSend) {
        this.fieldIdsToSend = fieldIdsToSend;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes; the set is printed with its own toString.
        final StringBuilder sb = new StringBuilder("AjaxUpdate{");
        sb.append("url='").append(url).append('\'');
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append(", fieldIdsToSend=").append(fieldIdsToSend);
        sb.append('}');
        return sb.toString();
    }
}
