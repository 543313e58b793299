/*
 * Encrypts a string into Base64 of the IV, the AES-CBC ciphertext and an HMAC-SHA256 tag over
 * both. One PBKDF2 run yields both keys, salted with 16 random bytes stored in SharedPreferences
 * under the given name. Keys are derived on the first ensureKeys or encrypt call and then cached.
 * One lock guards key setup and the shared Cipher, Mac and SecureRandom instances, which hold
 * state between calls.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.linecorp.android.security.encryption.EncryptionException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts Strings with AES/CBC and appends an HMAC-SHA256 of IV and ciphertext.
 * Keys are derived from device-specific data and a stored random salt.
 */
@WorkerThread
public final class StringEncryptor {
    /**
     * Names the SharedPreferences file that holds the salt. A different name gives a different
     * salt and so different keys.
     */
    @NonNull private final String prefsName;

    // Setup

    private final int iterationCount;

    /**
     * When true, Build.SERIAL becomes part of the password, so the keys depend on it too.
     */
    private boolean includeSerial;

    // Stateful / synchronized

    @NonNull private final Object lock = new Object();

    @NonNull private final SecureRandom random;
    @NonNull private final SecretKeyFactory keyFactory;
    @NonNull private final Cipher cipher;
    @NonNull private final Mac mac;

    /**
     * Stays null until ensureKeys derives the keys, then is reused for every later call on this
     * instance.
     */
    @Nullable private SecretKeyPair keys;

    @SuppressWarnings("deprecation")
    public StringEncryptor(@NonNull String deviceIdPrefsName) {
        this.prefsName = deviceIdPrefsName;
        this.iterationCount = 5000;

        // Enabled by default
        this.includeSerial = true;
        // A missing algorithm is rethrown unchecked, so construction either gets all four engines
        // or fails.
        try {
            // Randomness for salt and IV
            this.random = new SecureRandom();

            // KDF to stretch the password
            this.keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

            // Actual encryption
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // Used for tamper-proofing
            this.mac = Mac.getInstance("HmacSHA256");
        } catch (final NoSuchAlgorithmException | NoSuchPaddingException noSuchAlgorithmException) {
            throw new RuntimeException(noSuchAlgorithmException);
        }
    }

    @NonNull
    private SecretKeyPair deriveKeys(@NonNull Context context) {

        // Gather device-specific bits to create a password.
        final StringBuilder passwordSnippets = new StringBuilder();

        // Model, manufacturer, the optional serial, Android ID and package name are joined without
        // separators. A change to any of them, or to their order, changes both keys.
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        passwordSnippets.append(Build.MODEL);
        passwordSnippets.append(Build.MANUFACTURER);
        if (includeSerial) {
            passwordSnippets.append(Build.SERIAL);
        }
        passwordSnippets.append(androidId);
        passwordSnippets.append(context.getPackageName());

        final byte[] salt;
        final SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        final String saltBase64 = preferences.getString("salt", null);
        // Reusing the stored salt lets the same device derive the same keys across runs. On first
        // use 16 fresh bytes are saved; apply persists them in the background, but the value is
        // visible to readers at once.
        if (!TextUtils.isEmpty(saltBase64)) {
            salt = Base64.decode(saltBase64, Base64.DEFAULT);
        } else {
            salt = new byte[16];
            random.nextBytes(salt);
            final String newSaltBase64 = Base64.encodeToString(salt, Base64.DEFAULT);
            preferences.edit().putString("salt", newSaltBase64).apply();
        }

        // 256 bits x 2 for AES+HMAC.
        final PBEKeySpec keySpec = new PBEKeySpec(passwordSnippets.toString().toCharArray(), salt,
                iterationCount, 256 * 2);

        final byte[] key;
        try {
            key = keyFactory.generateSecret(keySpec).getEncoded();
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        }

        // The 64-byte PBKDF2 output is split: bytes 0 to 31 form the AES-256 key and bytes 32 to
        // 63 form the HMAC key.
        final SecretKey aesKey = new SecretKeySpec(Arrays.copyOfRange(key, 0, 32),
                "AES");
        final SecretKey hmacKey = new SecretKeySpec(Arrays.copyOfRange(key, 32, key.length),
                "HmacSHA256");

        return new SecretKeyPair(aesKey, hmacKey);
    }

    @NonNull
    public final String encrypt(@NonNull Context context, @NonNull String plaintext) {
        // The whole operation holds the lock because cipher, mac and random are shared and change
        // state on each use.
        synchronized (lock) {
            ensureKeys(context);
            try {
                final byte[] plaintextBytes = plaintext.getBytes("UTF-8");

                // Random IV goes to start of buffer
                final int ivLength = cipher.getBlockSize();
                // The IV is one cipher block, 16 bytes for AES, and is random on every call, so
                // equal plaintexts give different outputs.
                final byte[] iv = new byte[ivLength];
                random.nextBytes(iv);
                final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

                // Encrypt the data.
                cipher.init(Cipher.ENCRYPT_MODE, keys.encryptionKey, ivParameterSpec);
                final byte[] encryptedBytes = cipher.doFinal(plaintextBytes);

                // Make room for IV, ciphertext, and MAC
                final byte[] all = new byte[iv.length + encryptedBytes.length + 32];

                // Example layout: a 5-byte plaintext pads to 16 bytes of ciphertext, so the buffer
                // holds 16 bytes of IV, 16 of ciphertext and 32 of MAC, 64 bytes in total.
                int offset = 0;
                System.arraycopy(iv, 0, all, offset, iv.length);
                offset += iv.length;

                System.arraycopy(encryptedBytes, 0, all, offset, encryptedBytes.length);
                offset += encryptedBytes.length;

                // Calculate MAC and append it
                mac.init(keys.macKey);
                // The MAC covers everything before the 32 bytes set aside for the tag.
                mac.update(all, 0, iv.length + encryptedBytes.length);
                final byte[] macBytes = mac.doFinal();
                System.arraycopy(macBytes, 0, all, offset, macBytes.length);

                // Finally, encode.
                return Base64.encodeToString(all, Base64.DEFAULT);
            } catch (BadPaddingException badPaddingException) {
                // Padding failures become EncryptionException; the other checked exceptions below
                // are rethrown as RuntimeException.
                throw new EncryptionException(badPaddingException);
            } catch (UnsupportedEncodingException | InvalidKeyException |
                    IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Derivation runs 5000 PBKDF2 iterations, so only the first call is slow. Later calls find
     * keys already set and return.
     */
    public final void ensureKeys(@NonNull Context context) {
        synchronized (lock) {
            if (keys == null) {
                keys = deriveKeys(context);
            }
        }
    }

    /**
     * Holds the two halves of the derived key, which cannot change once built.
     */
    private static final class SecretKeyPair {
        @NonNull private final SecretKey encryptionKey;
        @NonNull private final SecretKey macKey;

        SecretKeyPair(@NonNull SecretKey encryptionKey, @NonNull SecretKey macKey) {
            this.encryptionKey = encryptionKey;
            this.macKey = macKey;
        }
    }
}
