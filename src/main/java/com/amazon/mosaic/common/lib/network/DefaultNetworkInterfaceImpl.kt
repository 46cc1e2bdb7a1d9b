package com.amazon.mosaic.common.lib.network

import android.os.SystemClock
import com.amazon.mosaic.android.components.utils.RxHelper
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.parser.ParserInterface
import com.amazon.mosaic.common.lib.utils.NetworkUtils
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod

/**
 * A class that manages methods of making GET or POST to a server.
 *
 */
open class DefaultNetworkInterfaceImpl(override var networkInterfaceConfiguration: NetworkInterfaceConfiguration = getNoOpNetworkInterfaceConfiguration(), val client: OkHttpClient) :
    NetworkInterface {
    private val metrics: MetricLoggerInterface by lazy {
        Mosaic.metrics
    }

    private val parser: ParserInterface by lazy {
        Mosaic.parser
    }

    constructor() : this(
        client = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .retryOnConnectionFailure(true)
                .addInterceptor { chain ->
                    val request = chain.request()
                    // Delay every request by 100 ms before it proceeds
                    SystemClock.sleep(100L)
                    chain.proceed(request)
                }
                .build()
    )

    override fun cancel(tag: String) {
        for (call in client.dispatcher().queuedCalls()) {
            val request = call?.request()
            val tagG = request?.tag(Any::class.java)
            val tagMatches = if (call != null && request != null && tagG != null && tagG == tag) true else false
            if (tagMatches) {
                call?.cancel()
            }
        }

        for (call in client.dispatcher().runningCalls()) {
            val request = call?.request()
            val tagG = request?.tag(Any::class.java)
            val tagMatches = if (call != null && request != null && tagG != null && tagG == tag) true else false
            if (tagMatches) {
                call?.cancel()
            }
        }
    }

    /**
     * Execute an http request
     *
     * @param request object containing information about the request to carry out
     * @param handler Object to handle the response from the server.
     * @param clazz Class type of the response expected from the server
     * @param <T>    Class type of the response expected from the server
     */
    override fun <T> execute(request: RequestObj, handler: ResponseHandler<T>?, clazz: Class<T>) {
        RxHelper.getIOThread()
                .scheduleDirect {
                    val finalizedRequest = preProcessRequest(request, handler, clazz)
                            ?: return@scheduleDirect
                    if (!isNetworkConnected) {
                        handler?.onFailure(ResponseError("Network unavailable", "Network unavailable", 600))
                        return@scheduleDirect
                    }
                    makeRequest(finalizedRequest, handler, clazz)
                }
    }

    /**
     * Execute an http request
     *
     * @param request object containing information about the request to carry out
     * @param metricKey String to distinguish the request
     * @param handler Object to handle the response from the server.
     * @param clazz Class type of the response expected from the server
     * @param <T>    Class type of the response expected from the server
     */
    override fun <T> execute(request: RequestObj, metricKey: String, handler: ResponseHandler<T>?, clazz: Class<T>) {
        execute(request, handler, clazz)
    }

    private fun <T> makeRequest(request: RequestObj, handler: ResponseHandler<T>?, clazz: Class<T>, retry: Int = 0) {
        try {
            val httpRequest = buildOkHttpRequest(request)
            val call = client.newCall(httpRequest)
            call.enqueue(
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            if (call.isCanceled) {
                                return
                            }

                            if (!preProcessError(call, e, handler, clazz)) return

                            metrics.record(BasicMetric("Network:Error:RequestFailed", 1))

                            if (retry >= networkInterfaceConfiguration.maxRetries) {
                                handler?.onFailure(buildResponseError(call, e, null))
                            } else {
                                makeRequest(request, handler, clazz, retry + 1)
                            }
                        }

                        override fun onResponse(call: Call, response: okhttp3.Response) {
                            if (call.isCanceled) {
                                return
                            }

                            val responseCode = response.code()
                            if (responseCode >= 400 && responseCode < 600) {
                                metrics.record(BasicMetric("Network:Error:RequestFailed:$responseCode", 1))
                            }

                            processResponse(call, response, handler, clazz)

                            response.body()?.close()
                        }
                    }
            )
        } catch (ex: Exception) {
            onClientRequestFailure(ex, request)
            handler?.onFailure(ResponseError(ex.localizedMessage ?: UNKNOWN, ex.message ?: UNKNOWN, 0))
        }
    }

    open fun buildOkHttpRequest(request: RequestObj): Request {
        val httpRequestBuilder = Request.Builder().url(request.url)

//        Attach request tag
        httpRequestBuilder.tag(Any::class.java, request.tag)

//        Set Headers
        val requestHeaders = request.headers
        val contentType: String
        if (requestHeaders != null) {
            httpRequestBuilder.headers(Headers.of(requestHeaders))
            contentType = requestHeaders[CONTENT_TYPE] ?: "*/*"
        } else {
            contentType = "*/*"
        }

//        Set body Content type
        val body: RequestBody?
        if (request.metaData != null && request.metaData[POST_BODY_OVERRIDE] != null) {
            body = request.metaData[POST_BODY_OVERRIDE] as RequestBody
        } else if (request.postBody != null) {
            body = RequestBody.create(MediaType.get(contentType), request.postBody)
        } else {
            body = null
        }

//        Set Method type
        httpRequestBuilder.method(if (request.method == null || body == null && HttpMethod.requiresRequestBody(request.method)) "GET" else request.method, body)

        return httpRequestBuilder.build()
    }

    open fun <T> buildResponse(call: Call, response: okhttp3.Response, clazz: Class<T>, handler: ResponseHandler<T>?): Response<T>? {
        val deserializedResponse: Response<T>?
        val responseString = response.body()?.string()

        try {
            deserializedResponse = Response(parser.deserialize(responseString ?: "", (clazz as Class<Any>).kotlin) as T, response.code())
        } catch (e: Exception) {
            handler?.onFailure(ResponseError("Deserialization failed", "Deserialization failed", 601))
            return null
        }

        return deserializedResponse
    }

    /**
     * Builds a ResponseError from the network exception if there is one,
     * otherwise from the response message, body and code
     *
     * @param exception
     * @param response
     * @return
     */
    open fun buildResponseError(call: Call, exception: IOException?, response: okhttp3.Response?): ResponseError {
        val responseError =
                if (exception != null) {
                    val localizedMessage = exception.localizedMessage ?: UNKNOWN
                    ResponseError(localizedMessage, exception.message ?: UNKNOWN, 0)
                } else if (response != null) {
                    try {
                        ResponseError(response.message(), response.body()?.string() ?: UNKNOWN, response.code())
                    } catch (ex: IOException) {
                        val localizedMessage = ex.localizedMessage ?: UNKNOWN
                        ResponseError(localizedMessage, ex.message ?: UNKNOWN, 0)
                    }
                } else {
                    ResponseError(UNKNOWN, UNKNOWN, 0)
                }

        return responseError
    }

    /**
     * Determine if the network is connected without using network calls.
     *
     * @return
     */
    open val isNetworkConnected: Boolean
        get() = NetworkUtils.isNetworkConnected()

    /**
     * If an exception occurs on client request
     *
     * @param ex
     * @param request
     */
    open fun onClientRequestFailure(ex: Exception, request: RequestObj) {
        Mosaic.logger
                .e(this::class.java.getSimpleName(), "Client request failure on request: $request", ex)
    }

    open fun <T> processResponse(call: okhttp3.Call, response: okhttp3.Response, handler: ResponseHandler<T>?, clazz: Class<T>) {
        val responseCode = response.code()
        if (response.isRedirect) {
            handler?.onRedirect(preProcessRedirect(response.header(LOCATION) ?: UNKNOWN))
        } else if ((responseCode >= 200 && responseCode < 300) || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
//            Successful call
            handler?.let { buildResponse(call, response, clazz, it)?.let { result -> handler.onSuccess(result) } }
        } else if (handler != null) {
//            Error returned from the server
            handler.onFailure(buildResponseError(call, null, response))
        }
    }

//    Processing methods which can be overriden by the children to provide extra functionality
//    (e.g. adding metadata to responses and requests)

    /**
     * Called before a failed request is handled; returning false skips the metric,
     * the retry and the failure callback
     */
    open fun <T> preProcessError(call: Call, e: IOException?, handler: ResponseHandler<T>?, clazz: Class<T>): Boolean {
        return true
    }

    /**
     * Add any modification to network Request object
     */
    open fun <T> preProcessRequest(request: RequestObj, handler: ResponseHandler<T>?, clazz: Class<T>): RequestObj? {
        if (request.url == null) {
            metrics.record(BasicMetric("Network:Error:NetworkBadUrlProvided", 1))
            return null
        }

        return request
    }

    /**
     * If a redirect is received, determine what to do with that
     */
    open fun preProcessRedirect(url: String): String {
        return url
    }

    companion object {
        private const val CONTENT_TYPE = "Content-Type"
        const val LOCATION = "Location"
        const val UNKNOWN = "Unknown"
        const val POST_BODY_OVERRIDE = "PostBodyOverride"
    }
}
