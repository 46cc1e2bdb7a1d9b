/*
 * Room table row for one cached response, keyed by the five @NonNull columns url, postData,
 * accountId, marketplaceId and locale; the other columns hold the body, status code, headers and
 * two timestamps.
 */
package com.amazon.spi.common.android.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity(primaryKeys = { "url", "postData", "accountId", "marketplaceId", "locale" })
@Data
@NoArgsConstructor
public class ResponseCacheEntity {
    @NonNull
    public String url;

    @NonNull
    public String postData;

    @NonNull
    public String accountId;

    @NonNull
    public String marketplaceId;

    @NonNull
    public String locale;

    public String jsonBlob;

    public int statusCode;

    public String locationHeader;

    public String cookieHeaders;

    public long insertionTimestamp;

    public long expirationTimestamp;
}
