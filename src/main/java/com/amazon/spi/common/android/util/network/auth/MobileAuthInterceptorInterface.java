package com.amazon.spi.common.android.util.network.auth;

import okhttp3.Request;

/**
 * Subclasses of this interface would be used to dynamically determine the region from a request
 * Useful when having different interceptors for Auth.
 */
public interface MobileAuthInterceptorInterface {

  /**
   * Determines the region that the request needs to be authenticated for.
   * @param request that was passed into the intercept of the AuthenticationInterceptor
   * @return whatever default region determined by the override function
   */
  String determineRegionIDFromRequest(final Request request);

  /**
   * Will be called before proceeding previous request to handle different region switching
   * if need be. Preferably called before a sign in request happens.
   */
  void preHandleRegionSwitch();
}
