/*
 * Action naming one section by id, read from the sectionId JSON property. Two instances are equal
 * when their section ids match.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class ShowSection extends BaseAction {

    private String sectionId;


    /**
     * Jackson passes sectionId through this annotated parameter because the class has no default
     * constructor; the id is assigned directly.
     */
    public ShowSection(@JsonProperty("sectionId") String sectionId) {
        this.sectionId = sectionId;
    }


    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShowSection that = (ShowSection) o;
        return Objects.equal(this.sectionId, that.sectionId);
     }

    @Override
    public int hashCode() {
        // A one-element array hashes to 31 plus the section id's hash, or 31 for null.
        return Arrays
                .hashCode(new Object[] { this.sectionId });
     }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        // Prints only sectionId, with no BaseAction entry, unlike the field and input actions.
        helper.add("sectionId", sectionId);
        return helper.toString();
     }

}
