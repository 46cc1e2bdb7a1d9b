package com.amazon.sellermobile.models.pageframework.components.nativechart.format;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

/** How an axis or a data value is written; plain numbers unless a subtype says more. */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(CurrencyFormat.class)})
public class NumberFormat {
}
