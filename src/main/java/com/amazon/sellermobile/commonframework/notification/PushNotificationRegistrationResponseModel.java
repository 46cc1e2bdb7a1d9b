/*
 * One registration entry pairing seller, customer and region with the three device IDs that
 * DeviceIdentifier holds.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * A single push notification registration
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@Data
public class PushNotificationRegistrationResponseModel {

    private String sellerId;
    private String customerId;
    private String region;
    /**
     * Plain string; no enum limits its values.
     */
    private String devicePlatformType;
    private String platformDeviceId;
    private String amazonDeviceId;
    private String deviceUniqueId;
}
