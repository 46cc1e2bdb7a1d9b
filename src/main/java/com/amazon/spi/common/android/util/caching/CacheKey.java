/*
 * Holds the six strings that identify a cached response: request URL, post data, customer,
 * merchant, marketplace and locale. NetworkResponseCache joins customer and merchant into one
 * account id and matches rows on all of them.
 */
package com.amazon.spi.common.android.util.caching;

import java.util.Objects;

import lombok.NonNull;

/**
 * Cache Key. All fields are required to be non-null.
 */
public class CacheKey {
    @NonNull public String url;
    @NonNull public String postData;
    @NonNull public String customerId;
    @NonNull public String merchantId;
    @NonNull public String marketplaceId;
    @NonNull public String locale;

    public CacheKey(@NonNull final String url,
                    @NonNull final String postData,
                    @NonNull final String customerId,
                    @NonNull final String merchantId,
                    @NonNull final String marketplaceId,
                    @NonNull final String locale) {
        this.url = url;
        this.postData = postData;
        this.customerId = customerId;
        this.merchantId = merchantId;
        this.marketplaceId = marketplaceId;
        this.locale = locale;
    }
}
