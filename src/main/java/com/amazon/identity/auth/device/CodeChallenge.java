/*
 * Holds a code verifier, a challenge method and a code challenge, which are set from caller
 * values, parsed from a slash-separated string, or filled by generate from fresh random bytes
 * hashed with SHA-256.
 */
package com.amazon.identity.auth.device;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class CodeChallenge {
    public String codeChallenge;
    public String challengeMethod;
    public String codeVerifier;

    public CodeChallenge() {
    }

    public CodeChallenge(String codeVerifier, String challengeMethod, String codeChallenge) {
        this.codeVerifier = codeVerifier;
        this.challengeMethod = challengeMethod;
        this.codeChallenge = codeChallenge;
    }

    /**
     * Plain pairing: the challenge equals the verifier and no method is set.
     */
    public CodeChallenge(String codeVerifier) {
        this.codeVerifier = codeVerifier;
        this.challengeMethod = null;
        this.codeChallenge = codeVerifier;
    }

    // Splits "method/challenge"; without a slash the whole value is the challenge.
    public static CodeChallenge parse(String value) {
        // Only the first slash splits, so "a/b/c" gives method "a" and challenge "b/c".
        int slashIndex = value.indexOf('/');
        String method;
        String challenge;
        if (slashIndex == -1) {
            method = null;
            challenge = value;
        } else {
            method = value.substring(0, slashIndex);
            challenge = value.substring(slashIndex + 1);
        }

        // The verifier keeps the whole input, method prefix included.
        return new CodeChallenge(value, method, challenge);
    }

    public void generate() {
        try {
            SecureRandom rand = new SecureRandom();
            // 32 bytes encode to 43 characters without padding, and the 32-byte SHA-256 digest
            // likewise gives a 43-character challenge.
            byte[] key = new byte[32];
            rand.nextBytes(key);
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            this.codeVerifier = Base64.encodeToString(key, 11);
            this.challengeMethod = "SHA-256";
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            this.codeChallenge = Base64.encodeToString(md.digest(this.codeVerifier.getBytes()), 11);
            ErrorReporter.log("CodeChallengeUtil");
        } catch (NoSuchAlgorithmException e) {
            // On this path, codeVerifier and challengeMethod are already replaced while
            // codeChallenge keeps its old value.
            ErrorReporter.log("CodeChallengeUtil");
        }
    }
}
