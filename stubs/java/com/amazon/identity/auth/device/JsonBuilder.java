// Stand-in for the MAP sign-in SDK's registration JSON builder (the MAP SDK is Amazon's and cannot be had here):
// the base of a signed registration body (the signing time), the client credentials of the request, and the two
// joined with the session they belong to.
package com.amazon.identity.auth.device;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    private JsonBuilder() {
    }

    public static JSONObject createBase() throws JSONException {
        return new JSONObject().put("timestamp", System.currentTimeMillis() / 1000);
    }

    public static JSONObject buildCredentials(String clientId, String clientSecret, String accountId)
            throws JSONException {
        return new JSONObject().put("client_id", clientId).put("client_secret", clientSecret)
                .put("account_id", accountId);
    }

    public static JSONObject combine(JSONObject payload, JSONObject base, String sessionId) throws JSONException {
        return new JSONObject(base.toString()).put("credentials", payload).put("session_id", sessionId);
    }
}
