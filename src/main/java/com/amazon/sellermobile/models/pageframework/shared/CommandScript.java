/*
 * A command entry that also carries a script, its id and its type; equality adds these fields to
 * the parent's check, which ignores some parameter keys.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Defines structure to provide a script in PFW json
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class CommandScript extends CommandEntry {

    private String scriptId;

    private String script;

    /**
     * Only the no-arg constructor keeps this default; the all-args constructor stores whatever is
     * passed.
     */
    private String scriptType = "Grout";
}
