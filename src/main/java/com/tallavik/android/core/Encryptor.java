/*
 * Encrypts and decrypts short strings with AES. Encrypt and Decrypt share one key built by key()
 * and one layout: the IV followed by the cipher text, Base64 encoded without line breaks. Decrypt
 * undoes exactly what Encrypt produces.
 */
package com.tallavik.android.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the credentials (OAuth tokens, saved login) that the SDK keeps in the AccountManager and preferences. */
public class Encryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "com.tallavik.android.core.Encryptor";
    private static final int IV_LENGTH = 16;

    private Encryptor() {
    }

    /** Base64 of a random IV followed by the AES cipher text of the UTF-8 text. */
    public static String Encrypt(String text) throws UnsupportedEncodingException {
        try {
            // A fresh random IV on each call makes two encryptions of the same text differ. PKCS5
            // padding rounds the UTF-8 length up to the next multiple of 16, with at least 16. For
            // example, "hello" (5 bytes) gives 16 bytes of cipher text, 32 bytes in all and 44
            // Base64 characters.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String Decrypt(String encrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] in;
        try {
            in = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException(e);
        }
        // Any Encrypt output is at least 32 bytes (IV plus one block), so 16 bytes or fewer cannot
        // hold cipher text. A wrong key or damaged data fails later in doFinal.
        if (in.length <= IV_LENGTH)
            throw new GeneralSecurityException("encrypted text too short");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    private static SecretKeySpec key() throws GeneralSecurityException, UnsupportedEncodingException {
        // SHA-256 of the constant seed gives 32 bytes; the first 16 form an AES-128 key, identical
        // on every call.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
