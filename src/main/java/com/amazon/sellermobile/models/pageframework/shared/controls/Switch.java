/*
 * Switch input control built on BaseInputCtl with a checked flag; its constructor sets the
 * component type to "Switch".
 */
package com.amazon.sellermobile.models.pageframework.shared.controls;

import com.amazon.sellermobile.models.pageframework.shared.fields.BaseInputCtl;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class Switch extends BaseInputCtl {

    /**
     * A primitive, so it reads false until set or deserialized.
     */
    private boolean checked;

    public Switch() {
        init();
    }

    public void init() {
        setCompType("Switch");
    }
}
