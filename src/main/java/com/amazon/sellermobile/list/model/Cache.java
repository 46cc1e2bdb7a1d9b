package com.amazon.sellermobile.list.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Cache Action Model.
 *
 * Tells whether cached data should be busted.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Cache {
    /**
     * Primitive, so an absent field reads as false, meaning no bust.
     */
    private boolean shouldBust;
}
