/*
 * Builds the JSON body for a request to the /auth/token endpoint that exchanges a stored refresh
 * token for an access token limited to a list of scopes. The body also carries the app's package
 * name and version, device metadata, and the client id and secret.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenRequest extends DeviceRequest {
    public final String clientId;
    public final String clientSecret;
    public final String refreshToken;
    public JSONArray scopes = new JSONArray();

    /**
     * The secret comes before the id in the parameters, unlike the field order, so callers must
     * pass them that way. When CollectionUtils reports the list empty, the single scope
     * profile:user_id is requested instead.
     */
    public AccessTokenRequest(Context context, String refreshToken, String clientSecret, String clientId, List<String> list) {
        super(context);
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        if (!CollectionUtils.isEmpty(list)) {
            for (String scope : list) {
                this.scopes.put(scope);
            }
            return;
        }
        this.scopes.put("profile:user_id");
    }

    public JSONObject buildPayload(ApiTracer apiTracer) throws JSONException {
        // Each JSONObject.put returns the same object, so the chain fills one payload. scope_list
        // holds the scopes array itself, so changes to the public field before serialization still
        // show up.
        JSONObject payload = new JSONObject().put("app_name", this.appContext.getPackageName()).put("app_version", AppInfo.getVersionName()).put("device_metadata", DeviceMetadataBuilder.build(PackageUtils.getPackageInfo(this.appContext, this.appContext.getPackageName()), this.deviceInfo.getDeviceName(), apiTracer)).put("source_token_type", "refresh_token").put("source_token", this.refreshToken).put("requested_token_type", "scope_access_token").put("scope_list", this.scopes);
        JSONObject clientAuthData = new JSONObject();
        clientAuthData.put("client_id", this.clientId);
        clientAuthData.put("client_secret", this.clientSecret);
        return payload.put("client_auth_data", clientAuthData);
    }

    @Override
    public String getEndpointPath() {
        return "/auth/token";
    }
}
