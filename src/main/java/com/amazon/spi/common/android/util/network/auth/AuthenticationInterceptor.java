package com.amazon.spi.common.android.util.network.auth;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.auth.CookieBridge;
import com.amazon.spi.common.android.auth.CookieUtils;
import com.amazon.spi.common.android.auth.DefaultMobileAuthInterface;
import com.amazon.spi.common.android.auth.MobileAuthInterface;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Custom Interceptor used to determine if the user needs to be signed in for the request
 * If so, they will be signed in here, and then the request is let through
 */
public class AuthenticationInterceptor implements Interceptor {
  public static Semaphore sSemaphore = new Semaphore(1);
  public static Boolean sDidAuthenticateProperly = false;
  public static Boolean sAreReAuthenticating = false;
  public static Integer sNumOfRequests = 0; // How many requests are currently being worked on

  public CookieBridge mCookieBridge = CookieBridge.InstanceHelper.INSTANCE;

  public CookieUtils mCookieUtils = CookieUtils.SingletonHelper.INSTANCE;

  public UserPreferences mUserPreferences = UserPreferences.getInstance();

  public MobileAuthInterceptorInterface mAuthInterceptorInterface;

  public AuthenticationInterceptor() {
    this(new DefaultMobileAuthInterceptorInterface());
  }

  public AuthenticationInterceptor(MobileAuthInterceptorInterface authInterceptorInterface) {
    mAuthInterceptorInterface = authInterceptorInterface;
  }

  public synchronized static void setAreReAuthenticating(Boolean sAreReAuthenticating) {
    AuthenticationInterceptor.sAreReAuthenticating = sAreReAuthenticating;
  }

  public synchronized static void setDidAuthenticateProperly(Boolean sDidAuthenticateProperly) {
    AuthenticationInterceptor.sDidAuthenticateProperly = sDidAuthenticateProperly;
  }

  public synchronized static void decrementNumOfRequests() {
    sNumOfRequests = sNumOfRequests - 1;
  }

  @Override
  public Response intercept(final Chain chain) throws IOException {
    Request request = chain.request();
    String location = null;

    // See if the request will require authentication, by assuming that it will need to be authenticated if in a different region
    String futureRegionId = mAuthInterceptorInterface.determineRegionIDFromRequest(request);

    String currentRegionId = mUserPreferences.getPreferences().getString("REGION", "NA");

    boolean regionDidChange = futureRegionId != null && !futureRegionId.equals(currentRegionId);

    Response signInResponse = null;
    if (regionDidChange) {
      mAuthInterceptorInterface.preHandleRegionSwitch();
    } else {
      // Make one request in an effort to try and not bog down all the cookie retrieval since not all requests are authenticated and not necessarily
      // the request we thought it was
      signInResponse = chain.proceed(request);

      // Only continue if the response redirects to sign in
      if (!isAuthenticationRedirectResponse(signInResponse)) {
        return signInResponse;
      }
    }

    // See if we have already tried to sign in. We don't want to try to sign in to often, so make multiple request wait on one
    boolean resetAuthentication;
    synchronized (AuthenticationInterceptor.class) {
      resetAuthentication = !sAreReAuthenticating && sNumOfRequests == 0;
    }
    if (resetAuthentication) {
      setDidAuthenticateProperly(false);
    }

    final SettableFuture<Response> authenticatedResponse = SettableFuture.create();

    // Make sure it gets the previous response synchronously
    try {
      synchronized (AuthenticationInterceptor.class) {
        sNumOfRequests++;
      }
      sSemaphore.acquire();
    } catch (InterruptedException ignore) {}

    // Put it in a class that way we can keep track if it was cancelled
    Cancelled cancelState = new Cancelled();

    boolean shouldReAuthenticate;
    synchronized (AuthenticationInterceptor.class) {
      shouldReAuthenticate = !sAreReAuthenticating && !sDidAuthenticateProperly;
    }

    if (shouldReAuthenticate) {
      // Notify other threads that re-authentication is in progress
      setAreReAuthenticating(true);

      if (signInResponse != null) {
        location = signInResponse.headers().get("Location");
      }

      Slog.d("Re-authenticating from reason: %s", "Cookie had expired/Location: " + location);

      // Get new ID Cookies
      final String finalFutureRegion = futureRegionId;

      final Response finalResponse = signInResponse;

      mCookieUtils.getAndSetIdentityCookies(CommonAmazonApplication.getContext(), true, new Callback() {
        @Override
        public void onSuccess(Bundle result) {
          continueRequestWithNewCookies(chain, request, finalResponse, authenticatedResponse, finalFutureRegion, result);

          // Enter this synchronus block to check if it was already cancelled
          synchronized(cancelState) {
            if (cancelState.mWasCancelled){
              return;
            }

            setDidAuthenticateProperly(true);
            setAreReAuthenticating(false);
            decrementNumOfRequests();
            sSemaphore.release();
          }
        }

        @Override
        public void onError(Bundle result) {
          Slog.e("Unable to authenticate request(federated): %s", "URL: " + chain.request().url() + "/Region: " + finalFutureRegion);
          authenticatedResponse.set(getErrorResponse(request));  // This will enforce giving a 401

          synchronized(cancelState) {
            if (cancelState.mWasCancelled){
              return;
            }

            setDidAuthenticateProperly(false);
            setAreReAuthenticating(false);
            decrementNumOfRequests();
            sSemaphore.release();
          }
        }
      }, futureRegionId, location);

    } else {
      // No need to check if user is signed in, just try it!
      decrementNumOfRequests();
      sSemaphore.release();
      // Authenticate request with the current cookies in case
      continueRequestWithNewCookies(chain, request, signInResponse, authenticatedResponse, futureRegionId, null);
    }

    // If there are a couple concurrent requests
    // There is a race condition that occurs where only the first request will get the Location header and need to re-authenticate

    // Therefore the other ones will then time out waiting for the cookies.
    // Using a polling scheme after being signed in to prevent a hang
    synchronized(cancelState) {
      int attempts = 0;

      // 20 second timeout - should be plenty of time for waiting. These requests should happen in parallel so delay should be fine
      int TIMEOUT = 20;

      // Try 10 times, once every 20 seconds
      while (attempts < 10) {
        try {
          Response response = authenticatedResponse.get(TIMEOUT, TimeUnit.SECONDS);
          if (response != null) {
            return response;
          }

        } catch (InterruptedException e) {
          Slog.e(e, "Failing to retrieve intercepted request");
          ++attempts;
          continue;
        } catch (ExecutionException e) {
          Slog.e(e, "Failing to retrieve intercepted request");
        } catch (TimeoutException e) {
          Slog.e(e, "Failed to get response from other request after %s seconds. Retrying...", TIMEOUT);
        }

        // Get out of the while loop
        break;
      }

      cancelState.mWasCancelled = true;
      setDidAuthenticateProperly(false);
      setAreReAuthenticating(false);
      decrementNumOfRequests();
      // The cancelled callback no longer releases the permit this request holds
      if (shouldReAuthenticate) {
        sSemaphore.release();
      }
    }

    return getErrorResponse(request);// This will cause a 401 response
  }

  // Applies the refreshed cookies to the request and retries it once, publishing the response or a 401 error response
  public final void continueRequestWithNewCookies(Chain chain, Request request, Response response,
                                             SettableFuture<Response> authenticatedResponse, String futureRegion,
                                             Bundle result) {
    Slog.d("Updating request cookie from URL: %s", "URL:" + request.url());

    // Check response for new session id's cookies
    if (response != null) {
      List<String> cookies = response.headers().values("Set-Cookie");

      for (String cookie : cookies) {
        mCookieUtils.setCookie(request.url().toString(), cookie);
        mCookieBridge.syncCookies();
      }
    }

    // Use the response URL of the cookie sync, if there is one
    if (result != null && result.containsKey("com.amazon.identity.auth.device.api.cookiekeys.ResponseUrl")) {
      String newDomain = result.getString("com.amazon.identity.auth.device.api.cookiekeys.ResponseUrl");

      Slog.d("Building request with new domain: %s", "Domain: " + newDomain);
      Request.Builder builder = request.newBuilder();
      builder.url(newDomain);

      request = builder.build();
    }

    // Clear out previous cookies and set new ones, then try to get response for new cookies
    Request.Builder builder = request.newBuilder();
    builder.removeHeader("Cookie");

    // Only the cookies of the region are sent, not all cookies
    String sessionCookies = mCookieUtils.getCookies(futureRegion);

    builder.addHeader("Cookie", sessionCookies);

    Request requestWithNewCookies = builder.build();

    try {
      // Need to properly close response
      if (response != null) {
        response.close();
      }

      Response authenticatedResp = chain.proceed(requestWithNewCookies);

      // Still redirected to sign in, so return a 401 here to make sure the error is correctly handled
      if (isAuthenticationRedirectResponse(authenticatedResp)) {
        Slog.e("Unable to authenticate request(federation) for URL: %s", "URL: " + request.url());
        authenticatedResponse.set(getErrorResponse(request));
      } else {
        authenticatedResponse.set(authenticatedResp);
      }

    } catch (IOException e) {
      Slog.e(e, "Unable to authenticate request for URL: %s", "URL: " + request.url());
      authenticatedResponse.set(getErrorResponse(request));  // This will enforce giving a 401
    } catch (IllegalStateException e) {
      Slog.e(e, "Unable to authenticate request for URL: %s", "URL: " + request.url());
      authenticatedResponse.set(getErrorResponse(request));  // This will enforce giving a 401
    }
  }

  // Builds the 401 response used when a request could not be authenticated
  public final Response getErrorResponse(Request request) {
    Response errorResponse = new Response.Builder()
            .code(401)
            .message("Unable to properly authenticate when making request")
            .body(new ResponseBody() {
              @Override
              public MediaType contentType() {return null; }

              @Override
              public long contentLength() {return 0; }

              @Override
              public BufferedSource source() {
                return new Buffer();
              }
            })
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .build();
    return errorResponse;
  }

  /**
   * Checks whether the response is a redirect to a sign in page.
   *
   * @param response of a request of which the app would like to access protected backend services
   * @return whether the response redirects to sign in
   */
  public final boolean isAuthenticationRedirectResponse(Response response) {
    String url = null;

    if (response.isRedirect()) {
      url = response.headers().get("Location");
    }

    if (url == null) {
      return false;
    }

    // See if url is a auth redirect
    MobileAuthInterface mobileAuthInterface = new DefaultMobileAuthInterface();
    Uri uri = Uri.parse(url);
    if (uri != null && uri.getPath() != null) {
      for (String signInUrl : mobileAuthInterface.getSignInUrls()) {
        if (uri.getPath().equals(signInUrl)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
     Cancelled wrapper object to indicate that synchronized action should be cancelled.
   */
  public class Cancelled {
    public boolean mWasCancelled;

    public Cancelled() {
      this.mWasCancelled = false;
    }
  }
}
