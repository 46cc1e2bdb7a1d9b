package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the responses that the handlers answer with locally.
 */
public final class LocalLoadHelper {

    /**
     * Returns a JavaScript response whose body is the given code.
     */
    public static WebResourceResponse creatWebResourceResponseFromCode(final String code) {
        return new WebResourceResponse("application/javascript", "utf-8",
                new ByteArrayInputStream(code.getBytes(StandardCharsets.UTF_8)));
    }
}
