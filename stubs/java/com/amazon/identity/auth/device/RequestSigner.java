// Stand-in for the MAP sign-in SDK's request signer (the MAP SDK is Amazon's and cannot be had here). MAP signs a
// registration payload with the device's private key; the stand-in's device key is an RSA key pair made on first
// use and kept for the app's run (resetState drops it, as MAP resets its key state after a failed request). A
// signature is "<type>:<Base64 of SHA256withRSA over the JSON text>".
package com.amazon.identity.auth.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.json.JSONObject;

public class RequestSigner {
    private static KeyPair sDeviceKey;

    static synchronized KeyPair deviceKey() throws GeneralSecurityException {
        if (sDeviceKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            sDeviceKey = generator.generateKeyPair();
        }
        return sDeviceKey;
    }

    public static synchronized void resetState() {
        sDeviceKey = null;
    }

    public String sign(String type, JSONObject payload) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(deviceKey().getPrivate());
        signature.update(payload.toString().getBytes(StandardCharsets.UTF_8));
        return type + ":" + Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
