/*
 * Drives sign-in for the app: if no account is signed in it opens a web sign-in through
 * MAPAccountManager, and otherwise it refreshes the identity cookies for the existing account.
 * onCreate first settles where to go after login, taking the deep-link target over the
 * "LoginRedirectParam" extra and falling back to a stored home page path. It then calls either
 * beginRegister or refreshCredentials. beginRegister builds its request from
 * getRegistrationParams, which picks domains by environment and marketplace, and it records
 * metrics for each outcome. Once identity cookies are fetched, the flow ends in onLoginSuccess
 * navigation or in the subclass's refreshCredentialPostProcess, and any failure shows a retry
 * dialog.
 */
package com.amazon.spi.common.android.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.ApiTracer;
import com.amazon.identity.auth.device.ArgumentChecks;
import com.amazon.identity.auth.device.CallbackWrapper;
import com.amazon.identity.auth.device.ListenerFactory;
import com.amazon.identity.auth.device.MetricTimer;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.navigation.RouteModel;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.spi.common.android.BaseActivity;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.locality.MarketplaceHelper;
import com.amazon.spi.common.android.util.network.UriUtils;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;
import com.google.common.collect.ImmutableList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the sign-in page id, the refresh post-processing and the handling of too many
 * auth redirects; this class owns the shared login flow and its state fields.
 */
public abstract class AuthActivity extends BaseActivity {
    /**
     * Intent extra keys that initializeDeepLinkingContextContainer reads: a boolean flag, then the
     * full link URL, which is read only when the flag is true.
     */
    public static final String ACTIVITY_DEEP_LINKING_URL = "ACTIVITY_DEEP_LINKING_URL";
    public static final String ACTIVITY_IS_DEEP_LINKING = "ACTIVITY_IS_DEEP_LINKING";
    private static final String AUTH_LANGUAGE_CODE = "language";
    private static final String AUTH_SUPPRESS_SIGN_IN_RADIO_BUTTONS = "suppressSignInRadioButtons";
    /**
     * Sent as the value of the suppressSignInRadioButtons request parameter on every registration.
     */
    private static final String AUTH_SUPPRESS_SIGN_IN_RADIO_BUTTONS_TRUE = "1";
    /**
     * Request-parameter key for the comma-separated platform, version and screen-width string
     * built in getRegistrationParams.
     */
    private static final String SITE_STATE_PARAM = "siteState";
    private static final String TAG;
    private CookieBridge mCookieBridge;
    private CookieUtils mCookieUtils;
    private AuthUtils mAuthUtils;
    private LocaleUtils mLocaleUtils;
    private UserPreferences mUserPrefs;
    private MetricLoggerInterface mMetrics;
    private Logger log;
    /**
     * Set once in onCreate and read later by both the registration callbacks and the refresh
     * post-process, so it must be final before beginRegister or refreshCredentials runs.
     */
    private String mLoginRedirectUrl;
    /**
     * Filled only by the registration success callback; on the refresh path it keeps its default
     * false when passed to refreshCredentialPostProcess.
     */
    private boolean mIsNewAccount;
    private boolean mIsDeepLinking = false;
    private String mDeepLinkUrl = null;
    private MarketplaceHelper mMarketplaceHelper;
    private EnvironmentState mEnvironmentState;
    private UriUtils mUriUtils;

    /**
     * Country codes that get allow_all_signin_paths and the ".amazon.com" sign-in domain in
     * getRegistrationParams; it holds only "IN".
     */
    private static final List<String> COUNTRIES_ALLOWING_ALL_PATHS_AND_AMAZON_DOMAINS = new ImmutableList.Builder<String>().add("IN").build();

    public boolean isDeepLinking() {
        return mIsDeepLinking;
    }

    /**
     * Every collaborator comes from a shared singleton or factory instance, so instances of this
     * activity share cookie, locale and preference state with the rest of the app.
     */
    public AuthActivity() {
        log = ComponentFactory.getInstance().getLogger();
        mCookieBridge = CookieBridge.InstanceHelper.INSTANCE;
        mCookieUtils = CookieUtils.SingletonHelper.INSTANCE;
        mLocaleUtils = LocaleUtils.SingletonHelper.INSTANCE;
        mAuthUtils = AuthUtils.SingletonHelper.INSTANCE;
        mMetrics = ComponentFactory.getInstance().getMetricLogger();
        mUserPrefs = UserPreferences.getInstance();
        mMarketplaceHelper = MarketplaceHelper.SingletonHelper.INSTANCE;
        mEnvironmentState = EnvironmentState.InstanceHelper.INSTANCE;
        mUriUtils = UriUtils.SingletonHelper.INSTANCE;
    }

    /**
     * Builds a string resource name from the region code plus an environment tag, checked as devo,
     * then gamma, else prod. For example, a region code "eu" under gamma looks up
     * "eu_gamma_auth_domain".
     */
    public String getAuthDomain(Context context, String marketplaceId) {
        int resId = 0;
        String regionCode = mCookieUtils.prepareRegionCode(marketplaceId);
        if (mEnvironmentState.isDevo()) {
            resId = context.getResources().getIdentifier(regionCode + "_devo_auth_domain",
                    "string", context.getPackageName());
        } else {
            if (mEnvironmentState.isGamma()) {
                resId = context.getResources().getIdentifier(regionCode + "_gamma_auth_domain",
                        "string", context.getPackageName());
            } else {
                resId = context.getResources().getIdentifier(
                        regionCode + "_prod_auth_domain", "string", context.getPackageName());
            }
        }
        // getIdentifier returns 0 when no resource has that name, so a missing region or
        // environment string falls back to the NA prod domain instead of failing.
        if (resId != 0) {
            return context.getString(resId);
        } else {
            log.e(TAG, "Could not find auth domain resource string");
            return context.getString(R.string.na_prod_auth_domain);
        }
    }

    /**
     * Resolves "<region>_panda_registration_domain" the same way, with no environment split, and
     * falls back to the NA registration domain.
     */
    public String getRegistrationDomain(Context context, String marketplaceId) {
        String regionCode = mCookieUtils.prepareRegionCode(marketplaceId);
        int resId = context.getResources().getIdentifier(regionCode + "_panda_registration_domain",
                "string", context.getPackageName());
        if (resId != 0) {
            return context.getString(resId);
        } else {
            log.e(TAG, "Could not find auth domain resource string");
            return context.getString(R.string.na_panda_registration_domain);
        }
    }

    /**
     * Builds the MAP registration bundle: auth domain, association handle, page id, progress-bar
     * style and a nested request-parameter bundle holding site state, language and the
     * radio-button flag. Several keys depend on environment and on the stored MARKETPLACE_ID.
     */
    public Bundle getRegistrationParams() {
        Bundle bundle = new Bundle();
        String domain = getAuthDomain(this, null);
        bundle.putString("com.amazon.identity.ap.domain", domain);
        // Only in prod: when the stored marketplace's country maps to region "FE", the JP sign-in
        // key endpoint is added.
        if (!mEnvironmentState.isDevo() && !mEnvironmentState.isGamma()) {
        String currentMarketplace = mMarketplaceHelper.getCountryCodeFromMarketplaceId(
                mUserPrefs.getPreferences().getString("MARKETPLACE_ID", ""));
        String region = currentMarketplace == null ? null
                : MarketplaceHelper.COUNTRY_REGION_MAP.get(currentMarketplace);
        if ("FE".equals(region)) {
            bundle.putString("key_sign_in_full_endpoint",
                    getString(R.string.jp_prod_sign_in_key_url));
        }
        }

        if (mEnvironmentState.isGamma()) {
            bundle.putString("registration_domain",
                    getRegistrationDomain(this, null));
        }

        // When the environment is not in debug mode, the window-flags option is set to the int
        // array given here.
        if (!mEnvironmentState.debug) {
            bundle.putIntArray("AuthPortalActivityUIOptions.windowFlags",
                    new int[] { 8192 });
        }
        // getAuthDomain above and the association handle here are both resolved with a null
        // marketplace id.
        String assocHandle = mAuthUtils.getAssociationHandle(this, null);
        bundle.putString("com.amazon.identity.ap.assoc_handle", assocHandle);

        String pageId = getPageIdForSignInPage();
        bundle.putString("com.amazon.identity.ap.pageid", pageId);

        bundle.putSerializable("progressbar_state",
                        MAPAccountManager.AuthPortalActivityUIOptions.ProgressBarState.SPINNER_MEDIUM);
        bundle.putSerializable("progressbar_position",
                        MAPAccountManager.AuthPortalActivityUIOptions.ScreenPosition.CENTER_CENTER);

        // Produces text such as "platform:<osVariant>,appVersion:<version>,screenWidth:411", where
        // the width is in DIP from getDevicePhysicalScreenWidth.
        StringBuilder siteStateBldr = new StringBuilder()
                .append("platform:").append(mEnvironmentState.osVariant)
                .append(",appVersion:").append(mEnvironmentState.version)
                .append(",screenWidth:").append(getDevicePhysicalScreenWidth());

        Bundle requestParameterBundle = new Bundle();
        requestParameterBundle.putString(SITE_STATE_PARAM, siteStateBldr.toString());

        // add the language to the register params bundle
        String acceptLanguage;
        // The language comes from the user's chosen language when that preference is on, and
        // otherwise from the system locale; either way only the language part is used.
        if (mUserPrefs.isLanguageOfPreferenceEnabled()) {
            acceptLanguage = mLocaleUtils.extractLocaleLanguage(mLocaleUtils.getLanguageOfPreference());
        } else {
            acceptLanguage = mLocaleUtils.getSystemLocale().getLanguage();
        }
        // The language is paired with the stored marketplace to pick that marketplace's ideal
        // locale, and its string form is what goes into the language parameter.
        requestParameterBundle.putString(AUTH_LANGUAGE_CODE, mMarketplaceHelper
                .getIdealLocaleForMarketplace(mUserPrefs.getPreferences()
                        .getString("MARKETPLACE_ID", ""),
                        mLocaleUtils.extractLocaleLanguage(acceptLanguage)).toString());

        requestParameterBundle.putString(AUTH_SUPPRESS_SIGN_IN_RADIO_BUTTONS, AUTH_SUPPRESS_SIGN_IN_RADIO_BUTTONS_TRUE);

        String currentMarketplace = mMarketplaceHelper.getCountryCodeFromMarketplaceId(
                mUserPrefs.getPreferences().getString("MARKETPLACE_ID", ""));
        // The country code is looked up again from the stored marketplace id, separately from the
        // prod-only lookup above, so this check also runs in devo and gamma.
        if (COUNTRIES_ALLOWING_ALL_PATHS_AND_AMAZON_DOMAINS.contains(currentMarketplace)) {
            bundle.putBoolean("allow_all_signin_paths", true);
            bundle.putStringArrayList("signin_domains", new ArrayList<>(Arrays.asList(".amazon.com")));
        }

        // The request parameters are nested under a single key, so each of them must be put in
        // requestParameterBundle before this line.
        bundle.putBundle("com.amazon.identity.ap.request.parameters", requestParameterBundle);

        log.d(TAG, "Registration Params: domain=" + domain + ", associationHandle=" + assocHandle
                + ", pageId=" + pageId + ", siteState=" + siteStateBldr.toString());
        return bundle;
    }

    public abstract String getPageIdForSignInPage();

    /**
     * Resolution order for the redirect: the "LoginRedirectParam" extra, replaced by the deep-link
     * path when one exists, then the home-page fallback. Only then does the flow branch on whether
     * an account is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_bar);
        Intent startingIntent = getIntent();

        if (startingIntent != null) {
            mLoginRedirectUrl = startingIntent.getStringExtra("LoginRedirectParam");
        }

        // Also sets mIsDeepLinking and mDeepLinkUrl as side effects; mDeepLinkUrl is then set
        // again from the container, which is null when no deep link was given.
        DeepLinkingContextContainer deepLinkingContextContainer =
                initializeDeepLinkingContextContainer(startingIntent);
        String deepLinkingRedirectUrl = deepLinkingContextContainer.loginRedirectUrl;
        if (deepLinkingRedirectUrl != null)
            mLoginRedirectUrl = deepLinkingRedirectUrl;
        mDeepLinkUrl = deepLinkingContextContainer.deepLinkUrl;

        // Example: a stored path "/hz/m/nativehome/layout" with marketplace id "X1" gives
        // "/hz/m/nativehome/layout?marketplaceId=X1". A blank stored path keeps the default path
        // without the marketplace parameter.
        if (mLoginRedirectUrl == null) {
            // Fall back to the stored home page path, scoped to the current marketplace.
            SharedPreferences preferences = mLocaleUtils.userPrefs.getPreferences();
            String homePageUrl = "/hz/m/nativehome/layout";
            String homePagePath = preferences.getString("HOME_PAGE_URL_PATH", "/hz/m/nativehome/layout");
            if (homePagePath != null && !homePagePath.trim().isEmpty()) {
                String marketplaceId = mLocaleUtils.userPrefs.getPreferences().getString("MARKETPLACE_ID", "");
                homePageUrl = Uri.parse(homePagePath).buildUpon()
                        .appendQueryParameter("marketplaceId", marketplaceId).build().toString();
            }
            mLoginRedirectUrl = homePageUrl;
        }
        log.d(TAG, "Activity started with login redirect to: " + mLoginRedirectUrl);

        // Signed out goes to the web sign-in; signed in goes to the cookie refresh only, with no
        // sign-in UI.
        if (!mAuthUtils.isAuthenticated(this)) {
            log.v(TAG, "Begin new registration");
            beginRegister();
        } else {
            log.v(TAG, "Account detected, refreshing identification cookies.");
            refreshCredentials();
        }
    }

    /**
     * Navigates to the redirect string; the other parameters are unused here but are passed for
     * overriding subclasses.
     */
    public void onLoginSuccess(Context context, boolean isDeepLinking, String mLoginRedirectUrl,
                               boolean isNewAccount) {
        CommandUtils.navigateTo(mLoginRedirectUrl);
    }

    /**
     * Route-based variant; the registration callback in this class calls only the String overload.
     */
    public void onLoginSuccess(Context context, boolean isDeepLinking,
                               RouteModel routeModel, boolean isNewAccount) {
        CommandUtils.navigateTo(routeModel);
    }

    public abstract void handleTooManyAuthRedirects(Context context);

    /**
     * Returns an empty container when the intent is null, the deep-link flag is false or the URL
     * extra is absent; the mIsDeepLinking flag is set as soon as the flag is true, even without a
     * URL.
     */
    public DeepLinkingContextContainer initializeDeepLinkingContextContainer(Intent startingIntent) {

        DeepLinkingContextContainer deepLinkingContextContainer = new DeepLinkingContextContainer();

        if (startingIntent != null &&
                startingIntent.getBooleanExtra(ACTIVITY_IS_DEEP_LINKING, false)) {


            mIsDeepLinking = true;
            mDeepLinkUrl = startingIntent.getStringExtra(ACTIVITY_DEEP_LINKING_URL);

            if (mDeepLinkUrl != null) {
                final Uri incomingUri = Uri.parse(mDeepLinkUrl);

                String loginRedirectUrl =
                        incomingUri.getPath()
                                + (incomingUri.getQuery() != null ? "?" + incomingUri.getQuery() : "")
                                + (incomingUri.getFragment() != null ? "#" + incomingUri.getFragment() : "");
                deepLinkingContextContainer.loginRedirectUrl = loginRedirectUrl;
                deepLinkingContextContainer.deepLinkUrl = mDeepLinkUrl;
            }

        }

        return deepLinkingContextContainer;
    }

    /**
     * Starts the MAP web sign-in with the parameters from getRegistrationParams. On success it
     * syncs cookies and fetches identity cookies before navigating; on error it sorts the result
     * into non-critical outcomes and critical ones that show a retry dialog.
     */
    private void beginRegister() {
        mMetrics.record(new BasicMetric("MapLogin:Count", 1));
        MAPAccountManager accountManager = mAuthUtils.getAccountManager(this);

        final SigninOption method = SigninOption.WebviewSignin;
        final Bundle registerParams = getRegistrationParams();

        Callback moduleRegCallback = new Callback() {
            @Override
            public void onSuccess(Bundle result) {
                // A 0 sample on the critical-error rate metric marks a successful sign-in, so the
                // rate is averaged over all attempts.
                mMetrics.record(new BasicMetric("MapLogin:Error:Critical:Rate", 0));
                String acctId =
                        result.getString("com.amazon.dcp.sso.property.account.acctId");
                mIsNewAccount = result.getBoolean("com.amazon.identity.auth.device.accountManager.newaccount", false);
                log.d(TAG, "Login into account (" + acctId
                        + ") successful. isNewAccount: " + mIsNewAccount);

                // Cookies are synced before the identity-cookie fetch, whose success is what
                // finally triggers navigation.
                mCookieBridge.syncCookies();
                CookieUtils cookieUtils = mCookieUtils;
                Context applicationContext = getApplicationContext();
                Callback identityCookiesCallback = new Callback() {
                            @Override
                            public void onSuccess(final Bundle result) {
                                mMetrics.record(new BasicMetric("MapLogin:CredentialFetch:Error:Rate", 0));
                                onLoginSuccess(AuthActivity.this, mIsDeepLinking, mLoginRedirectUrl,mIsNewAccount);
                                }
                            @Override
                            public void onError(final Bundle error) {
                                // The failure rate is recorded even when the error bundle is null;
                                // detail metrics need the bundle, with "null" and -1 as defaults
                                // for absent fields.
                                mMetrics.record(new BasicMetric("MapLogin:CredentialFetch:Error:Rate", 1));
                                if (error != null) {
                                    int errCode = error.getInt(
                                            "com.amazon.map.error.errorCode",
                                            -1);
                                    String errType = error.getString(
                                            "com.amazon.map.error.errorType",
                                            "null");
                                    String errString = error.getString(
                                            "com.amazon.map.error.errorMessage",
                                            "null");
                                    BasicMetric metric = new BasicMetric("MapLogin:CredentialFetch:Error:" + errType, 1);
                                    metric.metadata().put("ErrorCode", String.valueOf(errCode));
                                    metric.metadata().put("ErrorString", errString);
                                    mMetrics.record(metric);
                                }
                                // The retry button on this dialog restarts the whole registration,
                                // not only the cookie fetch.
                                showError(getResources().getString(R.string.native_error_message));
                            }
                        };
                // Locking the shared CookieUtils instance keeps this call from overlapping other
                // code that locks the same object; the lock covers only the call itself.
                synchronized (cookieUtils) {
                    cookieUtils.getAndSetIdentityCookies(applicationContext, true, identityCookiesCallback, null);
                }
            }

            @Override
            public void onError(Bundle error) {
                // The registration error is taken from "com.amazon.dcp.sso.ErrorCode", and a
                // separate numeric response code from "errorCode" that feeds
                // getAccountManagerErrorCodeName.
                MAPAccountManager.RegistrationError errorCode = MAPAccountManager.RegistrationError
                        .fromValue(error.getInt("com.amazon.dcp.sso.ErrorCode"));
                int responseCode = error.getInt("errorCode");
                String errorString = error.getString("com.amazon.dcp.sso.ErrorMessage");
                log.d(TAG, "Register account failed with error code=" + errorCode.name()
                                + ", msg=" + errorString);
                int ordinal = errorCode.ordinal();
                // Branching uses the enum constant's position: position 0 runs the success path
                // with the error bundle, and position 1 shows the no-connection message.
                if (ordinal == 0) {
                    this.onSuccess(error);
                } else if (ordinal == 1) {
                    showError(getResources()
                            .getString(R.string.native_error_no_connection_message));
                } else if (ordinal == 9 && responseCode == 4) {
                    // Position 9 with response code 4, which getAccountManagerErrorCodeName names
                    // ":Cancelled", closes the activity; like positions 0 and 1, it then falls
                    // through to the non-critical metric.
                    finish();
                } else {
                    // Any other combination is critical: it records the rate sample 1 and a
                    // detailed metric, shows the generic message with the error name, and returns
                    // before the non-critical metric.
                    mMetrics.record(new BasicMetric("MapLogin:Error:Critical:Rate", 1));

                    BasicMetric metric = new BasicMetric("MapLogin:Error:Critical:"
                            + errorCode.mName + getAccountManagerErrorCodeName(responseCode), 1);
                    metric.metadata().put("ErrorString", errorString == null ? "null" : errorString);
                    mMetrics.record(metric);

                    showError(getResources().getString(R.string.native_error_message)
                            + " (" + errorCode + ")");
                    return;
                }

                // Every outcome that is not critical is recorded as non-critical.
                BasicMetric metric = new BasicMetric("MapLogin:Error:NonCritical:"
                        + errorCode.mName + getAccountManagerErrorCodeName(responseCode), 1);
                metric.metadata().put("ErrorString",
                        errorString == null ? "null" : errorString);
                mMetrics.record(metric);
            }
        };
        // The lines from here to the register call build the trace and timer objects and the
        // wrapped listener by hand, then hand the parameters and listener to the registration
        // handler.
        ArgumentChecks.checkNotNull(method, "option");
        String metricName = "RegisterAccountWithUI:WebviewSignin";
        if (registerParams != null && registerParams.containsKey("com.amazon.identity.auth.ChallengeException")) {
            Bundle challenge = registerParams.getBundle("com.amazon.identity.auth.ChallengeException");
            if (challenge != null) {
                TextUtils.isEmpty(challenge.getString("com.amazon.identity.auth.ChallengeException.Reason"));
                TextUtils.isEmpty(challenge.getString("com.amazon.identity.auth.ChallengeException.requiredAuthenticationMethod"));
            }
        }
        // Example: a resume-URL request is traced as
        // "RegisterAccountWithUI:WebviewSignin:ResumeUrl", and any other request under the plain
        // name.
        String requestName = accountManager.isResumeUrlRequest(registerParams)
                ? "RegisterAccountWithUI:WebviewSignin" + ":ResumeUrl" : metricName;
        ApiTracer request = new ApiTracer(ApiTracer.generateTraceId(), requestName,
                Binder.getCallingUid(), true);
        MetricTimer session = request.startTimeMetric();
        // moduleRegCallback receives the outcome through this wrapper and the listener built
        // below, which also takes the trace and the started timer.
        CallbackWrapper callbackWrapper = CallbackWrapper.wrap(moduleRegCallback);
        accountManager.getRegistrationHandler()
                .register(this, method, registerParams,
                        ListenerFactory.createListener(request, session, callbackWrapper, accountManager.context,
                                accountManager.isResumeUrlRequest(registerParams)), request);
    }

    /**
     * Maps a MAP response code to a metric-name suffix. For example, 3 gives ":NetworkError", and
     * any code not listed, such as 2, gives an empty suffix.
     */
    private String getAccountManagerErrorCodeName(final int errorCode) {
        switch (errorCode) {
            case 9:
                return ":BadAuthentication";
            case 7:
                return ":BadArguments";
            case 8:
                return ":BadRequest";
            case 5:
                return ":InvalidResponse";
            case 1:
                return ":RemoteException";
            case 3:
                return ":NetworkError";
            case 6:
                return ":UnsupportedOperation";
            case 4:
                return ":Cancelled";
        }
        return "";
    }

    /**
     * Called after the identity cookies are refreshed for an already signed-in account, with the
     * redirect chosen in onCreate.
     */
    public abstract void refreshCredentialPostProcess(String loginRedirectUrl, boolean isNewAccount);

    /**
     * Same cookie sync and locked fetch as the registration success path, but completion goes
     * through CookieFetchFinishedCallback to the post-process runnable instead of onLoginSuccess.
     */
    private void refreshCredentials() {
        mCookieBridge.syncCookies();
        CookieUtils cookieUtils = mCookieUtils;
        Runnable postProcess = new Runnable() {
            @Override
            public void run() {
                refreshCredentialPostProcess(mLoginRedirectUrl, mIsNewAccount);
            }
        };
        synchronized (cookieUtils) {
            cookieUtils.getAndSetIdentityCookies(this, true, new CookieFetchFinishedCallback(cookieUtils, postProcess), null);
        }
    }

    /**
     * Helper method to determine the device's (physical) screen width, in
     * density-independent pixels (DIP).
     */
    private int getDevicePhysicalScreenWidth() {
        // getMetrics gives the usable width, which is the fallback if the reflective call below
        // fails.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int widthInPixels = metrics.widthPixels;
        try {
            Point screenSize = new Point();
            // getRealSize is looked up by reflection; any exception, including a missing method,
            // is logged and leaves the getMetrics width in place.
            Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
            getRealSize.invoke(display, screenSize);
            widthInPixels = screenSize.x;
        } catch (Exception ignore) {
            log.w(TAG, "Failed to get device physical width with SDK-specific functions via reflection.");
        }

        // Converts pixels to DIP with truncation. For example, 1080 px at density 2.625 gives 411.
        return (int) (widthInPixels / metrics.density);
    }

    public String getDeepLinkUrl() {
        return mDeepLinkUrl;
    }

    /**
     * Can be called from MAP callbacks; posting to the main looper builds and shows the dialog on
     * the UI thread.
     */
    private void showError(final String msg) {
        final Context context = this;
        new Handler(this.getMainLooper()).post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                builder.setNeutralButton(
                        com.amazon.mosaic.android.R.string.smop_native_common_try_again,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying reruns the full registration, including a new
                                // "MapLogin:Count" metric and freshly built parameters.
                                beginRegister();
                            }
                        }
                );
                // Cancelling, such as with the back key, ends the activity. Touches outside the
                // dialog are turned off below, so they cannot dismiss it.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });
    }

    static {
        // Log tag for every log call in this class.
        TAG = "AuthActivity";
    }
}
