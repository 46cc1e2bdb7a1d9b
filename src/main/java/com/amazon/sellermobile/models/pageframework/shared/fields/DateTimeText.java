/*
 * Models a date-time input field that Jackson serializes with its type name in a "type" property;
 * both constructors run init, which marks the input type as "dateTime".
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class DateTimeText extends InputText {

    /**
     * The pattern in which dates are expected to be formatted
     */
    private String format;
    private String minDate;
    private String maxDate;

    public DateTimeText(String value) {
        init();
        setInputValue(value);
    }

    public DateTimeText() {
        init();
    }

    @Override
    public void init() {
        super.init();
        // Set after super.init so "dateTime" is the value left in place, whatever the parent sets.
        setInputType("dateTime");
    }
}
