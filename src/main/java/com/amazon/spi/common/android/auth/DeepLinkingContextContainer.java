package com.amazon.spi.common.android.auth;

/**
 * Holds the deep link URL and the login redirect URL.
 */
public class DeepLinkingContextContainer {

    public String loginRedirectUrl;
    /**
     * Both fields are public and unset until assigned, so either may be null.
     */
    public String deepLinkUrl;

}
