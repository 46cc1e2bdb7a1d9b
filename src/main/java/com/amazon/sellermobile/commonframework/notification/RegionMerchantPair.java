/*
 * Pairs a region with a merchant id; Jackson tags it with a "type" name property but declares no
 * fallback class.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Class to store region merchantId pair
 */
@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
public class RegionMerchantPair {
    private String region;
    private String merchantId;
}
