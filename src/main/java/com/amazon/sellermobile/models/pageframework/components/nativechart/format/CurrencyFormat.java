/*
 * A NumberFormat subtype adding locale and currency code strings; both stay null until set, and
 * equality also compares the NumberFormat fields.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart.format;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class CurrencyFormat extends NumberFormat {
    private String locale;
    private String currencyCode;
}
