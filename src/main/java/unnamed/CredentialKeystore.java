package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collection;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;

/**
 * Android Keystore key and envelope helpers of the saved SMB credentials: the credential list is
 * kept AES-GCM encrypted in the preferences file smb_credentials_keystore_v1 under
 * credential_envelope, with a 256-bit key under the alias fileone_smb_credentials_v1.
 */
public final class CredentialKeystore {
    public static final String PREFS_NAME = "smb_credentials_keystore_v1";
    public static final String KEY_ENVELOPE = "credential_envelope";
    public static final String KEY_ALIAS = "fileone_smb_credentials_v1";
    /** Guards the envelope and its key alias. */
    public static final Object lock = new Object();
    public static final byte[] associatedData = (PREFS_NAME + '\u0000' + KEY_ENVELOPE + '\u0000' + '1').getBytes(StandardCharsets.UTF_8);
    public static final SecureRandom random = new SecureRandom();

    public static SecretKey getOrCreateSecretKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /** Deletes the keystore entry; failures are ignored. */
    public static void deleteKeyAlias(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch (Exception ignored) {
        }
    }

    /** Removes the plain-text password key that older versions kept beside the server list. */
    public static void deleteLegacyPreferences(Context context) {
        ObjectUtils.remove(context, "KEY:SMB:SERVERS:PASS");
    }

    public static String toJsonArray(Collection values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array.toString();
    }

    /** Removes the envelope, then its key; true when the removal was committed. */
    public static boolean clearStoredCredentials(Context context) {
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        synchronized (lock) {
            boolean removed = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_ENVELOPE).commit();
            if (removed) {
                deleteKeyAlias(KEY_ALIAS);
            }
            return removed;
        }
    }
}
