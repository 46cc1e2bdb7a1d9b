package com.amazon.mobile.mash;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The {@link WebView} that hosts MASH pages. Its MASH asset is the framework's script, read from the
 * application's assets.
 */
public class MASHWebView extends WebView {

    private static final String MASH_ASSET = "mash-full.js";

    public MASHWebView(final Context context) {
        super(context);
    }

    public String getMASHAsset() throws IOException {
        final StringBuilder buf = new StringBuilder();
        final Reader reader = new BufferedReader(new InputStreamReader(getContext().getAssets().open(MASH_ASSET), "utf-8"));
        try {
            int ch;
            while ((ch = reader.read()) != -1) {
                buf.append((char) ch);
            }
        } finally {
            reader.close();
        }
        return buf.toString();
    }
}
