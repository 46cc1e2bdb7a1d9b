package com.amazon.spi.common.android.util.network.auth;

import com.amazon.spi.common.android.util.preferences.UserPreferences;

import okhttp3.Request;

/**
 * Default Behavior for Auth Interceptor interface. Will be referenced by default if no instance
 * was passed in or a subclass of MobileAuthInterceptorInterface
 */
public class DefaultMobileAuthInterceptorInterface implements MobileAuthInterceptorInterface {

  // Need to retrieve user preferences to grab the default region ID
  private UserPreferences mUserPreferences = UserPreferences.getInstance();

  public DefaultMobileAuthInterceptorInterface() { }

  @Override
  public String determineRegionIDFromRequest(Request request) {
    // The request is ignored. This returns the same key and default that intercept reads, so this
    // default never reports a region change.
    return mUserPreferences.getPreferences().getString("REGION","NA");
  }

  @Override
  public void preHandleRegionSwitch() {
    // Do nothing by default
  }
}
