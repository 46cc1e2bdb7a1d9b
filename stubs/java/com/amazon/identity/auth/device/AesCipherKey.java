// Stand-in for the MAP sign-in SDK's AES key (the MAP SDK is Amazon's and cannot be had here): a cipher of the
// key for a mode and transformation (null when the platform refuses it), and one pass of a cipher over bytes.
package com.amazon.identity.auth.device;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherKey {
    private final SecretKeySpec mKey;

    public AesCipherKey(byte[] key) {
        mKey = new SecretKeySpec(key, "AES");
    }

    public Cipher getCipher(int mode, String transformation, AlgorithmParameterSpec params) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, mKey, params);
            return cipher;
        } catch (GeneralSecurityException e) {
            ErrorReporter.report("AesCipherKey");
            return null;
        }
    }

    public static byte[] process(Cipher cipher, byte[] data, int offset, int length) throws BadPaddingException {
        if (cipher == null) {
            return null;
        }
        try {
            return cipher.doFinal(data, offset, length);
        } catch (IllegalBlockSizeException e) {
            ErrorReporter.report("AesCipherKey");
            return null;
        }
    }
}
