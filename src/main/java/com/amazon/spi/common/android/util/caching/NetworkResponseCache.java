/*
 * Keeps network responses in a database table keyed by URL, post data, account, marketplace and
 * locale, and serves them back as maps. put reads the response's cacheControl string to accept or
 * reject it, compresses the body, and encrypts it unless the response is public. It then sets an
 * expiry and inserts on an IO thread without waiting. get blocks on a read, prefers an account's
 * private row over the shared public one, records hit metrics and reverses the encryption and
 * compression. remove and clear are fire-and-forget, while get and getRowCount wait for their
 * result, and getInstance hands out one shared instance wired from other singletons.
 */
package com.amazon.spi.common.android.util.caching;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.cache.CacheInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.utils.CompressionUtils;
import com.amazon.mosaic.common.lib.utils.CryptoUtils;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.auth.AuthUtils;
import com.amazon.spi.common.android.db.ResponseCacheDao;
import com.amazon.spi.common.android.db.ResponseCacheEntity;
import com.amazon.spi.common.android.db.SPIDatabase;
import com.amazon.spi.common.android.util.NetworkUtils;
import com.amazon.spi.common.android.util.logging.Slogger;
import com.amazon.spi.common.android.util.metrics.MetricConstants;
import com.amazon.spi.common.android.util.network.UriUtils;
import com.amazon.spi.common.android.util.preferences.UserPreferences;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Cache interface with get, put and remove methods
 * Cache network response for future usage
 */
public class NetworkResponseCache implements CacheInterface<CacheKey> {
    private static final String LOG_TAG = "NetworkResponseCache";
    /**
     * Upper bound in bytes, checked in put against the UTF-8 length of the built entity's
     * toString(). Larger responses are not cached and bump the CacheSizeTooLarge metric.
     */
    private static final int NETWORK_CACHE_SIZE = 2000000;
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat();
    /**
     * Public so that DeletePrivateDataObserver can log through the same logger.
     */
    public final Logger mLog;
    public final NetworkUtils mNetworkUtils;
    public final UriUtils mUriUtils;
    public final ResponseCacheDao mResponseCacheDao;
    public final CryptoUtils mCryptoUtils;
    public final MetricLoggerInterface mMetrics;
    public final CompressionUtils mCompressionUtils;

    public NetworkResponseCache(final Logger log,
                                final NetworkUtils networkUtils,
                                final UriUtils uriUtils,
                                final ResponseCacheDao responseCacheDao,
                                final CryptoUtils cryptoUtils,
                                final MetricLoggerInterface metricLoggerInterface,
                                final CompressionUtils compressionUtils) {
        mLog = log;
        mNetworkUtils = networkUtils;
        mUriUtils = uriUtils;
        mResponseCacheDao = responseCacheDao;
        mCryptoUtils = cryptoUtils;
        mMetrics = metricLoggerInterface;
        mCompressionUtils = compressionUtils;
    }

    /**
     * Builds the account id stored with private rows by joining with ";", e.g. ("c1", "m1") gives
     * "c1;m1". get splits it back on ";" and rejects anything that does not yield exactly two
     * parts.
     */
    public final String getAccountId(final String customerId, final String merchantId) {
        return customerId + ";" + merchantId;
    }

    /**
     * Try to get record from database
     * @param key - The key of the record
     * @return - Map of record, null if no such key or key is expired or key is private but not owned by this account id
     */
    @Override
    public Map<String, Object> get(final CacheKey key) {
        // A null key is a miss that records no metrics.
        if (key == null) {
            return null;
        }

        final String accountId = getAccountId(key.customerId, key.merchantId);
        final List<ResponseCacheEntity> records;

        // The read is moved to the IO scheduler, but blockingGet makes the caller wait for it. A
        // RuntimeException from the read is logged and treated as a miss.
        try {
            records = mResponseCacheDao.get(key.url, key.postData, accountId, key.marketplaceId, key.locale)
                    .subscribeOn(RxHelper.getIOThread())
                    .blockingGet();
        } catch (RuntimeException e) {
            mLog.e(LOG_TAG, String.format("Error when reading response with url = %s, error = %s", key.url, e.getMessage()));
            return null;
        }

        // With zero rows, or more than two, record stays null and the lookup counts as a miss.
        ResponseCacheEntity record = null;
        if (records.size() == 1) {
            record = records.get(0);
        } else if (records.size() == 2) {
            // if 2 records are returned, then prioritize the private record
            if (!"public".equals(records.get(0).accountId)) {
                // If the first row is not the shared "public" one it wins, otherwise the second is
                // used. So [public, "c1;m1"] resolves to the "c1;m1" row.
                record = records.get(0);
            } else {
                record = records.get(1);
            }
        }

        final boolean networkAvailable = mNetworkUtils.isNetworkAvailable(CommonAmazonApplication.getContext());
        // An expired row is dropped only when the device is online, so a stale response is still
        // served offline. With expirationTimestamp 1000 and now 2000, the result is fresh offline
        // and a miss online.
        final boolean freshCache = record != null && !(System.currentTimeMillis() > record.expirationTimestamp && networkAvailable);

        final String path = mUriUtils.getPath(key.url);
        // Only allow-listed paths get a per-path metric, named CacheHit:<path>, with value 1 for a
        // hit and 0 for a miss.
        if (MetricConstants.CACHE_HIT_METRIC_PATHS_ALLOW_LIST.contains(path)) {
            final String metricName = String.format("CacheHit:%s", path);
            mMetrics.record(new BasicMetric(metricName, adaptedBooleanToNumber(freshCache)));
        }

        // The overall CacheHit metric is recorded for every lookup that got past the read, misses
        // included.
        mMetrics.record(new BasicMetric("CacheHit", adaptedBooleanToNumber(freshCache)));

        if (freshCache) {
            mLog.d(LOG_TAG, String.format("Found record from cache for url = %s", key.url));
        }

        if (freshCache) {
            // Access type comes from the stored row's account id rather than from the key, since
            // the chosen row may be the shared public one.
            final String accessType = "public".equals(record.accountId) ?
                    "public" : "private";

            // check if encoded account id is legit
            String customerId = "";
            String merchantId = "";
            if ("private".equals(accessType)) {
                // splitPreserveAllTokens keeps empty parts, so ";m1" yields ["", "m1"] and is
                // accepted. "c1;m1;x" yields three parts, and the lookup returns null.
                final String[] accountIds = StringUtils.splitPreserveAllTokens(record.accountId, ";");

                if (accountIds.length != 2) {
                    mLog.w(LOG_TAG, "Failed to parse customer ID and merchant ID from account identifier");
                    return null;
                }

                customerId = accountIds[0];
                merchantId = accountIds[1];
            }

            final boolean isPublic = "public".equals(accessType);

            // Public bodies are stored only compressed, private ones compressed and then
            // encrypted. A null stored body stays null and skips decryption.
            final String jsonBlob = (record.jsonBlob == null) ? null :
                    isPublic ? record.jsonBlob : mCryptoUtils.decryptString(record.jsonBlob);

            // A non-null stored body that decrypts to null is a miss rather than an empty result.
            if (record.jsonBlob != null && jsonBlob == null) {
                mLog.e(LOG_TAG, "Decryption failed for url = " + record.url);
                return null;
            }

            // Keys mirror those put accepts. customerId and merchantId come from the stored row
            // and stay empty strings for public rows.
            final Map<String, Object> result = new HashMap<>();
            result.put("url", record.url);
            result.put("postData", record.postData);
            result.put("customerId", customerId);
            result.put("merchantId", merchantId);
            result.put("access", accessType);
            result.put("marketplaceId", record.marketplaceId);
            result.put("locale", record.locale);
            // Decompression runs after decryption, the reverse of put, which compresses first and
            // then encrypts.
            result.put("jsonBlob", mCompressionUtils.decompress(jsonBlob));
            result.put("statusCode", record.statusCode);
            result.put("locationHeader", record.locationHeader);
            result.put("cookieHeaders", record.cookieHeaders);
            result.put("insertionTimestamp", record.insertionTimestamp);
            result.put("expirationTimestamp", record.expirationTimestamp);

            return result;
        }

        return null;
    }

    /**
     * Remove record from database if key is matched
     * @param rawKey - Key of record
     * @return - true if success, false otherwise
     */
    @Override
    public boolean remove(final CacheKey rawKey) {
        // A null key returns false. Any other key returns true before the lookup or delete has
        // run.
        if (rawKey == null) {
            return false;
        }

        final CacheKey key = (CacheKey) rawKey;
        final String accountId = getAccountId(key.customerId, key.merchantId);

        // Matching rows are looked up on the IO thread and then deleted in a second asynchronous
        // step. Outcomes are only logged and never reach the caller.
        mResponseCacheDao.get(key.url, key.postData, accountId, key.marketplaceId, key.locale)
                .subscribeOn(RxHelper.getIOThread())
                .subscribe(new DisposableMaybeObserver<List<ResponseCacheEntity>>() {
                    @Override
                    public void onSuccess(final List<ResponseCacheEntity> values) {
                        if (!values.isEmpty()) {
                            mResponseCacheDao.delete(values)
                                    .subscribeOn(RxHelper.getIOThread())
                                    .subscribe(new DisposableSingleObserver<Integer>() {
                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onSuccess(final Integer value) {
                                            mLog.d(LOG_TAG, String.format("Remove record from cache for url = %s, number of rows affected = %d", key.url, value));
                                        }

                                        @Override
                                        public void onError(final Throwable e) {
                                            mLog.e(LOG_TAG, String.format("Error when removing record with url = %s, error = %s", key.url, e.getMessage()));
                                        }
                                    });
                        } else {
                            mLog.v(LOG_TAG, String.format("Nothing to remove, no record found from cache for url = %s", key.url));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mLog.e(LOG_TAG, String.format("Error when fetching record for removal with url = %s, error = %s", key.url, e.getMessage()));
                    }
                });

        return true;
    }

    /**
     * Converts a hit flag to the metric value: true gives 1, false gives 0.
     */
    private static int adaptedBooleanToNumber(boolean b){
        if(b){
            return 1;
        }
        else{
            return 0;
        }
    }

    /**
     * Generate cache key
     * @param record - Map of record, must include url, postData, customerId, merchantId, marketplaceId, and local for key generation
     * @return - Cache key, null if map of record does not include any of the required keys
     */
    public CacheKey genKey(final Map<String, Object> record) {
        String customerId;
        String merchantId;
        String marketplaceId;
        String localeCode;

        try {
            // Each id missing from the map falls back to the current session. The customer id
            // comes from AuthUtils, and MERCHANT_ID, MARKETPLACE_ID and LOCALE_CODE come from user
            // preferences with "" as default.
            customerId = record.containsKey("customerId") ?
                    (String)record.get("customerId") : AuthUtils.SingletonHelper.INSTANCE.getEncryptedCustomerId(CommonAmazonApplication.getContext(), "");
            merchantId = record.containsKey("merchantId") ?
                    (String)record.get("merchantId") : UserPreferences.getInstance().getPreferences().getString("MERCHANT_ID", "");
            marketplaceId = record.containsKey("marketplaceId") ?
                    (String)record.get("marketplaceId") : UserPreferences.getInstance().getPreferences().getString("MARKETPLACE_ID", "");
            localeCode = record.containsKey("locale") ?
                    (String)record.get("locale") : UserPreferences.getInstance().getPreferences().getString("LOCALE_CODE", "");

            // url and postData have no fallback. A missing one, or any key present with a null
            // value, reaches the CacheKey constructor as null, and its null check throws
            // NullPointerException, caught below to return null. A non-String value throws
            // ClassCastException, which is not caught.
            return new CacheKey(
                    (String)record.get("url"),
                    (String)record.get("postData"),
                    customerId,
                    merchantId,
                    marketplaceId,
                    localeCode
            );
        } catch (NullPointerException e) {
            mLog.w(LOG_TAG, "Cannot generate cache key: " + e);
            return null;
        }
    }

    /**
     * Put record in database if qualified, non-blocking
     * @param key - Key of record
     * @param record - Map of record, must include access, url, postData, customerId, merchantId, marketplaceId, locale, jsonBlob, statusCode
     * @return - true if success (note that this does not guarantees that it has finished writing the data successfully), false otherwise
     */
    @Override
    public boolean put(final CacheKey key, final Map<String, Object> record) {
        // A null key is rejected before the record is inspected. A null record would throw
        // NullPointerException on the first get.
        if (key == null) {
            return false;
        }

        final String cacheControl = "cacheControl";

        boolean acceptCache = true;
        // The cacheControl value decides cacheability by substring match. A missing value rejects,
        // and "no-cache" or "no-store" anywhere rejects. Otherwise "public" anywhere marks the
        // response public, e.g. "public, max-age=60" is public and "max-age=60" is private.
        if (record.get(cacheControl) == null) {
            mLog.d(LOG_TAG, String.format("For url = %s, unable to cache, denied implicitly by missing caching header", record.get("url")));
            acceptCache = false;
        } else if (((String)record.get(cacheControl)).contains("no-cache") || ((String)record.get(cacheControl)).contains("no-store")) {
            mLog.d(LOG_TAG, String.format("For url = %s, unable to cache, denied explicitly by header = %s", record.get("url"), (String)record.get(cacheControl)));
            acceptCache = false;
        } else {
            boolean explicitlyPublic = ((String)record.get(cacheControl)).contains("public");
            // Responses without "public" are treated as private and are refused on a rooted
            // device.
            if (!explicitlyPublic && CommonAmazonApplication.isDeviceRooted()) {
                // without an explicit public directive the data is assumed to be private
                mLog.d(LOG_TAG, String.format("For url = %s, unable to cache private data on rooted device", record.get("url")));
                acceptCache = false;
            } else {
                // The access flag is written into the caller's map, and isPublic below reads it
                // back from there.
                record.put("access", explicitlyPublic ? "public" : "private");
            }
        }
        if (!acceptCache) {
            return false;
        }

        final ResponseCacheEntity input = new ResponseCacheEntity();

        final boolean isPublic = "public".equals(record.get("access"));

        // Without a jsonBlob entry, the entity's body is left unset. The body is compressed, then
        // encrypted unless public. If a non-null body ends up null after either step, the response
        // is not cached.
        if (record.containsKey("jsonBlob")) {
            final String jsonblob = (String)record.get("jsonBlob");
            final String compressedJsonBlob = mCompressionUtils.compress(jsonblob);
            final String encryptedJsonBlob = (compressedJsonBlob == null) ? null :
                    isPublic ? compressedJsonBlob : mCryptoUtils.encryptString(compressedJsonBlob);
            if (jsonblob != null && encryptedJsonBlob == null) {
                mLog.e(LOG_TAG, String.format("For url = %s, unable to cache due to failed encryption", key.url));
                return false;
            }
            input.jsonBlob = encryptedJsonBlob;
        }

        // Public rows get the shared account id "public" so any account's lookup can find them.
        // Private rows get "customer;merchant" built from the key.
        final String accountId = isPublic ? "public" : getAccountId(key.customerId, key.merchantId);
        input.accountId = accountId;
        final long insertionTimestamp = System.currentTimeMillis();
        input.insertionTimestamp = insertionTimestamp;
        // Using a default expiration time of 12 hours if there is no max-age parameter from cacheControl
        final long defaultExpiration = 43200000;
        // group() is the whole match, e.g. "max-age=300". substring(8) drops the eight characters
        // of "max-age=", leaving 300 seconds, so expiry is insertion time plus 300000 ms. A digit
        // run too long for a long makes parseLong throw NumberFormatException, which is not
        // caught.
        final Matcher matcher = Pattern.compile("max-age=(\\d+)").matcher((String)record.get(cacheControl));
        input.expirationTimestamp = insertionTimestamp + (matcher.find() ?
                Long.parseLong(matcher.group().substring(8)) * DateUtils.SECOND_IN_MILLIS
                : defaultExpiration);
        input.url = key.url;
        input.postData = key.postData;
        input.marketplaceId = key.marketplaceId;
        input.locale = key.locale;

        // Optional fields are copied only when present. A statusCode that is not an Integer throws
        // ClassCastException.
        if (record.containsKey("statusCode")) {
            input.statusCode = (Integer) record.get("statusCode");
        }

        if (record.containsKey("locationHeader")) {
            input.locationHeader = (String) record.get("locationHeader");
        }

        if (record.containsKey("cookieHeaders")) {
            input.cookieHeaders = (String) record.get("cookieHeaders");
        }

        // The size check runs on the fully built entity, so it counts the compressed and possibly
        // encrypted body, not the raw one.
        if (input.toString().getBytes(StandardCharsets.UTF_8).length > NETWORK_CACHE_SIZE) {
            mLog.e(LOG_TAG, String.format("For url = %s, size too large, not caching request", key.url));
            mMetrics.record(new BasicMetric("CacheSizeTooLarge", 1));
            return false;
        }

        // The insert runs on the IO thread. true is returned before it completes, and a failure is
        // only logged.
        mResponseCacheDao.insert(input)
                .subscribeOn(RxHelper.getIOThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        mLog.d(LOG_TAG, "Cached response for url = " + input.url);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mLog.e(LOG_TAG, String.format("Error when caching response with url = %s, error = %s", input.url, e.getMessage()));
                    }
                });

        return true;
    }

    /**
     * Clear the entire network response cache, the delete operation is done in background, this function returns as soon as it sends the delete request to DB
     * @return  - always return true
     */
    @Override
    public boolean clear() {
        // The delete runs on the IO thread, and its row count or error is only logged.
        mResponseCacheDao.deleteAll()
                .subscribeOn(RxHelper.getIOThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(final Integer value) {
                        mLog.d(LOG_TAG, "Cleared cache, number of rows affected = " + value);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mLog.e(LOG_TAG, "Error when clearing network response cache" + e);
                    }
                });

        return true;
    }

    /**
     * Delete the records whose expiration time has passed, blocking
     */
    public void clearStaleData() {
        // Removes rows whose expirationTimestamp is strictly before now, whatever the network
        // state, whereas get would still serve such rows offline.
        mResponseCacheDao.executeRawQuery(new SimpleSQLiteQuery(
                "DELETE FROM responseCacheEntity WHERE expirationTimestamp < ?",
                new Object[] { System.currentTimeMillis() }));
    }

    /**
     * Count the records of the network response cache, blocking
     * @return - number of records
     */
    public int getRowCount() {
        // Blocks the caller until the count query on the IO thread returns.
        return mResponseCacheDao.getRowCount()
                .subscribeOn(RxHelper.getIOThread())
                .blockingGet();
    }

    /**
     * The instance is created when InstanceHelper is first initialized. The database DAO and the
     * other singletons it wires in are therefore resolved on first use.
     */
    public static NetworkResponseCache getInstance() {
        return InstanceHelper.INSTANCE;
    }

    public static final class InstanceHelper {
        public static final NetworkResponseCache INSTANCE = new NetworkResponseCache(
                Slogger.InstanceHelper.INSTANCE,
                NetworkUtils.SingletonHelper.INSTANCE,
                UriUtils.SingletonHelper.INSTANCE,
                SPIDatabase.InstanceHelper.INSTANCE.getResponseCacheDao(),
                CryptoUtils.getInstance(),
                ComponentFactory.getInstance().getMetricLogger(),
                CompressionUtils.getInstance());
    }
}
