/*
 * Jackson-mapped holder of three device ID strings; if the JSON has no "type" property,
 * deserialization falls back to this class.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/**
 * Identifiers to identify the calling device
 */
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = DeviceIdentifier.class)
public class DeviceIdentifier {

    private String platformDeviceId;
    private String amazonDeviceId;
    private String deviceUniqueId;
}
