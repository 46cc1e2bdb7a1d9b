/*
 * Wraps the list of registration models; Jackson writes a "type" name property when serializing
 * it.
 */
package com.amazon.sellermobile.commonframework.notification;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;

/**
 * Response listing the successful push notification registrations
 */
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class NotificationRegistrationResponse {
    /**
     * No initializer, so this stays null unless set.
     */
    private List<PushNotificationRegistrationResponseModel> successfulRegistrations;
}
