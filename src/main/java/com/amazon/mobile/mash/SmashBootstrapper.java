/*
 * Exposes an object named "smash" to a web view's page script, so pages can read app assets as
 * text and start a configured bootstrap script. The constructor registers the bridge object. When
 * script calls smash.initialize(), a javascript: URL that evaluates the configured asset is handed
 * to a main-looper handler, which loads it on the UI thread. Asset text is kept in a static map
 * shared by every instance and keyed by asset name.
 */
package com.amazon.mobile.mash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Responsible for loading the Smash Javascript bootstrapping script into the provided {@link WebView}.
 */

public final class SmashBootstrapper {
    public final Context mContext;
    public final UIWorker mHandler;
    public final String mAssetName;

    // Once loaded, script assets are cached in memory for quick and easy reloading.
    public static final Map<String, String> ASSET_CACHE = new HashMap<String, String>();

    /**
     * Runs on the main looper, so loadUrl is called on the UI thread. It holds the view weakly, so
     * a queued message does not keep a discarded view alive, and it drops the URL if the view has
     * been collected.
     */
    public static final class UIWorker extends Handler {
        public final WeakReference<MASHWebView> mWebView;
        private static final int LOAD_URL = 1;

        public UIWorker(final MASHWebView webView) {
            super(Looper.getMainLooper());
            mWebView = new WeakReference<MASHWebView>(webView);
        }

        @Override
        public void handleMessage(final Message message) {
            if (message.what == LOAD_URL) {
                final WebView webView = mWebView.get();
                if (webView != null) {
                    final String url = (String) message.obj;
                    webView.loadUrl(url);
                }
            } else {
                super.handleMessage(message);
            }
        }
    }

    public final class JavaScriptInterface {
        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public String asset(final String key) throws IOException {
            return loadAsset(key);
        }

        @JavascriptInterface
        public void initialize() {
            // With asset name boot.js the URL is javascript:eval(smash.asset('boot.js')), so the
            // page fetches the script text through asset() and then evaluates it.
            final String defaultUrl = "javascript:eval(smash.asset('" + mAssetName + "'))";
            loadUrl(defaultUrl);
        }
    }

    public SmashBootstrapper(final MASHWebView webView, final String assetName) {
        Objects.requireNonNull(webView, "webView");

        mContext = webView.getContext();
        mHandler = new UIWorker(webView);
        mAssetName = assetName;

        final JavaScriptInterface jsInterface = new JavaScriptInterface();
        webView.addJavascriptInterface(jsInterface, "smash");
    }

    /**
     * Returns the cached text if present. Otherwise it reads the whole asset as UTF-8, closes the
     * reader even when reading fails, and caches the result. An IOException from open or read
     * propagates, and nothing is cached.
     */
    public String loadAsset(final String assetName) throws IOException {
        String assetContents = ASSET_CACHE.get(assetName);
        if (assetContents == null) {
            final long startTime = SystemClock.currentThreadTimeMillis();

            final StringBuilder buf = new StringBuilder();
            final InputStream strm = mContext.getAssets().open(assetName);
            final Reader reader = new BufferedReader(new InputStreamReader(strm, "utf-8"));
            try {
                int ch;
                while ((ch = reader.read()) != -1) {
                    buf.append((char) ch);
                }
            } finally {
                reader.close();
            }

            assetContents = buf.toString();

            final long loadTime = SystemClock.currentThreadTimeMillis() - startTime;

            ASSET_CACHE.put(assetName, assetContents);
        }

        return assetContents;
    }

    /**
     * Posts through the handler instead of calling the view directly, because bridge calls can
     * arrive off the main thread.
     */
    private void loadUrl(final String url) {
        Objects.requireNonNull(url, "url");
        mHandler.sendMessage(mHandler.obtainMessage(UIWorker.LOAD_URL, url));
    }

}
