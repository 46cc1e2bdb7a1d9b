/*
 * Registration request that pairs a DeviceIdentifier with region and merchant pairs to skip;
 * Lombok supplies the accessors.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;

/**
 * Request to register a device for push notifications
 */
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class NotificationRegistrationRequest {
    private DeviceIdentifier deviceIdentifier;
    /**
     * No initializer, so this stays null unless set.
     */
    private List<RegionMerchantPair> registrationsToIgnore;
}
