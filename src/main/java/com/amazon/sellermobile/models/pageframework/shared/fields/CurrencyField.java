/*
 * Input text field for currency amounts, adding a locale, a currency code and a naturalNumber
 * flag. Its init marks the input type as currency after the base init has set the component type.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper =  true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class CurrencyField extends InputText {
    private String currencyLocale;
    private String currencyCode;
    private boolean naturalNumber;

    public CurrencyField(String currencyLocale, String currencyCode, boolean naturalNumber) {
        this.currencyLocale = currencyLocale;
        this.currencyCode = currencyCode;
        this.naturalNumber = naturalNumber;
        init();
    }

    public CurrencyField() {
        init();
    }

    /**
     * Runs twice for each new object: first from the InputText constructor, then from this class's
     * own constructor. Both runs set the same two values.
     */
    @Override
    public void init() {
        super.init();
        setInputType("currency");
    }
}
