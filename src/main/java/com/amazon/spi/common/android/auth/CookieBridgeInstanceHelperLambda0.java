package com.amazon.spi.common.android.auth;

import com.amazon.spi.common.android.util.locality.LocaleUtils;

import dagger.Lazy;

// Lazily supplies the LocaleUtils singleton.
public final class CookieBridgeInstanceHelperLambda0 implements Lazy {

    public static final CookieBridgeInstanceHelperLambda0 INSTANCE = new CookieBridgeInstanceHelperLambda0();

    @Override
    public final Object get() {
        return LocaleUtils.SingletonHelper.INSTANCE;
    }
}
