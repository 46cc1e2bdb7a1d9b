// Stand-in for the MAP sign-in SDK's account manager (the MAP SDK is Amazon's and cannot be had here). It holds at
// most one account on the device, kept in SharedPreferences so that it survives a restart as a device account
// does: its id and its attributes under their MAP keys. There is no account until one signs in. Registering signs
// in the user named by the request parameters, or, as no web sign-in page is shown here, the stand-in's one demo
// user (DEFAULT_USER), answering once the caller's main thread is free, as MAP does after its sign-in page;
// deregistering removes the account.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.ApiTracer;

import java.util.Locale;
import java.util.UUID;

public class MAPAccountManager {
    private static final String KEY_ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";
    private static final String KEY_USERNAME = "com.amazon.dcp.sso.property.username";
    private static final String KEY_REQUEST_PARAMETERS = "com.amazon.identity.ap.request.parameters";
    private static final String KEY_RESUME_URL = "com.amazon.identity.ap.resume_url";
    private static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    private static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    private static final String KEY_NEW_ACCOUNT = "com.amazon.identity.auth.device.accountManager.newaccount";
    public static final String DEFAULT_USER = "vendor@example.com";

    public final Context context;

    public MAPAccountManager(Context context) {
        this.context = context;
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("map_device_account", Context.MODE_PRIVATE);
    }

    /** The id of the account signed in on the device, or null. */
    public String getAccount() {
        return store(context).getString(KEY_ACCOUNT_ID, null);
    }

    public void deregisterDevice(Callback callback) {
        Bundle result = new Bundle();
        result.putString(KEY_ACCOUNT_ID, getAccount());
        store(context).edit().clear().apply();
        callback.onSuccess(result);
    }

    /** Whether the registration continues a sign-in at a resume URL. */
    public boolean isResumeUrlRequest(Bundle options) {
        return options != null && options.getString(KEY_RESUME_URL) != null;
    }

    public RegistrationHandler getRegistrationHandler() {
        return new RegistrationHandler();
    }

    public class RegistrationHandler {
        public void register(Activity activity, SigninOption option, Bundle options, Callback callback,
                ApiTracer tracer) {
            new Handler(Looper.getMainLooper()).post(() -> signIn(options, callback));
        }

        private void signIn(Bundle options, Callback callback) {
            SharedPreferences store = store(context);
            Bundle result = new Bundle();
            synchronized (MAPAccountManager.class) {
                String account = getAccount();
                if (account != null) {
                    result.putInt(KEY_ERROR_CODE, RegistrationError.ACCOUNT_ALREADY_EXISTS.ordinal());
                    result.putString(KEY_ERROR_MESSAGE, "An account is already registered on this device");
                    result.putString(KEY_ACCOUNT_ID, account);
                    callback.onError(result);
                    return;
                }
                Bundle parameters = options == null ? null : options.getBundle(KEY_REQUEST_PARAMETERS);
                String userName = parameters == null ? null : parameters.getString(KEY_USERNAME, DEFAULT_USER);
                account = "amzn1.account." + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
                store.edit().putString(KEY_ACCOUNT_ID, account).putString(KEY_USERNAME, userName).apply();
                result.putString(KEY_ACCOUNT_ID, account);
                result.putBoolean(KEY_NEW_ACCOUNT, true);
            }
            callback.onSuccess(result);
        }
    }

    /** Registration errors; the value carried in an error bundle is the ordinal. */
    public enum RegistrationError {
        ACCOUNT_ALREADY_EXISTS("AccountAlreadyExists"),
        NETWORK_FAILURE("NetworkFailure"),
        AUTHENTICATION_FAILED("AuthenticationFailed"),
        PARSE_ERROR("ParseError"),
        CUSTOMER_NOT_FOUND("CustomerNotFound"),
        DEVICE_ALREADY_REGISTERED("DeviceAlreadyRegistered"),
        DUPLICATE_DEVICE_NAME("DuplicateDeviceName"),
        DEREGISTER_FAILED("DeregisterFailed"),
        UNRECOGNIZED("Unrecognized"),
        REGISTER_FAILED("RegisterFailed"),
        BAD_REQUEST("BadRequest");

        public final String mName;

        RegistrationError(String name) {
            mName = name;
        }

        public static RegistrationError fromValue(int value) {
            return values()[value];
        }
    }

    public static final class AuthPortalActivityUIOptions {
        private AuthPortalActivityUIOptions() {
        }

        public enum ProgressBarState {
            SPINNER_MEDIUM
        }

        public enum ScreenPosition {
            CENTER_CENTER
        }
    }
}
