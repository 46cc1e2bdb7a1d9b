/*
 * A single Function type that plays two roles. The constructor that ran sets kind and target, and
 * apply switches on kind to decide how to cast target and input.
 */
package com.amazon.mosaic.android.components.ui.infra;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.spi.common.android.util.locality.MarketplaceHelper;

import java.util.function.Function;

// Shared function: kind 0 casts to PageFrameworkComponentResponse, kind 1 maps a marketplace id to a country code.
public final class ResponseCastOrCountryCodeFunction implements Function {
    public final int kind;
    public final Object target;

    public ResponseCastOrCountryCodeFunction(MarketplaceHelper marketplaceHelper) {
        this.kind = 1;
        this.target = marketplaceHelper;
    }

    public ResponseCastOrCountryCodeFunction(Class responseClass) {
        this.kind = 0;
        this.target = responseClass;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        int currentKind = this.kind;
        Object captured = this.target;
        // Any kind other than 0 takes the marketplace branch, which needs a String input.
        switch (currentKind) {
            case 0:
                // Class.cast lets null through and throws ClassCastException for any other object
                // that is not an instance of the class.
                return (PageFrameworkComponentResponse) ((Class) captured).cast(input);
            default:
                return ((MarketplaceHelper) captured).getCountryCodeFromMarketplaceId((String) input);
        }
    }
}
