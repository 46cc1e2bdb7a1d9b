package com.amazon.sellermobile.appcomp;

/**
 * A record of values that Horizonte uses for caching and for cache operations.
 */
public final class CacheRecord {

    /**
     * The cache table name and its column names.
     */
    public static class Names {
        public static final String TABLE_NAME = "JsonBlobs";
        public static final String ID = "_id";
        public static final String URL = "url";
        public static final String CUSTOMER_ID = "customerId";
        public static final String MERCHANT_ID = "merchantId";
        public static final String MARKETPLACE_ID = "marketplaceId";
        public static final String STATUS_CODE = "statusCode";
        public static final String LOCATION_HEADER = "locationHeader";
        public static final String COOKIE_HEADERS = "cookieHeaders";
        public static final String LOCALE = "locale";
        public static final String ACCESS = "access";
        public static final String JSON_BLOB = "jsonBlob";
        public static final String CACHE_CONTROL = "cacheControl";
        public static final String INSERTION_TIMESTAMP = "insertionTimestamp";
        public static final String EXPIRATION_TIMESTAMP = "expirationTimestamp";
        public static final String POST_DATA = "postData";
    }

    /**
     * String values for caching.
     */
    public static class Values {
        public static final String PUBLIC = "public";
        public static final String PRIVATE = "private";
        /**
         * As in the HTTP Cache-Control header, no-cache allows storing but requires revalidation
         * before reuse, while no-store forbids storing at all.
         */
        public static final String NO_CACHE = "no-cache";
        public static final String NO_STORE = "no-store";
        /**
         * Gives "public,max-age=43200", a lifetime of 12 hours. CACHE_DEFAULT_TIME is declared
         * below, and the reference compiles only because it is qualified with Values. Because it
         * is a constant, it is inlined, so the header gets 43200, never 0.
         */
        public static final String CACHE_DEFAULT_HEADER = PUBLIC + ",max-age=" + Values.CACHE_DEFAULT_TIME;

        /**
         * The cache validation header and its stored value.
         */
        public static final String CACHE_VALIDATION_HEADER = "Cache-Validation";
        public static final String CACHE_VALIDATION_STORED_KEY = "stored";

        /**
         * The header name of the checksum for a webpage that can be cached.
         */
        public static final String CACHE_CHECKSUM_HEADER_NAME = "Cache-CheckSum";
        /**
         * The default caching time in seconds.
         */
        public static final int CACHE_DEFAULT_TIME = 43200;
    }

    /**
     * This class cannot be instantiated.
     */
    private CacheRecord() {
    }
}
