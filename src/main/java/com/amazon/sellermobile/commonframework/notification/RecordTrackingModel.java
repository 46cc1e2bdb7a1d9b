/*
 * Holds the details recorded for one delivered notification as a mutable Lombok data object.
 * Jackson writes a "type" name property and falls back to this class when input lacks one.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;

/**
 * Record tracking model for a delivered notification message.
 */
@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        defaultImpl = RecordTrackingModel.class,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
public class RecordTrackingModel {
    private String actionType;
    private Map<String, String> additionalDeliveryProperties;
    private String appVersion;
    /**
     * Primitive long, so it reads 0 when never set, while every other field stays null.
     */
    private long deliveryId;
    private String devicePlatformType;
    private String deviceToken;
    private String message;
    private String osVersion;
    private String appId;
    private String marketplaceId;
    private String merchantId;
}
