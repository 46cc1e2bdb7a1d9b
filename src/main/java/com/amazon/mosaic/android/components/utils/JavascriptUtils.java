/*
 * Sends the outcome of a native operation back to JavaScript running in a WebView. Callers either
 * hand over a command map holding a weakly referenced WebView and the native payload, or call
 * callBackToJs directly. Every path ends in callBackToJs, which reads methodName, shouldCallBack
 * and callId from the payload, serializes the result with JsonUtils and runs a resolveCall script
 * on the main thread. Success puts the JSON in the second script argument and failure puts it in
 * the third. The single instance is created lazily through a holder class.
 */
package com.amazon.mosaic.android.components.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JavascriptUtils {

    private static final String TAG = JavascriptUtils.class.getSimpleName();

    /**
     * Script template with six placeholders, filled as two identical triples of call id, success
     * value and error value. The first triple goes to window.sellerApp.resolveCall when that
     * function exists, and the second to the resolveCall of the nativeBridge module otherwise. The
     * call id lands inside double quotes, while the two values are pasted in raw as JavaScript
     * literals, so they must be valid JSON or the word null.
     */
    private static final String RESOLVE_CALL_STRING =
        "if (typeof window.sellerApp !== 'undefined' &&" +
        " typeof window.sellerApp.resolveCall === 'function') {" +
        "window.sellerApp.resolveCall(\"%s\", %s, %s);" +
        "} else {" +
        "P.when('nativeBridge').execute" + "('dato', function(nativeBridge) {" +
        " nativeBridge.resolveCall(\"%s\", %s, %s); });}";

    /**
     * The holder class is loaded and the instance built on the first call, and class
     * initialization makes that creation thread-safe.
     */
    public static JavascriptUtils getInstance() {
        return JavascriptUtilsHelper.INSTANCE;
    }

    public static class JavascriptUtilsHelper {
        private static final JavascriptUtils INSTANCE = new JavascriptUtils();

        private JavascriptUtilsHelper() {
        }
    }

    /**
     * Wraps any value, including null, under the single key result, which is the shape the
     * JavaScript side receives as the resolved value.
     */
    public Map<String, Object> buildCallbackParams(final Object resultToPassBackToJs) {
        Map<String, Object> callBackParams = new HashMap<>();
        callBackParams.put("result", resultToPassBackToJs);
        return callBackParams;
    }

    /**
     * Only logs unless the payload holds methodName, and evaluates script only when shouldCallBack
     * is Boolean true and the WebView is non-null. The payload must map methodName and callId to
     * String values and shouldCallBack to a Boolean, or the casts throw ClassCastException.
     */
    public void callBackToJs(final WebView componentWebView, final boolean successfulExecution,
        final Map<String, Object> callBackParams, final Map<String, Object> nativePayloadMap) {
        if (nativePayloadMap != null && nativePayloadMap.containsKey("methodName")) {
            String jsMethodName = (String) nativePayloadMap.get("methodName");
            ComponentFactory.getInstance().getLogger().v(TAG,
                jsMethodName + " is trying to call back to js. " + "Successful execution? " + successfulExecution);

            // Copies the caller's params before adding methodName, so the map passed in is not
            // modified; a null map yields a map holding only methodName.
            Map<String, Object> callbackParamsWithMethod = callBackParams != null ? new HashMap<>(callBackParams) : new HashMap<>();
            callbackParamsWithMethod.put("methodName", jsMethodName);

            // If serialization fails this is null, and String.format writes it as the literal
            // null, so JavaScript still receives a resolvable call.
            String methodCallBackParams = JsonUtils.getInstance().jsonSerialize(callbackParamsWithMethod);
            Boolean shouldCallBack = (Boolean) nativePayloadMap.get("shouldCallBack");

            if (shouldCallBack != null && shouldCallBack) {
                // Escaping keeps a quote or backslash in the id from ending the quoted string in
                // the script; a null id is formatted as the text null inside the quotes.
                String callId = escapeJsStringContent((String) nativePayloadMap.get("callId"));

                if (componentWebView != null) {
                    // WebView must be used from the UI thread, so the script runs inline only when
                    // already on the main looper; from any other thread it is posted there.
                    if (Looper.getMainLooper().equals(Looper.myLooper())) {
                        if (successfulExecution) {
                            componentWebView.evaluateJavascript(String.format(
                                RESOLVE_CALL_STRING, callId, methodCallBackParams, "null",
                                callId, methodCallBackParams, "null"), null);
                        } else {
                            componentWebView.evaluateJavascript(String.format(
                                RESOLVE_CALL_STRING, callId, "null", methodCallBackParams,
                                callId, "null", methodCallBackParams), null);
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (successfulExecution) {
                                    componentWebView.evaluateJavascript(String.format(
                                        RESOLVE_CALL_STRING, callId, methodCallBackParams, "null",
                                        callId, methodCallBackParams, "null"), null);
                                } else {
                                    componentWebView.evaluateJavascript(String.format(
                                        RESOLVE_CALL_STRING, callId, "null", methodCallBackParams,
                                        callId, "null", methodCallBackParams), null);
                                }
                            }
                        });
                    }
                }
            } else {
                // When no callback is wanted, the shouldCallBack key is removed from the caller's
                // own payload map.
                nativePayloadMap.remove("shouldCallBack");
                ComponentFactory.getInstance().getLogger().v(TAG,
                    jsMethodName + "did not call back to js. " + "The callback params: " + methodCallBackParams);
            }
        } else {
            ComponentFactory.getInstance().getLogger().v(TAG,
                "native payload map is null or does not provide a method name");
        }
    }

    /**
     * Logs the exception under a tag built from errorTag and the method name, then rejects the
     * JavaScript call with the message under result; for example the message timeout gives an
     * error argument holding result timeout plus methodName.
     */
    public void callBackToJsWithSimpleErrorMessage(final String errorTag,
        final WebView componentWebView, final String simpleErrorMessageToJs,
        final Exception exception, final Map<String, Object> nativePayloadMap) {
        if (nativePayloadMap != null && nativePayloadMap.containsKey("methodName")) {
            String jsMethodName = (String) nativePayloadMap.get("methodName");
            ComponentFactory.getInstance().getLogger().e(errorTag + "[" + jsMethodName + "]",
                simpleErrorMessageToJs, exception);

            Map<String, Object> callBackParams = new HashMap<>();
            callBackParams.put("result", simpleErrorMessageToJs);
            callBackToJs(componentWebView, false, callBackParams, nativePayloadMap);
        } else {
            ComponentFactory.getInstance().getLogger().v(TAG,
                "native payload map is null or does not provide a method name");
        }
    }

    /**
     * cmdParams must be non-null; viewRef must hold a WeakReference to a WebView and
     * nativePayloadMap a map, and nothing happens if either is absent or the payload is empty. The
     * error argument nests the code under result, so errorCode 3 yields result {resultCode: 3}
     * alongside methodName.
     */
    public void maybeCallBackToJsFromCommandWithError(final Map<String, Object> cmdParams,
        final int errorCode) {
        WeakReference<WebView> componentWebViewWeakReference =
            cmdParams.containsKey("viewRef") ? (WeakReference<WebView>) cmdParams.get(
                "viewRef") : null;
        Map<String, Object> nativePayloadMap =
            cmdParams.containsKey("nativePayloadMap") ? (Map<String, Object>) cmdParams.get(
                "nativePayloadMap") : null;

        if (componentWebViewWeakReference != null && nativePayloadMap != null
            && !nativePayloadMap.isEmpty()) {
            Map<String, Object> errorCodeMap = new HashMap<>();
            errorCodeMap.put("resultCode", errorCode);
            Map<String, Object> callBackParams = buildCallbackParams(errorCodeMap);

            // The reference may already be cleared, in which case get() returns null and
            // callBackToJs only logs.
            callBackToJs(componentWebViewWeakReference.get(), false, callBackParams,
                nativePayloadMap);
        }
    }

    /**
     * Same preconditions as the error variant, but the result value is passed as the success
     * argument.
     */
    public void maybeCallBackToJsFromCommandWithSuccess(final Map<String, Object> cmdParams,
        final Object resultToPassBackToJs) {
        WeakReference<WebView> componentWebViewWeakReference =
            cmdParams.containsKey("viewRef") ? (WeakReference<WebView>) cmdParams.get(
                "viewRef") : null;
        Map<String, Object> nativePayloadMap =
            cmdParams.containsKey("nativePayloadMap") ? (Map<String, Object>) cmdParams.get(
                "nativePayloadMap") : null;

        if (componentWebViewWeakReference != null && nativePayloadMap != null
            && !nativePayloadMap.isEmpty()) {
            Map<String, Object> callBackParams = buildCallbackParams(resultToPassBackToJs);
            callBackToJs(componentWebViewWeakReference.get(), true, callBackParams,
                nativePayloadMap);
        }
    }

    private static String escapeJsStringContent(final String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\' || c == '\'' || c < 0x20 || c > 0x7e) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private JavascriptUtils() {
        // Should not be initialized
    }
}
