/*
 * Sends the app's HTTP requests through an OkHttp-based base network class and adds its own
 * checks, headers, caching, CSRF-token handling and metrics. The constructor builds an OkHttp
 * client that sets timeouts, does not follow redirects, runs a rate-limit interceptor ahead of the
 * caller's interceptors, and limits TLS versions. execute wraps the caller's handler so that each
 * success or failure records a success-rate metric and a latency timer. Before a request is sent,
 * preProcessRequest either answers the handler itself and returns null, or returns the request
 * with a localized URL and added headers. After a response arrives, processResponse stores any
 * CSRF token it carries, deals with 401, redirect and 304 responses, checks the body, writes
 * successful bodies to the shared response cache that preProcessRequest reads, and deserializes
 * the result. Subclasses supply redirect handling and the metric names.
 */
package com.amazon.spi.common.android.util.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.mosaic.common.lib.network.DefaultNetworkInterfaceImpl;
import com.amazon.mosaic.common.lib.network.NetworkInterfaceConfiguration;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.NetworkUtils;
import com.amazon.spi.common.android.util.caching.CacheKey;
import com.amazon.spi.common.android.util.caching.NetworkResponseCache;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.JvmClassMappingKt;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement redirect preprocessing and the metric-name lookups used by execute.
 */
public abstract class NetworkImpl extends DefaultNetworkInterfaceImpl {
    public static final String DEFAULT_MIME_TYPE_JSON = "application/json; charset=utf8";
    public static final String HTTP_CACHE_CONTROL = "Cache-Control";
    public static final String HTTP_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_COOKIE = "Cookie";
    public static final String HTTP_LOCATION = "Location";
    public static final String HTTP_MARKETPLACE_ID = "Amz-Mons-Marketplace";
    public static final String HTTP_MERCHANT_ID = "Amz-Mons-Merchant-Account";
    public static final String HTTP_NO_CACHE = "no-cache";

    private static final String HTTP_NO_STORE = "no-store";
    public static final String HTTP_SET_COOKIE = "Set-Cookie";
    public static final String HTTP_USER_AGENT = "User-Agent";
    public static final String HTTP_USE_CACHE = "useCache";
    public static final String NAME_ERROR_OBJECT = "errorObject";
    public static final String MIME_TYPE_JSON = "json";
    public static final String HTTP_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String SAMPLE_APP_REMOTE_DEBUG_URL = "/spur-playground/remoteDebug/";
    public static final String MONS_CSRF_TOKEN = "anti-csrftoken-a2z";

    private static final String TAG = NetworkImpl.class.getSimpleName();

    /**
     * Shared by all instances and changed only through the two static methods below;
     * preProcessRequest fails any request whose response type is in this set with a 500 error.
     */
    public static final Set<Class> DEBUG_OPTION_FAILING_RESPONSE_TYPES = new HashSet<>();

    private final EnvironmentState environmentState;
    private final ParserInterface parser;
    private final Logger log;
    private final JsonUtils jsonUtils;
    private final MetricLoggerInterface metrics;
    private final NetworkResponseCache cache;
    private final UserPreferences userPrefs;
    /**
     * Suffix appended to the system http.agent value when preProcessRequest sets the User-Agent
     * header.
     */
    private final String overrideUserAgent;
    private final UriUtils uriUtils;
    private final LocaleUtils localeUtils;

    /**
     * Called by emitRedirect only when the response had a Location header; its result is what the
     * handler's onRedirect receives.
     */
    @Override
    public abstract String preProcessRedirect(String redirect);

    /**
     * execute passes the request's URL as the first argument and its own url argument as the
     * second.
     */
    public abstract String getSuccessRateMetricNameForUrl(String url, String MetricName);

    public abstract String getLatencyMetricNameForUrl(String url);

    /**
     * The client has to be built inside the super call, before any field is assigned, so
     * getOkHttpClient is static and gets EnvironmentState passed in directly.
     */
    public NetworkImpl(NetworkInterfaceConfiguration configuration, final List<Interceptor> interceptors) {
        super(configuration, getOkHttpClient(EnvironmentState.getInstance(), interceptors));
        environmentState = EnvironmentState.getInstance();
        jsonUtils = JsonUtils.getInstance();
        localeUtils = LocaleUtils.getInstance();
        log = ComponentFactory.getInstance().getLogger();
        metrics = ComponentFactory.getInstance().getMetricLogger();
        cache = NetworkResponseCache.getInstance();
        parser = ComponentFactory.getInstance().getObjectParser();
        uriUtils = UriUtils.getInstance();
        userPrefs = UserPreferences.getInstance();
        // For example, on a tablet with an app name of "My App", the text becomes "
        // AMZN(Tablet/<model>/...,Android/<release>,MyApp//<version>)". Spaces are removed from
        // the app name, and the leading space separates this text from the system agent it is
        // appended to.
        overrideUserAgent = " AMZN(" + (isTablet() ? "Tablet" : "SmartPhone")
                + "/" + Build.MODEL + "/" + "A1MPSLFC7L5AFK,Android/" + Build.VERSION.RELEASE + ","
                + environmentState.getAppName().replaceAll(" ", "") + "//" + environmentState.getVersion() + ")";
    }


    /**
     * Every call site in this class passes a null localizedMessage, so only the code and the
     * response text are set. When the handler is null, the error is dropped.
     */
    private void emitError(final int errorCode, final String errorResponse,
                           final String localizedMessage, final ResponseHandler handler) {
        final ResponseError error = new ResponseError();

        error.setCode(errorCode);
        error.setErrorResponse(errorResponse);

        if (localizedMessage != null) {
            error.setLocalizedMessage(localizedMessage);
        }

        if (handler != null) {
            handler.onFailure(error);
        }
    }

    /**
     * A null headers argument leaves the empty map given to the constructor in place. fromCache is
     * true only for responses served from the cache in preProcessRequest.
     */
    private <T> void emitSuccess(final int statusCode, final T body, final ResponseHandler<T> handler,
                                 final Map<String, String> headers, final boolean fromCache) {
        final Response<T> response = new Response<>(body, statusCode, Collections.<String, String>emptyMap(), fromCache);

        if (headers != null) {
            response.setHeaders(headers);
        }

        if (handler != null) {
            handler.onSuccess(response);
        }
    }

    /**
     * When there is no Location value, the handler receives the literal "Unknown" and
     * preProcessRedirect is not called.
     */
    private void emitRedirect(final String redirectPath, final ResponseHandler handler) {
        String redirectUrl;

        if (redirectPath == null) {
            redirectUrl = "Unknown";
        } else {
            // Subclasses determine how to process the redirect path.
            redirectUrl = preProcessRedirect(redirectPath);
        }

        if (handler != null) {
            handler.onRedirect(redirectUrl);
        }
    }

    /**
     * Builds a OkHttpClient instance
     *
     * @return OkHttpClient instance
     */
    private static OkHttpClient getOkHttpClient(final EnvironmentState environmentState,
                                                final List<Interceptor> interceptors) {
        // The checked security exceptions are rethrown unchecked, so a failure here makes the
        // constructor throw.
        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);

            // Redirects are not followed, so 3xx responses reach processResponse, which reports
            // them through onRedirect and does not load the target itself.
            builder.followRedirects(false);
            builder.followSslRedirects(false);

            builder.retryOnConnectionFailure(true);

            // Add the rate limit interceptor
            builder.addInterceptor(RateLimitInterceptor.getInstance());

            // Add interceptors
            for (final Interceptor interceptor : interceptors) {
                // OkHttp runs application interceptors in the order they are added, so every
                // caller interceptor runs after the rate-limit interceptor.
                builder.addInterceptor(interceptor);
            }

            final List<ConnectionSpec> specList = new ArrayList<>();
            // Keeps MODERN_TLS settings but limits the protocol versions to TLS 1.1 and 1.2.
            final ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2).build();

            specList.add(cs);
            builder.connectionSpecs(specList);

            // The release and debug branches both wrap this context in
            // NetworkUtils.TLSSocketFactory; they differ only in which trust managers it is
            // initialised with.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (!environmentState.isDebug()) {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                // A null KeyStore makes the factory use the platform's default trust store.
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                X509TrustManager x509TrustManager = null;

                // The first X509TrustManager the factory returns is used both for the SSL context
                // and for OkHttp's certificate handling.
                for (final TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        x509TrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }

                sslContext.init(null, new TrustManager[]{x509TrustManager}, null);

                builder.sslSocketFactory(new NetworkUtils.TLSSocketFactory(sslContext), x509TrustManager);
            } else {
                // Debug builds accept any certificate and host name, and allow cleartext traffic
                Set<X509Certificate> unSafeCert = new HashSet<>();
                TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkClientTrusted(final X509Certificate[] chain, String authType) throws CertificateException {
                        for (final X509Certificate certificate : chain) {
                            if (unSafeCert.contains(certificate)) {
                                throw new CertificateException("Client certificate not valid or trusted");
                            }
                        }
                    }

                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkServerTrusted(final X509Certificate[] chain, String authType) throws CertificateException {
                        for (final X509Certificate certificate : chain) {
                            if (unSafeCert.contains(certificate)) {
                                throw new CertificateException("Server certificate not valid or trusted");
                            }
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[]{};
                    }
                }};

                sslContext.init(null, trustAllCerts, null);

                List<ConnectionSpec> connectionSpecs = new ArrayList<>();
                connectionSpecs.add(ConnectionSpec.CLEARTEXT);
                connectionSpecs.add(cs);

                builder.sslSocketFactory(new NetworkUtils.TLSSocketFactory(sslContext), (X509TrustManager) trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @SuppressLint("BadHostnameVerifier")
                    @Override
                    public boolean verify(String host, SSLSession sslSession) {
                        return true;
                    }
                });
                // This replaces the list set earlier, because the last connectionSpecs call on a
                // builder wins; debug clients therefore allow the CLEARTEXT spec alongside the TLS
                // spec.
                builder.connectionSpecs(connectionSpecs);
            }
            return builder.build();

        } catch (final NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds a failure to be triggered for the given response type.
     *
     * @param failingResponseType response type to fail
     */
    public static void injectFailureForResponseType(final Class failingResponseType) {
        // The change is static, so it affects requests from every NetworkImpl instance until
        // extractFailureForResponseType removes the type.
        DEBUG_OPTION_FAILING_RESPONSE_TYPES.add(failingResponseType);
    }

    /**
     * Removes a failure to be triggered for the given response type. This is a NO-OP if the class
     * was not previously added.
     *
     * @param failingResponseType response type to not fail
     */
    public static void extractFailureForResponseType(final Class failingResponseType) {
        DEBUG_OPTION_FAILING_RESPONSE_TYPES.remove(failingResponseType);
    }

    /**
     * Requests with no headers use the cache. The check compares the whole Cache-Control value
     * exactly, so "no-cache" disables the cache but "no-cache, max-age=0" does not.
     */
    public boolean shouldUseCache(final RequestObj request) {
        final Map<String, String> headers = request.getHeaders();
        if (headers == null) {
            return true;
        }

        final String cacheControl = headers.get(HTTP_CACHE_CONTROL);

        // Both no-cache and no-store disable the cache
        return !HTTP_NO_CACHE.equals(cacheControl) && !HTTP_NO_STORE.equals(cacheControl);
    }

    /**
     * Any exception from the base builder turns into a null result, so callers must handle a null
     * Request.
     */
    @Override
    public Request buildOkHttpRequest(final RequestObj requestObj) {
        try {
            return super.buildOkHttpRequest(requestObj);
        } catch (final Exception exception) {
            return null;
        }
    }

    /**
     * For page-layout responses only, attaches "Page:Complete" event parameters to the body. These
     * are the URL path plus the lists of values of four response headers; each list is empty when
     * its header is absent.
     */
    @Override
    public <T> Response<T> buildResponse(final Call call, final okhttp3.Response response, final Class<T> responseType,
    	final ResponseHandler<T> handler) {

        final Response<T> builtResponse = super.buildResponse(call, response, responseType, handler);

        if (builtResponse != null && responseType.equals(PageFrameworkLayoutResponse.class)) {
            final Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("path", Uri.parse(call.request().url().toString()).getPath());
            paramsMap.put("http_request_id", response.headers().values("x-amz-rid"));
            paramsMap.put("siteName", response.headers().values("amz-mons-site"));
            paramsMap.put("appName", response.headers().values("amz-mons-application"));
            paramsMap.put("configName", response.headers().values("amz-mons-configuration"));

            final Map eventParams = new HashMap<String, Map<String, Object>>();
            eventParams.put("Page:Complete", paramsMap);
            ((PageFrameworkLayoutResponse) builtResponse.getBody()).setEventParams(eventParams);
        }

        return builtResponse;
    }

    @Override
    public <T> void execute(final RequestObj requestObj, final String url, final ResponseHandler<T> handler,
    	final Class<T> type) {
        // Both metric names are worked out once, before the request starts, and the timer starts
        // here, so the measured latency includes preprocessing and any wait in the interceptors.
        final String successRateMetricName = getSuccessRateMetricNameForUrl(requestObj.getUrl(), url);
        final MetricTimer latencyMetricTimer = new BasicMetricTimer(getLatencyMetricNameForUrl(requestObj.getUrl())).start();
        latencyMetricTimer.metadata().put("WebUrl", requestObj.getUrl());

        // The wrapper forwards every callback to the caller's handler, which may be null. Success
        // records 1 and failure records 0 under the same name, so the average of the metric is the
        // success rate.
        super.execute(requestObj, new ResponseHandler<T>() {

            @Override
            public void onSuccess(final Response<T> response) {
                metrics.record(new BasicMetric(successRateMetricName, 1));
                metrics.record(latencyMetricTimer);
                if (handler != null) {
                    handler.onSuccess(response);
                }
            }

            @Override
            public void onFailure(final ResponseError error) {
                metrics.record(new BasicMetric(successRateMetricName, 0));
                metrics.record(latencyMetricTimer);
                if (handler != null) {
                    handler.onFailure(error);
                }
            }

            // Redirects record neither the success-rate metric nor the latency timer.
            @Override
            public void onRedirect(final String url) {
                if (handler != null) {
                    handler.onRedirect(url);
                }
            }
        }, type);
    }

    /**
     * preProcessRequest treats a null result from this lookup as an invalid URL and fails the
     * request with 400.
     */
    public String getLocalizedUrlFromUrl(final String url) {
        return localeUtils.getLocalizedUrlFromUrl(url, null);
    }

    /**
     * Override this method to notify the Application layer that a cache was found for this url.
     *
     * @param url the url that was found in the cache.
     */
    public void onCacheFoundForUrl(final String url) {
    }

    /**
     * Utility method to determine whether the current context of the
     * application is running on a tablet.
     *
     * @return true if the device is a tablet, false otherwise
     */
    private boolean isTablet() {
        // Keeps only the screen-size bits of screenLayout, so both LARGE and XLARGE screens count
        // as tablets. It reads the application context, which must therefore exist when the
        // constructor runs.
        return (CommonAmazonApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the body text, or null after it has already sent a 601 error to the handler;
     * processResponse only logs and returns on null so the handler is not called twice. A missing
     * Content-Type is treated as JSON. Types without "json" in them, such as "text/html", are
     * returned without any check.
     */
    private String getResponseBody(final okhttp3.Response response, final ResponseHandler handler, final String url) {
        String responseBody = null;

        try {
            final ResponseBody body = response.body();

            if (body != null) {
                // The body can be read only once, so this string is the only copy used for both
                // validation and caching.
                responseBody = body.string();
            }
        } catch (IOException exception) {
            log.e(TAG, "Unable to properly read network response body from url: " + url, exception);
        } catch (final NullPointerException exception) {
            FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
            fc.log("Unable to return the response as a string, okhttp response buffer is null");
            fc.recordException(exception);
        }

        if (responseBody == null) {
            emitError(601, "Invalid response body provided", null, handler);
            return null;
        }

        String mimeType = response.headers().get(HTTP_CONTENT_TYPE);
        if (mimeType == null) {
            mimeType = DEFAULT_MIME_TYPE_JSON;
        }

        if (mimeType.contains(MIME_TYPE_JSON)) {
            responseBody = getValidJsonBody(responseBody);
            if (responseBody == null) {
                emitError(601, "Invalid json body provided", null, handler);
                return null;
            }
        }

        return responseBody;
    }

    /**
     * There are four outcomes. An object with a non-empty errorObject gives null, which leads to a
     * 601. An object with all of headers, body, statusCode and statusCodeValue gives its "body"
     * string. Any other object, or a JSON array, is returned unchanged. Anything else gives null.
     * For example, {"headers":{},"body":"{\"a\":1}","statusCode":"OK","statusCodeValue":200}
     * returns {"a":1}, while an empty errorObject {} does not count as an error.
     */
    private String getValidJsonBody(final String responseBody) {
        String validJsonString = null;
        try {
            final JSONObject mainObject = new JSONObject(responseBody);
            final JSONObject errorJSONObject = mainObject.optJSONObject(NAME_ERROR_OBJECT);
            if (errorJSONObject != null && errorJSONObject.length() != 0) {
                validJsonString = null;
            } else if (mainObject.has("headers")
                    && mainObject.has("body")
                    && mainObject.has("statusCode")
                    && mainObject.has("statusCodeValue")) {

                validJsonString = mainObject.getString("body");
            } else {
                validJsonString = responseBody;
            }
        } catch (JSONException e) {
            // Not a JSON object; a JSON array is accepted as well
            try {
                new JSONArray(responseBody);
                validJsonString = responseBody;
            } catch (final JSONException exp) {
                log.v(TAG, "Invalid json provided, cannot extract information, assuming it is an invalid object");
            }
        }

        return validJsonString;
    }

    /**
     * The checks run in this order: debug failure injection, URL localization, the null-URL check,
     * debug mock assets, the allow-list check, the debug GET conversion, a cache lookup, and
     * finally headers. Each early exit has already answered the handler and returns null. A
     * non-null return is the same RequestObj instance that was passed in, changed in place.
     */
    @Override
    public <T> RequestObj preProcessRequest(final RequestObj requestObj, final ResponseHandler<T> handler, final Class<T> type) {
        if (DEBUG_OPTION_FAILING_RESPONSE_TYPES.contains(type)) {
            emitError(500, "Purposefully failed due to debug options", null, handler);
            return null;
        }

        RequestObj retRequestObj = requestObj;

        // Check if the url is processable with the network stack by first localizing it
        final String localizedUrl = getLocalizedUrlFromUrl(requestObj.getUrl());

        // Null URLs cannot be processed
        if (localizedUrl == null) {
            // A 1 or a 0 is recorded on every request, so the average of this metric is the
            // fraction of bad URLs; the same pattern is used for NetworkUrlNotAllowed.
            metrics.record(new BasicMetric("NetworkBadUrlProvided", 1));

            emitError(400, "Null URL provided", null, handler);

            return null;
        } else {
            metrics.record(new BasicMetric("NetworkBadUrlProvided", 0));
        }

        final Uri uri = Uri.parse(localizedUrl);

        // In debug builds only, a path such as /spur-playground/remoteDebug/page.json is answered
        // from the asset json/page.json and never reaches the network.
        if (environmentState.isDebug()
                && uri.getPath() != null
                && uri.getPath().startsWith(SAMPLE_APP_REMOTE_DEBUG_URL)) {

            final String mockJson = jsonUtils
                    .loadJSONFromAssets("json/" + uri.getLastPathSegment());

            final T obj = parser.deserialize(mockJson, JvmClassMappingKt.getKotlinClass(type));

            emitSuccess(200, obj, handler, null, false);
            return null;
        }

        // Check if the URL is valid and allowed
        if (!NetworkUtils.getInstance().isAllowed(CommonAmazonApplication.getContext(), localizedUrl)) {
            metrics.record(new BasicMetric("NetworkUrlNotAllowed", 1));
            emitError(400, "URL not allowed", null, handler);

            return null;
        } else {
            metrics.record(new BasicMetric("NetworkUrlNotAllowed", 0));
        }

        final Context context = CommonAmazonApplication.getContext();
        final String matchExpression = context.getString(R.string.s3_hosts_pattern);

        // find() matches any part of the host against the pattern from resources. In debug builds
        // a matching host has its post body dropped and its method changed to GET, and this also
        // changes the caller's RequestObj.
        if (uri.getHost() != null && environmentState.isDebug() &&
                Pattern.compile(matchExpression).matcher(uri.getHost()).find()) {

            log.d(TAG, "Match found, making it GET for url: " + uri.getHost());
            retRequestObj.setPostBody(null);
            retRequestObj.setMethod("GET");
        }

        if (shouldUseCache(retRequestObj)) {
            // The key combines the URL without its ref tag, the post body ("" when there is none),
            // the customer, merchant and marketplace IDs, and the locale, which defaults to "en".
            // processResponse stores the same six values in the blob it passes to genKey, so the
            // two must stay in step for lookups to hit.
            final CacheKey cacheKey = new CacheKey(uriUtils.getUrlWithoutRefTag(localizedUrl),
                    (retRequestObj.getPostBody() == null ? "" : retRequestObj.getPostBody()),
                    environmentState.getCustomerIdProvider().get(),
                    userPrefs.getPreferences().getString("MERCHANT_ID", ""),
                    userPrefs.getPreferences().getString("MARKETPLACE_ID", ""),
                    userPrefs.getLocaleLanguage("en"));

            final Map<String, Object> cacheBlob = cache.get(cacheKey);
            String cachedJsonBlob = null;
            int statusCode = 200;

            if (cacheBlob != null) {
                cachedJsonBlob = (String) cacheBlob.get("jsonBlob");
                // The stored statusCode came from response.code() as an Integer and is unboxed
                // here; the default of 200 applies only when there is no blob.
                statusCode = (int) cacheBlob.get("statusCode");
            }

            if (cachedJsonBlob != null) {
                log.d(TAG, "Cache found for url: " + localizedUrl);
                onCacheFoundForUrl(localizedUrl);
                // Cached responses carry no headers, so the handler gets an empty header map and
                // fromCache set to true.
                emitSuccess(statusCode, (T) parser.deserialize(cachedJsonBlob, JvmClassMappingKt.getKotlinClass(type)), handler, null, true);

                return null;
            }
        }

        // Append the app's own user agent suffix to the default user agent string.
        final String defaultUserAgentString = System.getProperty("http.agent");
        Map<String, String> headers = retRequestObj.getHeaders();

        if (headers == null) {
            headers = new HashMap<>();
            retRequestObj.setHeaders(headers);
        }

        // When the system http.agent property is unset, no User-Agent header is added here.
        if (defaultUserAgentString != null) {
            headers.put(HTTP_USER_AGENT, defaultUserAgentString + overrideUserAgent);
        }

        // A stored CSRF token is added only when the request asks for one through the
        // mons-csrf-req header and does not already carry one. It comes from the encrypted value
        // and the creation time that processResponse saved.
        if (headers.containsKey("mons-csrf-req") && !headers.containsKey(MONS_CSRF_TOKEN)) {
            final UserPreferences userPreferences = UserPreferences.getInstance();
            final long createDateTimeFromPref = userPreferences.getPreferences().getLong(
                    "KEY_MONS_CSRF_TOKEN_CREATE_TIME", -1);

            String monsTokenFromPreference = "";
            // A stored token is only reused while it is younger than 84600000 ms
            if (createDateTimeFromPref != -1 && System.currentTimeMillis() - createDateTimeFromPref < 84600000L) {
                monsTokenFromPreference = userPreferences.getPreferences().getString("KEY_MONS_CSRF_TOKEN", "");
                monsTokenFromPreference = userPreferences.getCryptoUtils().decryptString(monsTokenFromPreference);
            }
            if (!monsTokenFromPreference.isEmpty()) {
                headers.put(MONS_CSRF_TOKEN, monsTokenFromPreference);
            }
        }

        // The check uses the exact key "Content-Type", so a key with different capitalization does
        // not stop the JSON default being added.
        if (!headers.containsKey(HTTP_CONTENT_TYPE)) {
            headers.put(HTTP_CONTENT_TYPE, DEFAULT_MIME_TYPE_JSON);
        }

        // The request now points at the localized URL that was checked above.
        retRequestObj.setUrl(localizedUrl);

        return retRequestObj;
    }

    @Override
    public boolean isNetworkConnected() {
        final boolean monitorConnected = NetworkUtils.getInstance().isNetworkAvailable(CommonAmazonApplication.getContext());
        final boolean sdkConnected = super.isNetworkConnected();

        metrics.record(new BasicMetric("NetworkUnavailableDuringRequest", monitorConnected ? 0 : 1));
        metrics.record(new BasicMetric("SdkNetworkUnavailableDuringRequest", sdkConnected ? 0 : 1));
        return monitorConnected;
    }

    @Override
    public <T> void processResponse(final Call call, final okhttp3.Response response, final ResponseHandler<T> handler,
                                    final Class<T> type) {

        final int statusCode = response.code();
        final String url = response.request().url().toString();

        // The token is saved encrypted together with its creation time; preProcessRequest uses
        // that time to decide whether the token may be reused.
        if (response.headers().get(MONS_CSRF_TOKEN) != null) {
            final UserPreferences.PreferenceWriter userPreferenceWriter = UserPreferences.getInstance().edit();
            final String monsTokenFromResponse = response.headers().get(MONS_CSRF_TOKEN);
            userPreferenceWriter.putString("KEY_MONS_CSRF_TOKEN",
                    UserPreferences.getInstance().getCryptoUtils().encryptString(monsTokenFromResponse));
            final long createDateTimeFromRespone = System.currentTimeMillis();
            userPreferenceWriter.putLong("KEY_MONS_CSRF_TOKEN_CREATE_TIME", createDateTimeFromRespone);
            userPreferenceWriter.apply();
        }

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            log.d(TAG, "Received a HTTP HTTP_UNAUTHORIZED response from url: " + url);
            metrics.record(new BasicMetric("NetworkAuthError", 1));

            emitError(statusCode, "HTTP Auth Error", null, handler);
            return;
        }

        // OkHttp's isRedirect covers 300, 301, 302, 303, 307 and 308, so a 304 is not caught here
        // and reaches the branch below.
        if (response.isRedirect()) {
            final String locationUrl = response.headers().get(HTTP_LOCATION) != null
                    ? response.headers().get(HTTP_LOCATION) : null;

            emitRedirect(locationUrl, handler);
            return;
        }

        // A 304 succeeds with a null body and only the four tracking headers; any of them missing
        // from the response is stored as null.
        if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            final Map<String, String> responseHeader = new HashMap<>();
            String xAmzRid = response.headers().get("x-amz-rid");
            responseHeader.put("x-amz-rid", xAmzRid);

            String amznMonsSite = response.headers().get("amz-mons-site");
            responseHeader.put("amz-mons-site", amznMonsSite);

            String amznApp = response.headers().get("amz-mons-application");
            responseHeader.put("amz-mons-application", amznApp);

            String amznConfig = response.headers().get("amz-mons-configuration");
            responseHeader.put("amz-mons-configuration", amznConfig);

            emitSuccess(statusCode, null, handler, responseHeader, false);
            return;
        }

        final String responseBody = getResponseBody(response, handler, url);

        if (responseBody == null) {
            log.d(TAG, "responseBody null because of invalid body");
            return;
        }

        // Only codes from 200 to 299 count as success. A non-2xx response passes its already
        // validated body text to the handler as the error response.
        if (statusCode < HttpURLConnection.HTTP_OK
                || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            log.d(TAG, "Received error ( " + statusCode + ") from url: " + url);
            emitError(statusCode, responseBody, null, handler);
        } else {
            // The request body is written out again to get the post data for the cache blob. When
            // writing fails, whatever reached the buffer, possibly nothing, is used.
            final RequestBody body = response.request().body();
            String postBody = null;
            if (body != null) {
                final Buffer requestBody = new Buffer();
                try {
                    body.writeTo(requestBody);
                } catch (IOException e) {
                    //the request body doesn't exist
                    log.d(TAG, "Unable to read request body, assuming it doesn't exist for caching purposes", e);
                }
                postBody = requestBody.readUtf8();
            } else {
                postBody = "";
            }

            // The blob holds the six key fields that preProcessRequest uses, plus the body, the
            // status code and three response headers; genKey derives the key from this blob.
            final Map<String, Object> cacheBlob = new HashMap<>();
            cacheBlob.put("url", uriUtils.getUrlWithoutRefTag(url));
            cacheBlob.put("postData", postBody);
            cacheBlob.put("customerId", environmentState.getCustomerIdProvider().get());
            cacheBlob.put("merchantId", userPrefs.getPreferences().getString("MERCHANT_ID", ""));
            cacheBlob.put("marketplaceId", userPrefs.getPreferences().getString("MARKETPLACE_ID", ""));
            cacheBlob.put("locale", userPrefs.getLocaleLanguage("en"));
            cacheBlob.put("jsonBlob", responseBody);
            cacheBlob.put("statusCode", response.code());

            String locationHeader = response.headers().get(HTTP_LOCATION);
            cacheBlob.put("locationHeader", locationHeader);

            String cookieHeaders = response.headers().get(HTTP_SET_COOKIE);
            cacheBlob.put("cookieHeaders", cookieHeaders);

            String cacheControl = response.headers().get(HTTP_CACHE_CONTROL);
            cacheBlob.put("cacheControl", cacheControl);

            final CacheKey cacheKey = cache.genKey(cacheBlob);
            cache.put(cacheKey, cacheBlob);

            final Map<String, String> responseHeaders = new HashMap<>();

            // Header names are lower-cased with Locale.US so the keys do not depend on the device
            // locale. For a repeated header, OkHttp's get returns the last value, so only that
            // value is kept.
            for (final String headerName : response.headers().names()) {
                final String key = headerName.toLowerCase(Locale.US);
                String value = response.headers().get(headerName);

                responseHeaders.put(key, value);
            }

            // A null result from the parser is reported as a 601 error, the same code used for
            // invalid bodies.
            final T obj = parser.deserialize(responseBody, JvmClassMappingKt.getKotlinClass(type));

            if (obj != null) {
                emitSuccess(statusCode, obj, handler, responseHeaders, false);
            } else {
                emitError(601, "Invalid json body provided", null, handler);
            }
        }
    }
}
