package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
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

import org.json.JSONObject;

public final class DropboxOAuthStore {
    public static final byte[] associatedData = "dropbox_oauth_pending_v1\u0000pending\u00001".getBytes(StandardCharsets.UTF_8);
    public final Context context;
    public final SecureRandom random = new SecureRandom();

    public final synchronized PendingAuth consumePendingAuth() {
        SharedPreferences prefs = this.context.getSharedPreferences("dropbox_oauth_pending_v1", 0);
        String encoded = prefs.getString("pending", null);
        prefs.edit().remove("pending").commit();
        if (encoded == null) {
            return null;
        }
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            Key key = instance.getKey("fileone_dropbox_oauth_pending_v1", null);
            SecretKey secretKey = null;
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            }
            if (secretKey != null) {
                JSONObject json = new JSONObject(new String(AppContextHolder.decryptAesGcm(secretKey, Base64.decode(encoded, 2), associatedData), StandardCharsets.UTF_8));
                String state = json.getString("state");
                String verifier = json.getString("verifier");
                long createdAt = json.getLong("createdAt");
                PendingAuth pendingAuth = new PendingAuth(new PkceSession(createdAt, state, verifier), json.optString("connectionId", ""), json.optString("recoveryId", ""), json.optLong("authorizationGeneration", -1L));
                return pendingAuth;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        instance.load(null);
        Key key = instance.getKey("fileone_dropbox_oauth_pending_v1", null);
        SecretKey secretKey = null;
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("fileone_dropbox_oauth_pending_v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
        keyGenerator.init(spec);
        return keyGenerator.generateKey();
    }

    public DropboxOAuthStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        this.context = context;
    }
}
