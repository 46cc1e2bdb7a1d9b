package com.amazon.spi.common.android.auth;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Runs the given runnable once the cookie fetch has finished, whether it succeeded or not.
 */
public class CookieFetchFinishedCallback implements Callback {
  public final Runnable onFinishedCookieFetch;

  /**
   * The cookieUtils argument is not kept; only the runnable is.
   */
  public CookieFetchFinishedCallback(final CookieUtils cookieUtils, final Runnable onFinishedCookieFetch) {
    this.onFinishedCookieFetch = onFinishedCookieFetch;
  }

  /**
   * Success and error run the same runnable, so callers cannot tell them apart. A null runnable is
   * skipped in both.
   */
  @Override
  public void onSuccess(Bundle bundle) {
    Runnable runnable = onFinishedCookieFetch;
    if (runnable != null) {
      runnable.run();
    }
  }

  @Override
  public void onError(Bundle bundle) {
    Runnable runnable = onFinishedCookieFetch;
    if (runnable != null) {
      runnable.run();
    }
  }
}
