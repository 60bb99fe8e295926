package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialStore {

    private static final String PREFS_NAME = "webdav_credentials_keystore_v1";
    private static final String KEY_ENVELOPE = "credential_envelope";
    private static final String KEY_ALIAS = "fileone_webdav_credentials_v1";
    public static final byte[] ASSOCIATED_DATA = (PREFS_NAME + '\u0000' + "credential_envelope" + '\u0000' + '1').getBytes(StandardCharsets.UTF_8);
    public final Context context;
    public final SecureRandom random = new SecureRandom();

    public CredentialStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    public static void deleteKey() {
        try {
	    KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            if (keystore.containsAlias(KEY_ALIAS)) {
                keystore.deleteEntry(KEY_ALIAS);
            }
        } catch (Exception e) {
            /* Ignored. */
        }
    }

    public static SecretKey getOrCreateKey()
	throws IOException,
	       InvalidAlgorithmParameterException,
	       KeyStoreException,
	       NoSuchAlgorithmException,
	       NoSuchProviderException,
	       UnrecoverableKeyException,
	       CertificateException {
        KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
        keystore.load(null);
        Key key = keystore.getKey(KEY_ALIAS, null);
        SecretKey secretKey = key instanceof SecretKey ? (SecretKey)key : null;
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
						  KEY_ALIAS,
						  KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
	    .setBlockModes("GCM")
	    .setEncryptionPaddings("NoPadding")
	    .setKeySize(256)
	    .build();
        generator.init(spec);
        return generator.generateKey();
    }

    public final synchronized boolean clearStore() {
        SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, 0);
        try {
            if (preferences.edit().remove(KEY_ENVELOPE).commit()) {
                deleteKey();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public final synchronized String getCredential(String str) {
        JSONObject loadCredentials;
        if (str == null || (loadCredentials = loadCredentials()) == null) {
            return null;
        }
        return loadCredentials.optString(str, null);
    }

    public final synchronized boolean putCredential(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        JSONObject loadCredentials = loadCredentials();
        if (loadCredentials == null) {
            loadCredentials = new JSONObject();
        }
        try {
            loadCredentials.put(key, value);
            return saveCredentials(loadCredentials);
        } catch (JSONException e) {
            return false;
        }
    }

    public final JSONObject loadCredentials() {
        SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, 0);
        String string = preferences.getString(KEY_ENVELOPE, null);
        if (string == null) {
            return null;
        }
        try {
	    KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
            keystore.load(null);
            Key key = keystore.getKey(KEY_ALIAS, null);
            SecretKey secretKey = key instanceof SecretKey ? (SecretKey)key : null;
            if (secretKey != null) {
                byte[] plaintext = AppContextHolder.decryptAesGcm(secretKey, Base64.decode(string, 2), ASSOCIATED_DATA);
                return new JSONObject(new String(plaintext, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                if (preferences.edit().remove(KEY_ENVELOPE).commit()) {
                    deleteKey();
                }
                return null;
            } catch (Exception ignored) {
                return null;
            }
        }
        try {
            if (preferences.edit().remove(KEY_ENVELOPE).commit()) {
                deleteKey();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public final synchronized boolean removeCredential(String key) {
        if (key == null) {
            return false;
        }
        JSONObject loadCredentials = loadCredentials();
        if (loadCredentials == null) {
            loadCredentials = new JSONObject();
        }
        loadCredentials.remove(key);
        return loadCredentials.length() == 0 ? clearStore() : saveCredentials(loadCredentials);
    }

    public final boolean saveCredentials(JSONObject jSONObject) {
        Context context = this.context;
        SecureRandom secureRandom = this.random;
        byte[] associatedData = ASSOCIATED_DATA;
        byte[] bytes = jSONObject.toString().getBytes(StandardCharsets.UTF_8);
        try {
            String encode = Base64.encodeToString(AppContextHolder.encryptAesGcm(getOrCreateKey(), bytes, associatedData, secureRandom), 2);
            return context.getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_ENVELOPE, encode).commit();
        } catch (Exception e) {
            deleteKey();
            try {
                String encode2 = Base64.encodeToString(AppContextHolder.encryptAesGcm(getOrCreateKey(), bytes, associatedData, secureRandom), 2);
                return context.getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_ENVELOPE, encode2).commit();
            } catch (Exception e2) {
                return false;
            }
        }
    }
}
