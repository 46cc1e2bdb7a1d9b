/*
 * A Runnable that carries one of two deferred calls, chosen by which constructor built it: kind 0
 * shows a toast through UiUtils.showToastNow, and kind 1 calls uploadImage on the enclosing object
 * of an AlexandriaHelper$1 callback. Each constructor fills the same shared fields with different
 * types, so run reads them back by kind.
 */
package com.amazon.mosaic.android.components.utils;

import android.content.Context;

import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.spi.common.android.alexandria.AlexandriaHelper$1;

import java.util.Map;

/**
 * Shared runnable: shows a toast for UiUtils or uploads an image for the Alexandria helper.
 */
public final class UiUtils$$ExternalSyntheticLambda0 implements Runnable {
    public final int kind;
    public final Object owner;
    public final String firstText;
    /**
     * Holds a Context for kind 0 and a ResponseHandler for kind 1, so run must cast it by kind.
     */
    public final Object contextOrHandler;
    public final String secondText;
    public final String thirdText;
    public final Object lastArgument;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((UiUtils) owner).showToastNow(firstText, (Context) contextOrHandler, secondText, thirdText,
                        (String) lastArgument);
                return;
            default:
                {
                    // Only the second constructor sets a kind other than 0, so these casts match
                    // the types it stored.
                    AlexandriaHelper$1 callback = (AlexandriaHelper$1) owner;
                    Map params = (Map) lastArgument;
                    ResponseHandler handler = (ResponseHandler) contextOrHandler;
                    callback.this$0.uploadImage(firstText, secondText, thirdText, params, handler);
                    return;
                }
        }
    }

    public UiUtils$$ExternalSyntheticLambda0(UiUtils utils, String duration, Context context, String message,
            String backgroundColor, String textColor) {
        kind = 0;
        owner = utils;
        firstText = duration;
        contextOrHandler = context;
        secondText = message;
        // Background color goes in thirdText and text color in lastArgument, matching the order
        // showToastNow takes them.
        thirdText = backgroundColor;
        lastArgument = textColor;
    }

    public UiUtils$$ExternalSyntheticLambda0(AlexandriaHelper$1 callback, String first, String second, String third,
            Map params, ResponseHandler handler) {
        kind = 1;
        owner = callback;
        firstText = first;
        secondText = second;
        thirdText = third;
        lastArgument = params;
        contextOrHandler = handler;
    }
}
