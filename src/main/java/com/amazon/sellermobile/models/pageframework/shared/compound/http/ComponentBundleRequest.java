/*
 * Request model that extends the generic RequestObj with input parameters, a list of component ids
 * and an execution mode. Jackson tags it with a "type" name property, and RequestObj lists it as a
 * subtype so it can be read back as one.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.http;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class ComponentBundleRequest extends RequestObj {

    public enum BundleExecMode {
        DEFAULT,

        ONDEMAND
    }

    private Map<String, Object> inputParams;
    private List<String> componentIds;
    private BundleExecMode execMode;

    /**
     * Sets DEFAULT on every new instance, so a deserialized request whose JSON omits execMode
     * keeps DEFAULT instead of null.
     */
    public ComponentBundleRequest() {
        execMode = BundleExecMode.DEFAULT;
    }
}
