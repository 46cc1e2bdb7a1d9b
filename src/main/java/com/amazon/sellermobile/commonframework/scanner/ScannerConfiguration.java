/*
 * Carries the set of return type strings a scanner accepts, as a Serializable Lombok data object
 * that Jackson tags with a "type" name property.
 */
package com.amazon.sellermobile.commonframework.scanner;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Scanner configuration data object
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
public class ScannerConfiguration implements Serializable {
    /**
     * Stays null after the no-argument constructor until a setter runs.
     */
    private Set<String> acceptedReturnTypes;
}
