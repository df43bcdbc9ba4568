/*
 * Provides a singleton that, when constructed, generates two AES/CBC/PKCS7 keys in the Android
 * keystore that require user authentication, and records whether both were created. checkForFinger
 * returns true only on API 23 and above when those keys exist, the device lock is secure,
 * fingerprint hardware is present with enrolled prints, and a cipher can be initialised for
 * encryption with "default_key". createInstance must run before getinstance.
 */
package com.tallavik.android.ui.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerKeystoreHelper {

    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    private static Context mContext;

    private static FingerKeystoreHelper instance;

    /**
     * Throws a RuntimeException until createInstance has run.
     */
    public static FingerKeystoreHelper getinstance() {
        if (instance != null)
            return instance;
        else
            throw new RuntimeException("please call createInstance first");
    }

    /**
     * The first call wins; later calls keep the original instance and the activity it was built
     * with.
     */
    public static void createInstance(Activity activity) {
        if (instance == null) {
            instance = new FingerKeystoreHelper(activity);
        }
    }

    private FingerKeystoreHelper(Context context) {
        // The activity passed to createInstance is held in a static field for the life of the
        // process.
        mContext = context;

        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,  "AndroidKeyStore");
            // Both aliases are generated each time the constructor runs, with invalidation on new
            // biometric enrollment requested.
            createKey("default_key", true);
            createKey("password_key", true);

            // Reached only when both keys were created without an exception; otherwise
            // checkForFinger returns false on API 23 and above.
            isOkayTouseFinger = true;
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    private boolean isOkayTouseFinger = false;

    public boolean checkForFinger(Context context) {
        boolean finger = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //not implemented
            } else {

                if (!isOkayTouseFinger)
                    return false;

                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                // With no secure lock screen, finger stays false and the cipher check is skipped.
                if (!keyguardManager.isKeyguardSecure()) {
                    //no password set in device

                } else {
                    FingerprintManager fingerprintManager = (FingerprintManager)
                            context.getSystemService(Context.FINGERPRINT_SERVICE);

                    finger = (fingerprintManager.isHardwareDetected()
                            && fingerprintManager.hasEnrolledFingerprints());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (finger ) {
                            //valid finger is added in device
                        } else {
                            //no finger is added in device
                            finger = false;
                        }
                    } else {
                        finger = false;
                    }
                }
                // A key invalidated by new enrollment raises KeyPermanentlyInvalidatedException, a
                // subclass of InvalidKeyException, which the catch turns into false.
                if (finger) {
                    try {
                        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);

                        SecretKey key = (SecretKey) mKeyStore.getKey("default_key",
                                null);
                        cipher.init(Cipher.ENCRYPT_MODE, key);
                        System.out.print("");
                        finger = true;
                    } catch (UnrecoverableEntryException | InvalidKeyException | KeyStoreException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                        finger = false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return finger;
    }

    /**
     * Loads the keystore and builds a spec for encrypt/decrypt with CBC, PKCS7 padding and user
     * authentication required. The biometric-invalidation flag is applied only on API 24 and
     * above. Checked exceptions are rethrown unchanged to the constructor.
     */
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) throws CertificateException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, IOException {
        KeyGenParameterSpec.Builder builder = null;
        try {
            // AndroidKeyStore must be loaded, with a null parameter, before keys can be generated
            // into it.
            mKeyStore.load(null);
            builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            throw e;
        }
    }
}
