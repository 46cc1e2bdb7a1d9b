package com.amazon.mobile.mash;

import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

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
        try (BufferedSource source = Okio.buffer(Okio.source(getContext().getAssets().open(MASH_ASSET)))) {
            return source.readUtf8();
        }
    }
}
