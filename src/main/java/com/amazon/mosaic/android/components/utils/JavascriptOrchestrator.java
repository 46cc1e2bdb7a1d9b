package com.amazon.mosaic.android.components.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.amazon.mosaic.common.lib.component.ComponentInterface;

/**
 * Utility class for handling JavaScript calls/callbacks
 */
public class JavascriptOrchestrator {

    private static final String TAG = "JavascriptOrchestrator";

    public static final String METHOD_NAME_KEY = "methodName";
    public static final String CALL_ID_KEY = "callId";
    public static final String SHOULD_CALL_BACK_KEY = "shouldCallBack";

    public static final String RESULT_PARAM_KEY = "result";

    /**
     * Asset name of the inner JavaScript adapter
     */
    private static final String INNER_ADAPTER_JS_ASSET_NAME = "inner_Adapter";

    /**
     * The WebView to execute JS calls
     */
    private final WebView mWebView;

    /**
     * The interface that the JS adapter should communicate with
     */
    private final ComponentInterface mComponentInterface;

    /**
     * This only stores the two references; nothing is loaded into or run on the WebView here.
     * componentInterface is annotated non-null, but webView has no such annotation.
     */
    public JavascriptOrchestrator(final WebView webView, @NonNull final ComponentInterface componentInterface) {
        mWebView = webView;
        mComponentInterface = componentInterface;
    }
}
