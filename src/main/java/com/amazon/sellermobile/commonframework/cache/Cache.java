package com.amazon.sellermobile.commonframework.cache;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Holds whether the cache should be busted
 */
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class Cache {
    /**
     * Primitive, so it reads false when the JSON omits it.
     */
    private boolean shouldBust;
}
