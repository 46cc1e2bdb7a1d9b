/*
 * Converts strings to and from Base64 text by running their UTF-8 bytes through an AES cipher
 * built from key bytes that a subclass supplies through getKey. Both encrypt and decrypt fetch the
 * key again on every call and report a missing key to ErrorReporter. They return null when the key
 * or the input is null.
 */
package com.amazon.identity.auth.device;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

public abstract class CryptoBase {
	@Deprecated
	public String encrypt(final String plainDataToEncrypt) {
		byte[] bytesToEncrypt = null;
		if (plainDataToEncrypt != null) {
			try {
				bytesToEncrypt = plainDataToEncrypt.getBytes("UTF-8");
			} catch (final UnsupportedEncodingException uee) {
				ErrorReporter.report("com.amazon.identity.auth.device.fy");
			}
		}
		final byte[] keyBytes = getKey();
		AesCipherKey key = null;
		if (keyBytes == null) {
			ErrorReporter.report("com.amazon.identity.auth.device.fy");
		} else {
			key = new AesCipherKey(keyBytes);
		}
		// The key is fetched even when the input is null, so a missing key is still reported
		// before this combined null return.
		if (bytesToEncrypt == null || key == null) {
			return null;
		}
		final Cipher cipher = key.getCipher(Cipher.ENCRYPT_MODE, "AES", null);
		byte[] encryptedBytes = null;
		try {
			encryptedBytes = AesCipherKey.process(cipher, bytesToEncrypt, 0, bytesToEncrypt.length);
		} catch (final BadPaddingException e) {
			ErrorReporter.report("com.amazon.identity.auth.device.cr");
		}
		if (encryptedBytes == null) {
			return null;
		}
		// Flag 0 is the default encoding, which inserts line breaks into long output; decrypt
		// decodes with the same flag.
		return Base64.encodeToString(encryptedBytes, 0);
	}

	@Deprecated
	public String decrypt(final String dataToDecrypt) throws BadPaddingException {
		final byte[] keyBytes = getKey();
		AesCipherKey key = null;
		if (keyBytes == null) {
			ErrorReporter.report("com.amazon.identity.auth.device.fy");
		} else {
			key = new AesCipherKey(keyBytes);
		}
		if (key == null || dataToDecrypt == null) {
			return null;
		}
		final byte[] dataToDecryptBytes = Base64.decode(dataToDecrypt, 0);
		if (dataToDecryptBytes == null) {
			throw new IllegalArgumentException("dataToDecrypt is null");
		}
		String decryptedData = null;
		// A BadPaddingException from process is not caught here, so it reaches the caller.
		final byte[] decryptedDataBytes = AesCipherKey.process(key.getCipher(Cipher.DECRYPT_MODE, "AES", null),
				dataToDecryptBytes, 0, dataToDecryptBytes.length);
		if (decryptedDataBytes != null) {
			try {
				decryptedData = new String(decryptedDataBytes, "UTF-8");
			} catch (final UnsupportedEncodingException uee) {
				ErrorReporter.report("com.amazon.identity.auth.device.fy");
			}
		}
		return decryptedData;
	}

	/**
	 * Returning null makes both encrypt and decrypt return null.
	 */
	public abstract byte[] getKey();
}
