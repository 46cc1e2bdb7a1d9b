package com.amazon.mosaic.common.lib.utils;

import android.content.Context;
import android.util.Base64;

import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.logs.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;

/**
 * AES/CBC/PKCS5PADDING encryption utilities backed by a file-based key store.
 */
public class CryptoUtils {

    /**
     * AES key size in bits.
     */
    private static final int KEY_LENGTH = 128;
    private static final String KEY_PHRASE = "FFF7";
    private static final String KEY_MASK = "001F";
    private static final String KEY_STORE_FILE_NAME = "MosaicAndroidCryptoUtils";
    private static final String AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5PADDING";
    public static final String AES = "AES";
    public static final String ALIAS_KEY = "key";
    /**
     * 16 bytes is the AES block size, which CBC requires as the IV length. Every cipher text
     * starts with an IV of this length.
     */
    private static final int INIT_VECTOR_LENGTH = 16;
    /**
     * Bounds how often getKeyStore recreates a missing or empty keystore file.
     */
    private static final int MAX_RECOVERY_ATTEMPTS = 5;
    private static final String TAG = CryptoUtils.class.getSimpleName();
    // Shared resources
    private KeyStore mKeyStore;
    private SecretKey mSecretKey;
    private SecretKeySpec mSecretKeySpec;
    private Provider<String> mKeystoreName;

    /**
     * The logger is resolved on first use, not when the instance is built.
     */
    private Lazy<Logger> log = kotlin.LazyKt.lazy(Mosaic.INSTANCE::getLogger);

    /**
     * Supplies the application context (CoreComp's context) used to resolve the default keystore location.
     */
    private Provider<Context> coreComp = () -> Mosaic.INSTANCE.getApplicationContext();

    /**
     * With all fields null, the keystore, key and spec are loaded on first use, and the keystore
     * path comes from the application context.
     */
    private CryptoUtils() {
        this(null, null, null, null);
    }

    /**
     * Creates an instance with the given initial state.
     *
     * @param keyStoreName, the name of the desired keyStore
     */
    public CryptoUtils(KeyStore keyStore, SecretKey secretKey, SecretKeySpec secretKeySpec, String keyStoreName) {
        mKeyStore = keyStore;
        mSecretKey = secretKey;
        mSecretKeySpec = secretKeySpec;
        // The name is resolved on every get(), so the application context is only needed when the
        // keystore file is first touched.
        mKeystoreName = () -> resolveKeystoreName(keyStoreName);
    }

    /**
     * Generates a random 128 bit initialization vector.
     *
     * @return A byte array containing a random 128 bit Initialization Vector
     */
    private byte[] generateInitVector() {
        byte[] initVector = new byte[INIT_VECTOR_LENGTH];
        // A fresh random IV per encryption means the same text encrypts to different output each
        // time.
        SecureRandom random = new SecureRandom();
        random.nextBytes(initVector);
        return initVector;
    }

    /**
     * Generates a SecretKeySpec object containing the secret key.
     *
     * @return A SecretKeySpec object containing the secret key.
     */
    private SecretKeySpec generateKeySpec() {
        SecretKey key = getKey();

        // No key could be loaded or generated, so callers get a null spec.
        if (key == null) {
            return null;
        }

        return new SecretKeySpec(key.getEncoded(), AES);
    }

    /**
     * Deletes a keystore file that contains the secret key (if it exists) and creates a new
     * keystore file with the password specified by KEY_PHRASE / KEY_MASK.
     *
     * @return boolean representing if the keystore was successfully created/saved.
     */
    private boolean generateKeyStoreFile() {
        File oldKeyStorefile = new File(mKeystoreName.get());
        // A failed delete is not an error here, because the FileOutputStream below truncates the
        // file anyway.
        if (oldKeyStorefile.exists() && oldKeyStorefile.delete()) {
            log.getValue().d(TAG, "Deleted existing keystore");
        }

        try (FileOutputStream fos = new FileOutputStream(mKeystoreName.get())) {
            KeyStore newKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, ...) creates an empty keystore. Storing it gives a file that a later
            // load() with the same password can read.
            newKeyStore.load(null, getKeyStorePassword());
            newKeyStore.store(fos, getKeyStorePassword());
        } catch (FileNotFoundException e) {
            log.getValue().e(TAG, "Unable to create new key store file", e);
            return false;
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            log.getValue().e(TAG, "Unable to properly store keystore to file", e);
            return false;
        }
        return true;
    }

    /**
     * Gets the initialization vector from the cipher text
     *
     * @param cipherText the initialization vector followed by the encrypted data
     * @return a byte array containing the initialization vector.
     */
    private byte[] getInitVector(byte[] cipherText) {
        // Callers must pass at least INIT_VECTOR_LENGTH bytes; decryptString checks this first.
        byte[] initVector = new byte[INIT_VECTOR_LENGTH];

        // normally always 128 bits
        System.arraycopy(cipherText, 0, initVector, 0, INIT_VECTOR_LENGTH);

        return initVector;
    }

    /**
     * Returns the CryptoUtils singleton.
     *
     * @return CryptoUtils object.
     */
    public static CryptoUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Getter for the current SecretKeySpec object.
     *
     * @return SecretKeySpec object containing the secret key.
     */
    private SecretKeySpec getKeySpec() {
        // Locks on this, as invalidate and getKeyStore do, so the spec is not rebuilt while the
        // cached state is being cleared.
        synchronized (this) {
            if (mSecretKeySpec == null) {
                mSecretKeySpec = generateKeySpec();
            }
            return mSecretKeySpec;
        }

    }

    /**
     * Fetches the current KeyStore and caches it for future usage.
     *
     * @return KeyStore object containing the secret key.
     */
    private KeyStore getKeyStore() { return getKeyStore(0); }

    /**
     * Getter for the current keystore password.
     *
     * @return A character array containing the decoded password.
     */
    private char[] getKeyStorePassword() {
        // Derived from KEY_PHRASE and KEY_MASK as a zero-padded 16 digit binary string
        return String.format("%16s", Integer.toBinaryString(Integer.parseInt(KEY_PHRASE, 16) & Integer
                .parseInt(KEY_MASK, 16))).replace(' ', '0').toCharArray();
    }

    /**
     * Resolves the keystore file name to @param keyStoreName if it is set and to a
     * file in the application's files directory otherwise.
     */
    private String resolveKeystoreName(String keystoreName)
    {
        // An explicit name takes precedence over the default file in the app's files directory.
        if (keystoreName != null) return keystoreName;
        Context context = coreComp.get().getApplicationContext();
        keystoreName = context.getFilesDir() + File.separator + KEY_STORE_FILE_NAME;
        return keystoreName;
    }

    /**
     * Resolves the keystore file name for the given instance.
     */
    public static String resolveKeystoreName(CryptoUtils utils, String keystoreName) {
        // Static entry point to resolve a keystore name against a given instance.
        return utils.resolveKeystoreName(keystoreName);
    }

    /**
     * Puts the secret key in the keystore file.
     *
     * @param name the name of the secret key in the keystore file
     * @return boolean representing if the secret key was successfully saved in the keystore.
     */
    private boolean putSecretKeyInKeyStore(String name, SecretKey key) {
        KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            return false;
        }

        // set the password
        KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(getKeyStorePassword());

        try {
            // setEntry only changes the in-memory keystore; saving it to the file lets the key
            // survive restarts.
            keyStore.setEntry(name, new KeyStore.SecretKeyEntry(key), protParam);
            saveKeyStoreState();
        } catch (KeyStoreException e) {
            log.getValue().e(TAG, "Unable to store the key properly in the key store", e);
            return false;
        }

        return true;
    }

    /**
     * Saves the state of the in-memory keystore to the keystore file.
     *
     * @return boolean representing if the keystore was successfully saved
     */
    private boolean saveKeyStoreState() {
        try (FileOutputStream fos = new FileOutputStream(mKeystoreName.get())) {
            KeyStore keyStore = getKeyStore();
            if (keyStore == null) {
                return false;
            }
            keyStore.store(fos, getKeyStorePassword());
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            log.getValue().e(TAG, "Unable to save the key store's state", e);
            return false;
        }
        return true;
    }

    /**
     * Parses out the initialization vector from the cipher text.
     *
     * @param cipherText the initialization vector followed by the encrypted data
     * @return byte array containing the cipher text.
     */
    private byte[] stripInitVector(byte[] cipherText) {
        // Cipher text length is the total minus the IV. For example, 48 decoded bytes leave 32
        // bytes of cipher text.
        byte[] decodedStripped = new byte[cipherText.length - INIT_VECTOR_LENGTH];

        System.arraycopy(cipherText, INIT_VECTOR_LENGTH, decodedStripped, 0, cipherText.length - INIT_VECTOR_LENGTH);
        return decodedStripped;
    }

    /**
     * Decrypts a string using AES/CBC/PKCS5PADDING.
     *
     * @param encryptedTxt the Base64-encoded initialization vector and cipher text
     * @return the decrypted string.
     */
    public String decryptString(String encryptedTxt) {
        log.getValue().v(TAG, "Decrypting the string: " + encryptedTxt);
        byte[] decoded, decodedStripped, initVector;
        IvParameterSpec initParam;
        Cipher cipher;

        try {
            decoded = Base64.decode(encryptedTxt, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            log.getValue().w(TAG, "IlleIllegalArgumentException returning null", e);
            return null;
        }

        // Input shorter than an IV returns null. Exactly 16 bytes leaves empty cipher text, which
        // doFinal rejects, so that also returns null.
        if (decoded.length < INIT_VECTOR_LENGTH) {
            return null;
        }

        decodedStripped = stripInitVector(decoded);
        initVector = getInitVector(decoded);
        initParam = new IvParameterSpec(initVector);

        try {
            cipher = Cipher.getInstance(AES_CBC_PKCS5PADDING);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            log.getValue().e(TAG, "Unable to use either AES or PKCS5PADDING for creating our cipher even though they " +
                    "are from API 1, returning null", e);

            return null;
        }

        try {
            cipher.init(Cipher.DECRYPT_MODE, getKeySpec(), initParam);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            log.getValue().e(TAG, "An invalid key was given or an improper algorithm was specified for " +
                    "our cipher. Invalidating and retrying.", e);

            // Clears the cached keystore, key and spec so that the retry reloads them from the
            // file.
            invalidate();

            return decryptString(encryptedTxt);
        }

        byte[] encrypted;
        try {
            encrypted = cipher.doFinal(decodedStripped);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            log.getValue().e(TAG, "Improperly allocated amount of blocks or improper padding when trying to " +
                    "decrypt the string, returning null", e);

            return null;
        }
        // Decoded as UTF-8 to match the encoding used in encryptString.
        return new String(encrypted, StandardCharsets.UTF_8);
    }

    /**
     * Encrypts a string using AES/CBC/PKCS5PADDING.
     *
     * @param text the string to encrypt
     * @return the Base64 string of the initialization vector followed by the encrypted string.
     */
    public String encryptString(String text) {
        log.getValue().v(TAG, "Encrypting a string");

        // Generate our random initialization vector
        byte[] initVector = generateInitVector();

        // Make the IV it into a spec so we can use it
        IvParameterSpec initParam = new IvParameterSpec(initVector);

        // Create a cipher to encrypt with
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(AES_CBC_PKCS5PADDING);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            log.getValue().e(TAG, "Unable to use AES/PKCS5PADDING, returning null instead of not encrypting", e);

            return null;
        }

        // Initialize the cipher, invalidating the cached key and retrying on failure
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getKeySpec(), initParam);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            log.getValue().e(TAG, "An invalid key was given or an improper algorithm was specified for " +
                    "our cipher. Invalidating and retrying.", e);

            invalidate();

            return encryptString(text);
        }

        // text must not be null.
        byte[] toEncrypt = text.getBytes(StandardCharsets.UTF_8);
        byte[] encrypted;
        try {
            encrypted = cipher.doFinal(toEncrypt);

            // Output layout is IV followed by cipher text. PKCS5 padding rounds up to whole
            // 16-byte blocks. A 5-byte text gives 16 bytes of cipher text and 32 in total; a
            // 16-byte text gives 32 and 48.
            byte[] encryptedConcat = new byte[initVector.length + encrypted.length];
            System.arraycopy(initVector, 0, encryptedConcat, 0, initVector.length);
            System.arraycopy(encrypted, 0, encryptedConcat, initVector.length, encrypted.length);

            encrypted = encryptedConcat;
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            log.getValue().e(TAG, "Improperly allocated amount of blocks or improper padding during " +
                    "encryption, returning null instead of not encrypting", e);

            return null;
        }
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Generates a AES secret key that is used for AES/CBC/PKCS5PADDING encryption and decryption.
     *
     * @return the SecretKey (or null if the algorithm is unavailable)
     */
    public SecretKey generateKey() {
        try {
            KeyGenerator gen = KeyGenerator.getInstance(AES);
            gen.init(KEY_LENGTH, new SecureRandom());
            return gen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            log.getValue().e(TAG, "No such algorithm was available, but AES is available on all " +
                    "platforms and is our standard", e);
        }

        return null;
    }

    /**
     * Returns the secret key used in AES/CBC/PKCS5PADDING encryption and decryption.
     */
    public SecretKey getKey() {
        // Lookup order is the cached key, then the keystore file, then a new key. A new key is
        // stored so that later runs can decrypt earlier data.
        if (mSecretKey == null) {
            mSecretKey = (SecretKey) getKeyFromKeyStore(ALIAS_KEY);
        }

        if (mSecretKey == null) {
            mSecretKey = generateKey();

            if (mSecretKey != null) {
                putSecretKeyInKeyStore(ALIAS_KEY, mSecretKey);
            }
        }

        return mSecretKey;
    }

    /**
     * Fetches the secret key from the keystore if it exists.
     *
     * @param keyName name of the the key stored in the keystore.
     * @return A Key object containing the secret key (null otherwise).
     */
    public Key getKeyFromKeyStore(String keyName) {
        KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            return null;
        }

        try {
            return keyStore.getKey(keyName, getKeyStorePassword());
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            log.getValue().e(TAG, "Unable to properly fetch the key from the keystore", e);
            return null;
        }
    }

    /**
     * Invalidates all of the singleton properties associated with this class.
     */
    public void invalidate() {
        // Only cached state is cleared; the keystore file is left as is.
        synchronized (this) {
            mKeyStore = null;
            mSecretKey = null;
            mSecretKeySpec = null;
        }
    }

    /**
     * A synchronized getter for the keystore that loads it from the keystore file, creating the file if needed.
     *
     * @param retryCount the number of previous attempts to create the keystore, up to max.
     * @return the instance KeyStore instance.
     */
    private synchronized KeyStore getKeyStore(int retryCount) {
        if (mKeyStore == null) {
            try {
                mKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            } catch (KeyStoreException e) {
                log.getValue().e(TAG, "Key store not properly initialized, unable to fetch keys", e);
                return null;
            }

            try (FileInputStream fis = new FileInputStream(mKeystoreName.get())) {
                mKeyStore.load(fis, getKeyStorePassword());
            } catch (FileNotFoundException | EOFException e) {
                if (retryCount < MAX_RECOVERY_ATTEMPTS) {
                    log.getValue().w(TAG, "Key store file does not exist yet, creating it and calling " +
                            "again at depth: " + retryCount);
                    generateKeyStoreFile();
                    // Reset so the recursive call enters the loading branch again instead of
                    // returning the unloaded instance.
                    mKeyStore = null; // invalidate corrupted or in-progress instance
                    return getKeyStore(retryCount + 1);
                } else {
                    invalidate();
                    return null;
                }
            } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
                // Other load errors, such as a wrong password, do not recreate the file and return
                // null.
                log.getValue().e(TAG, "Key store not properly initialized, unable to fetch keys", e);

                invalidate();
                return null;
            }
        }
        return mKeyStore;
    }

    // Loaded lazily when getInstance is first called
    public static class SingletonHelper {
        /**
         * Created on the first getInstance call; JVM class initialization makes this creation
         * happen only once, even across threads.
         */
        private static final CryptoUtils INSTANCE = new CryptoUtils();

        private SingletonHelper() {
        }
    }

    /**
     * Supplies a value each time get() is called.
     */
    public interface Provider<T>
    {
        T get();
    }
}
