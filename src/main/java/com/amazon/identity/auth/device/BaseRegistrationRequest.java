/*
 * Holds client credentials for a device registration, validates each one as it is set, and signs
 * them. When validation fails, each setter reports through ErrorReporter and returns false,
 * leaving the field as it was. setClientSecret also recomputes the fingerprint, so the fingerprint
 * follows the secret. signPayload combines clientId, clientSecret, accountId and sessionId with
 * buildBaseJson(), which subclasses may override, and hands the result to tokenSigner.
 */
package com.amazon.identity.auth.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRegistrationRequest {
   public String clientId;
   public String clientSecret;
   public String accountId;
   public String sessionId;
   public String fingerprint;
   public RequestSigner tokenSigner;
   public HttpRequest credentialStore;

   /**
    * Subclasses supply the credential store; nothing in this class calls it.
    */
   public abstract HttpRequest getCredentialStore();

   public final boolean setClientId(String clientId) {
      if(!AlphanumericValidator.isValidAlphanumeric(clientId)) {
         ErrorReporter.report("com.amazon.identity.auth.device.li");
         return false;
      } else {
         this.clientId = clientId;
         return true;
      }
   }

   public final boolean setClientSecret(String clientSecret) {
      if(!AlphanumericValidator.isValidBoundedAlphanumeric(clientSecret)) {
         ErrorReporter.report("com.amazon.identity.auth.device.li");
         return false;
      } else {
         this.clientSecret = clientSecret;
         String fingerprint = null;
         if(clientSecret != null) {
            // The fingerprint is eight hex characters taken from the SHA-256 digest of the secret.
            try {
               byte[] clientSecretBytes = StringCodec.toBytes(clientSecret);
               MessageDigest digest = MessageDigest.getInstance("SHA-256");
               digest.update(clientSecretBytes);
               byte[] digestBytes = digest.digest();
               StringBuilder clientSecretHash = new StringBuilder(2 * digestBytes.length);
               int length = digestBytes.length;

               for(int i = 0; i < length; ++i) {
                  byte tmp = digestBytes[i];
                  // Masking with 255 turns the signed byte into 0..255, so a byte of -1 prints as
                  // "FF" instead of a sign-extended value. %02X gives two upper-case digits per
                  // byte, which makes 64 characters for the 32-byte digest.
                  clientSecretHash.append(String.format("%02X", new Object[]{Integer.valueOf(tmp & 255)}));
               }

               // Takes characters 23 to 30 of the 64-character hex string, so the slice starts on
               // the second digit of byte 11 and ends on the first digit of byte 15.
               fingerprint = clientSecretHash.substring(23, 31);
            } catch (NoSuchAlgorithmException e) {
               ErrorReporter.report("com.amazon.identity.auth.device.kw");
               // Without SHA-256 the secret is still stored and the method still returns true;
               // only the fingerprint is cleared.
               fingerprint = null;
            }
         }

         this.fingerprint = fingerprint;
         return true;
      }
   }

   public void handleError(ApiTracer apiTracer) {
      // Clears the signer state through a static call on RequestSigner before reporting.
      RequestSigner.resetState();
      ErrorReporter.report("com.amazon.identity.auth.device.li");
   }

   public final boolean setAccountId(String accountId) {
      if(AlphanumericValidator.isNullOrEmpty(accountId)) {
         ErrorReporter.report("com.amazon.identity.auth.device.li");
         return false;
      } else {
         this.accountId = accountId;
         return true;
      }
   }

   public JSONObject buildBaseJson() throws JSONException {
      return JsonBuilder.createBase();
   }

   public String signPayload() {
      // Without a signer no payload is built, and callers get null. A failure while building or
      // signing also returns null.
      if(this.tokenSigner == null) {
         return null;
      } else {
         try {
            JSONObject  payload = JsonBuilder.buildCredentials(this.clientId, this.clientSecret, this.accountId);

            JSONObject signatureJson = JsonBuilder.combine(payload, this.buildBaseJson(), this.sessionId);
            return this.tokenSigner.sign("drvV1", signatureJson);
         } catch (Exception ex) {
            ErrorReporter.report("com.amazon.identity.auth.device.li");
            return null;
         }
      }
   }
}
