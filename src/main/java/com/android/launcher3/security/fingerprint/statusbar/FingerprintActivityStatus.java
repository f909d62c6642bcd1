/*
 * Shows a fingerprint prompt. onCreate checks four things in a fixed order: a sensor, the
 * USE_FINGERPRINT permission, an enrolled fingerprint and a secure lock screen. The first one that
 * fails has its reason written into the error text. When every check passes, createKey makes an
 * AES/CBC/PKCS7 key in the Android keystore under a fixed alias, and initCipher loads that key
 * into an encrypt-mode cipher. The cipher is then wrapped in a CryptoObject and handed to
 * FingerprintAuthenticator. createKey assigns the shared keyStore field that initCipher reads, so
 * createKey must run first. Window focus changes are reported to Launcher.
 */
package com.android.launcher3.security.fingerprint.statusbar;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import unnamed.BaseActivity;
import unnamed.FingerprintAuthenticator;

public class FingerprintActivityStatus extends BaseActivity {

    /**
     * Assigned in createKey and read again in initCipher. It stays unassigned if the provider
     * lookup fails, because that exception is only printed.
     */
    private KeyStore keyStore;
    /**
     * Built by initCipher in encrypt mode. onCreate wraps it in the CryptoObject that fingerprint
     * authentication runs against.
     */
    private Cipher cipher;
    private TextView errorView;

    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {

        try {

            // The provider name AndroidKeyStore selects the platform keystore. A failure here is
            // printed rather than thrown.
            keyStore = KeyStore.getInstance("AndroidKeyStore");

        } catch (Exception e) {

            e.printStackTrace();
        }

        KeyGenerator keyGenerator;

        try {

            // The generator uses the same provider, so the generated key is stored in the Android
            // keystore under the alias given below.
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {

            throw new RuntimeException("Failed to get KeyGenerator instance", e);

        }

        try {

            // A KeyStore must be loaded before use. The Android keystore takes no input stream,
            // hence null.
            keyStore.load(null);
            // The alias and the CBC/PKCS7 settings must match what initCipher reads and requests.
            // Requiring user authentication means the key cannot be used until the user
            // authenticates.
            keyGenerator.init(new

                    // Specify the operation(s) this key can be used for
                    KeyGenParameterSpec.Builder("FlickLauncherStatus", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException  exc) {

            throw new RuntimeException(exc);

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {

        try {

            // Builds the transformation "AES/CBC/PKCS7Padding", matching the block mode and
            // padding the key was generated with.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {

            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {

            keyStore.load(null);

            SecretKey key;

            // Android keystore entries take no password, so null is passed. The cast holds because
            // the alias was generated as an AES secret key.
            key = (SecretKey) keyStore.getKey("FlickLauncherStatus", null);

            // If the key has been permanently invalidated, for example by a change to the enrolled
            // fingerprints or the lock screen, this throws KeyPermanentlyInvalidatedException
            // instead of an ordinary init failure.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;

        } catch (KeyPermanentlyInvalidatedException e) {

            // Returning false makes onCreate skip authentication, and no message is written to the
            // error view.
            return false;

        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {

            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @Override
    public void onBackPressed() {

        finish();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fingerprint);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

        // Check whether the device has a Fingerprint sensor.
        errorView = (TextView) findViewById(R.id.errorText);

        // The checks are nested, so only the first failing condition sets a message.
        // fingerprintManager is null when the system has no fingerprint service.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            errorView.setText("Your Device does not have a Fingerprint Sensor");

        } else {
            // Checks whether fingerprint permission is set on manifest
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                errorView.setText("Fingerprint authentication permission not enabled");
            } else {
                // Check whether at least one fingerprint is registered
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    errorView.setText("Register at least one fingerprint in Settings");
                } else {
                    // Checks whether lock screen security is enabled or not
                    if (!keyguardManager.isKeyguardSecure()) {
                        errorView.setText("Lock screen security not enabled in Settings");
                    } else {

                        // Order matters: createKey assigns keyStore and stores the key that
                        // initCipher then loads.
                        createKey();
                        if (initCipher()){
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            // The authenticator receives this activity and handles the outcome of
                            // the authentication itself.
                            FingerprintAuthenticator helper = new FingerprintAuthenticator(this);
                            helper.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus){
            // Focus changes go to static Launcher hooks. Only the lost-focus hook receives this
            // activity.
            Launcher.onActivityFocusGained();
        }else {
            Launcher.onActivityFocusLost(this);
        }
    }
}
