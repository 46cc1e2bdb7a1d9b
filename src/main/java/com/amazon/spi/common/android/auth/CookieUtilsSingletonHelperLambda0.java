package com.amazon.spi.common.android.auth;

import dagger.Lazy;

// Lazily supplies the AuthUtils singleton.
public final class CookieUtilsSingletonHelperLambda0 implements Lazy {

    public static final CookieUtilsSingletonHelperLambda0 INSTANCE = new CookieUtilsSingletonHelperLambda0();

    @Override
    public final Object get() {
        return AuthUtils.SingletonHelper.INSTANCE;
    }
}
