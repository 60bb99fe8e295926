/*
 * Keeps playback records as an encrypted JSON array in SharedPreferences, using
 * PlaybackRecordCipher and a key held in the Android Keystore.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.KeyStore;

import org.json.JSONArray;

/**
 * Loads and clears the encrypted video playback records.
 */
public abstract class PlaybackRecordStore {
    public static final PlaybackRecordCipher crypto = new PlaybackRecordCipher();

    /**
     * Removes both the plain and the encrypted entries. Keystore errors are ignored, so the
     * preferences are cleared even when the key cannot be deleted.
     */
    public static void clearRecords(SharedPreferences sharedPreferences) {
        sharedPreferences.edit()
            .remove("records")
            .remove("records_encrypted_v1")
            .apply();
        // Drop the key that encrypted the records
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("fileone_video_playback_records_v1")) {
                keyStore.deleteEntry("fileone_video_playback_records_v1");
            }
        } catch (Exception ignored) {
        }
    }

    public static JSONArray loadRecords(SharedPreferences sharedPreferences) {
        // An entry under "records" is deleted without being read; only the encrypted entry is
        // loaded.
        if (sharedPreferences.contains("records")) {
            sharedPreferences.edit().remove("records").apply();
        }
        String value = sharedPreferences.getString("records_encrypted_v1", null);
        if (TextUtils.isEmpty(value)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(crypto.decrypt(value));
        } catch (Exception ignored) {
            clearRecords(sharedPreferences);
            return new JSONArray();
        }
    }
}
