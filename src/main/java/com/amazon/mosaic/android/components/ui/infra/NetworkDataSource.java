/*
 * Loads a component's data over the network when inline data is missing or ignored, and pushes the
 * parsed results into the subject inherited from InlineDataSource. getData builds a RequestObj
 * from the URL, the component headers and the post body, then makeNetworkRequest runs
 * subscribeNetworkRequest on the IO scheduler. Its ResponseHandler deserializes the body, emits
 * the model, and may send a no-cache follow-up through tryToMakeCacheBustRequest.
 * mDataSubscription is the shared handle for the in-flight request: getData reuses or cancels it,
 * and unSubscribeHotSubscription disposes it. update can swap the URL, post body or runtime
 * properties before the next getData call.
 */
package com.amazon.mosaic.android.components.ui.infra;

import android.text.TextUtils;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.mosaic.common.lib.utils.NetworkUtils;
import com.amazon.sellermobile.commonframework.cache.Cache;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import kotlin.jvm.JvmClassMappingKt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkDataSource<T> extends InlineDataSource<T> {
    private static final String TAG = NetworkDataSource.class.getSimpleName();

    private static final String CACHE_VALIDATION_STORED_KEY = "stored";

    public static final String CACHE_CONTROL_HEADER = "Cache-Control";
    public static final String NO_CACHE_HEADER_VALUE = "no-cache";
    public static final String CACHE_CHECKSUM_HEADER_NAME = "Cache-CheckSum";
    private static final String CACHE_VALIDATION_HEADER = "Cache-Validation";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    /**
     * Explicit request body; any non-null value returned by getOverriddenPostBody makes getData
     * send a POST instead of a GET.
     */
    private String mPostBody;
    private String mUrl;
    /**
     * Handle of the current request; getData checks isDisposed on it to decide whether a request
     * is still running.
     */
    private Disposable mDataSubscription;
    private Logger log;
    private NetworkInterface mNetworkInterface;
    private MetricLoggerInterface metric;
    /**
     * Set only through update, and serialized as the body only when no explicit body is present.
     */
    private Map<String, Object> mRuntimeProperties;

    private String mRequesterId;
    private ParserInterface mParserInterface;

    /**
     * Wraps the bare URL in an anonymous component so that init reads mUrl from getUrl just as it
     * does for a real component.
     */
    public NetworkDataSource(String url, String postBody, Class<T> dataTypeClass, String requesterId) {
        super(
            new PageFrameworkComponent() {
                @Override
                public String getUrl() {
                    return url;
                }
            },
            dataTypeClass
        );
        init(postBody, requesterId);
    }

    public NetworkDataSource(PageFrameworkComponent component, Class<T> dataTypeClass, String requesterId) {
        super(component, dataTypeClass);
        init(null, requesterId);
    }

    public NetworkDataSource(PageFrameworkComponent component, String postBody, Class<T> dataTypeClass, String requesterId) {
        super(component, dataTypeClass);
        init(postBody, requesterId);
    }

    /**
     * An explicit body wins, then serialized runtime properties. For example, mPostBody null with
     * runtime properties {a=1} yields the serialized map, while mPostBody "" with no properties
     * returns "", which is non-null and still selects POST.
     */
    private String getOverriddenPostBody() {
        if (!TextUtils.isEmpty(mPostBody) || mRuntimeProperties == null || mRuntimeProperties.isEmpty()) {
            return mPostBody;
        }

        return ComponentFactory.getInstance().getObjectParser().serialize(mRuntimeProperties);
    }

    /**
     * Turned on by update when it receives a URL, so later getData calls skip inline data and
     * always go to the network.
     */
    private boolean mShouldIgnoreInlineData = false;

    public boolean shouldIgnoreInlineData() {
        return mShouldIgnoreInlineData;
    }

    /**
     * Takes all collaborators from the ComponentFactory singleton; mUrl stays null if there is no
     * component, and getData then returns false.
     */
    private void init(String postBody, String requesterId) {
        log = ComponentFactory.getInstance().getLogger();
        mNetworkInterface = ComponentFactory.getInstance().getNetworkInterface();
        mParserInterface = ComponentFactory.getInstance().getObjectParser();
        mPostBody = postBody;
        mRequesterId = requesterId;
        metric = ComponentFactory.getInstance().getMetricLogger();

        if (getComponent() != null) {
            mUrl = getComponent().getUrl();
        }
    }

    /**
     * Null means the body is parsed straight into T. A subclass that returns a class gets the body
     * parsed into that class and then passed through convert.
     */
    public Class<?> getConversionDataType() {
        return null;
    }

    /**
     * The default is a plain Class.cast, which throws ClassCastException unless the parsed object
     * already is a T.
     */
    public T convert(Object dataObj){
        return getDataType().cast(dataObj);
    }

    /**
     * Each call gets a fresh UUID, so disposing the returned Disposable cancels only this request
     * through the emitter's cancellable. The Observable emits no items; results reach consumers
     * through getSubject instead.
     */
    public <DataType> Disposable makeNetworkRequest(RequestObj requestObj, final Class<DataType> dataTypeClass) {
        String requestId = UUID.randomUUID().toString();
        return Observable.create(
                (ObservableEmitter<T> observableEmitter) -> subscribeNetworkRequest(requestId, requestObj, dataTypeClass, observableEmitter))
                .subscribeOn(RxHelper.getIOThread())
                .observeOn(RxHelper.getComputationThread())
                .subscribe();
    }

    /**
     * Static entry point that NetworkDataSource$$ExternalSyntheticLambda0 uses to reach the
     * private subscribeNetworkRequest.
     */
    public static void runNetworkRequest(NetworkDataSource source, String requestId, RequestObj requestObj, Class dataTypeClass, ObservableEmitter observableEmitter) throws Exception {
        source.subscribeNetworkRequest(requestId, requestObj, dataTypeClass, observableEmitter);
    }

    /**
     * Passes a redirect on as an "onRedirect" event whose params map carries the target under
     * "url".
     */
    public void onRedirectReceived(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        Event event = Event.createEvent("onRedirect", this, params);
        fireEvent(event);
    }

    /**
     * In the normal path this runs before the subject emits. In the cache-bust path it runs after,
     * and it also runs there when the model is null.
     */
    public void onNetworkSuccess(String url, Response<String> response, T model) {
        // to be overridden
    }

    /**
     * Runs after the checksum and Cache-Control entries are put into the map, so an override can
     * add to or replace them.
     */
    public void addCustomizedHeaderValues(Map<String, String> headerValues) {
        // To be overridden by subclasses.
    }

    /**
     * Returns true when data is or will be delivered: inline data was used, a request was started,
     * or one is already running. It returns false only when there is no URL.
     */
    @Override
    public boolean getData(boolean forceUpdate) {
        if (!shouldIgnoreInlineData() && super.getData(forceUpdate)) {
            return true;
        }

        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        // A forced update cancels the running request before a new one replaces mDataSubscription.
        if (forceUpdate && mDataSubscription != null && !mDataSubscription.isDisposed()) {
            mDataSubscription.dispose();
        }

        if (!forceUpdate && mDataSubscription != null && !mDataSubscription.isDisposed()) {
            // if we already have an in-progress request,
            // then don't create another network request.
            return true;
        }
        // make network request.
        RequestObj obj = new RequestObj();
        obj.setHeaders(getHeader());
        obj.setUrl(mUrl);
        String postBody = getOverriddenPostBody();
        obj.setPostBody(postBody);
        // A null body selects GET; any other value, even "", selects POST.
        obj.setMethod(postBody != null ? METHOD_POST : METHOD_GET);
        // The parse target decides which branch onSuccess takes, because it compares this class
        // against getDataType.
        if (getConversionDataType() != null) {
            mDataSubscription = makeNetworkRequest(obj, getConversionDataType());
        } else {
            mDataSubscription = makeNetworkRequest(obj, getDataType());
        }
        return true;
    }

    /**
     * Returns a new map on each call, so callers may change it; getComponent must be non-null
     * here.
     */
    public Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> configuredHeaders = getComponent().getHttpHeaders();
        if (configuredHeaders != null && configuredHeaders.size() > 0) {
            headerMap.putAll(configuredHeaders);
        }
        return headerMap;
    }

    /**
     * The flag comes from the response's Cache object. A result that is not a
     * PageFrameworkComponentResponse, or one that came from the network, gives false.
     */
    public boolean shouldCacheBust(Object convertedResponse, boolean wasFromCache) {
        // Only bust the cache for responses served from cache while the network is available.
        return wasFromCache && NetworkUtils.INSTANCE.isNetworkConnected() && Optional.of(convertedResponse)
                .filter(PageFrameworkComponentResponse.class::isInstance)
                .map(PageFrameworkComponentResponse.class::cast)
                .map(PageFrameworkComponentResponse::getCache)
                .map(Cache::isShouldBust).orElse(false);
    }

    // Reads the checksum from the response body and requests the data again bypassing the cache.
    public <DataType> void tryToMakeCacheBustRequest(Response response, Class<DataType> dataTypeClass) {
        // A body without a "checkSum" key makes getString throw, so no cache-bust request is sent.
        String responseJson = response.getBody().toString();
        String checksum;
        try {
            JSONObject responseObj = new JSONObject(responseJson);
            checksum = responseObj.getString("checkSum");
        } catch (JSONException e) {
            log.v(TAG, "invalid string, cannot extract information, assuming no cache bust");
            return;
        }

        // The map is built fresh, so the component's configured headers from getHeader are not
        // sent with this request.
        Map<String, String> headerValues = new HashMap<>();
        if (checksum != null) {
            headerValues.put(CACHE_CHECKSUM_HEADER_NAME, checksum);
        }
        headerValues.put(CACHE_CONTROL_HEADER, NO_CACHE_HEADER_VALUE);
        addCustomizedHeaderValues(headerValues);

        RequestObj obj = new RequestObj();
        obj.setUrl(mUrl);
        String postBody = getOverriddenPostBody();
        obj.setPostBody(postBody);
        obj.setHeaders(headerValues);
        makeCacheBustRequest(obj, dataTypeClass);
    }

    /**
     * The request is not stored in mDataSubscription, so getData and unSubscribeHotSubscription
     * cannot cancel it. Its parsed result goes to the same subject and replaces the cached result
     * emitted earlier.
     */
    private <DataType> void makeCacheBustRequest(RequestObj obj, final Class<DataType> dataTypeClass) {
        mNetworkInterface.execute(obj, new ResponseHandler<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                Object result = null;
                if (response == null) {
                    return;
                }
                // The class that started the original request decides the branch: getDataType
                // parses directly, and any other class parses into getConversionDataType and then
                // passes through convert.
                if (dataTypeClass.equals(getDataType())) {
                    result = mParserInterface.deserialize(response.getBody(), JvmClassMappingKt.getKotlinClass(getDataType()));
                } else {
                    result = convert(mParserInterface.deserialize(response.getBody(), JvmClassMappingKt.getKotlinClass(getConversionDataType())));
                }
                if (result != null) {
                    getSubject().onNext((T)result);
                }
                onNetworkSuccess(mUrl, response, (T)result);
            }

            @Override
            public void onRedirect(String url) {
                // Redirects are ignored for cache-bust requests.
            }

            @Override
            public void onFailure(ResponseError error) {
                // A 400 response marks the error as one that needs a reload instead of a
                // tap-to-refresh.
                boolean shouldReload = error.getCode() == 400;
                HashMap<String, Object> params = new HashMap<>();

                //add the error & error message
                String message = error.getErrorResponse();
                // A null or blank server message is replaced by the localized refresh-failed
                // string.
                if (message == null || message.trim().isEmpty()) {
                    message = ComponentFactory.getInstance().getAppResources().getString(R.string.smop_native_component_failed_refresh_message);
                }
                params.put("message", message);

                if (shouldReload) {
                    // A reload error gets a zero duration. Other errors get the parent view as
                    // touchListener and REFRESH_TAG, so a tap can trigger a refresh.
                    params.put("duration", 0);
                } else {
                    params.put("touchListener", getTargetParent());
                    params.put("tag", BasePresenter.REFRESH_TAG);
                }

                // log the metric
                if (error.getCode() != 600) {
                    // Code 600 skips these three entries, so no metric is logged for it.
                    params.put("extra", new Exception(error.getLocalizedMessage()));
                    params.put("type", "CacheBustFailed");
                    params.put("logMetric", true);
                }

                // NetworkDataSource.this is used as the source because a bare this would refer to
                // the anonymous handler.
                Event errorEvent = Event.createEvent("error", NetworkDataSource.this, params);
                fireEvent(errorEvent);
            }
        }, String.class);
    }

    private <DataType> void subscribeNetworkRequest(String requestId, RequestObj requestObj, final Class<DataType> dataTypeClass, ObservableEmitter<T> observableEmitter) throws Exception {
        // Disposing the subscription cancels the request in the network layer by this requestId.
        observableEmitter.setCancellable(() -> mNetworkInterface.cancel(requestId));
        mNetworkInterface.execute(requestObj, new ResponseHandler<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // A response that arrives after disposal is dropped and does not touch the
                // subject.
                if (observableEmitter.isDisposed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                Object result = null;
                if (dataTypeClass.equals(getDataType())) {
                    result = mParserInterface.deserialize(response.getBody(), JvmClassMappingKt.getKotlinClass(getDataType()));
                } else {
                    result = convert(mParserInterface.deserialize(response.getBody(), JvmClassMappingKt.getKotlinClass(getConversionDataType())));
                }

                // The hook sees the model before subscribers of the subject do.
                if (result != null) {
                    onNetworkSuccess(mUrl, response, (T) result);
                    getSubject().onNext((T) result);
                } else {
                    // A failed parse is recorded as a metric and then sent through onFailure as
                    // code 601. Because 601 is not 600, subscribers get a NetworkThrowable.
                    metric.record(new BasicMetric("Network:Error:ResponseDeserialization", 1));
                    ResponseError error = new ResponseError();
                    error.setErrorResponse("Invalid response: " + response.getBody());
                    error.setCode(601);
                    onFailure(error);
                    return;
                }

                // The cached result has already been emitted, and a successful bust emits the
                // fresh one later.
                if (shouldCacheBust((T) result, response.getWasFromCache())) {
                    tryToMakeCacheBustRequest(response, dataTypeClass);
                }

                // Completing the emitter ends the subscription, so mDataSubscription reports
                // disposed and the next getData can start a new request.
                observableEmitter.onComplete();
            }

            @Override
            public void onRedirect(String url) {
                if (observableEmitter.isDisposed()) {
                    return;
                }
                // A redirect produces only the event and no model.
                onRedirectReceived(url);
                observableEmitter.onComplete();
            }

            @Override
            public void onFailure(ResponseError error) {
                // The subject is recreated before the disposed check, so even a cancelled request
                // replaces it; the error goes to the observer returned here.
                Observer<T> observer = reCreateSubject();
                if (observableEmitter.isDisposed()) {
                    return;
                }

                Throwable throwableToInject = new Exception(error.getLocalizedMessage());
                // Code 600 gives a plain Exception, which NetworkPresenter does not log. Any other
                // code, such as 500, gives a NetworkThrowable whose flag is always true in this
                // branch.
                if (error.getCode() != 600) {
                    NetworkThrowable networkThrowable = new NetworkThrowable();
                    networkThrowable.setWasNetworkError(error.getCode() != 600);
                    networkThrowable.setOrigin(new Exception(error.getLocalizedMessage()));
                    throwableToInject = networkThrowable;
                }

                observer.onError(throwableToInject);
                observableEmitter.onComplete();
            }
        }, String.class);
    }

    /**
     * Also disposes the running request, which cancels it through the emitter's cancellable.
     */
    @Override
    public void unSubscribeHotSubscription() {
        super.unSubscribeHotSubscription();
        dispose(mDataSubscription);
    }

    @Override
    public void update(Map<String, Object> updateContext) {
        super.update(updateContext);
        String url = (String) updateContext.get("url");
        String postBody = (String) updateContext.get("payload");
        Object runtimeProperties = updateContext.get("runtimeProperties");

        if (url != null) {
            mUrl = url;
            mShouldIgnoreInlineData = true;
        }
        if (postBody != null) mPostBody = postBody;

        if (runtimeProperties != null) mRuntimeProperties = (Map<String, Object>) runtimeProperties;
    }
}
