package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembers resumable uploads so an interrupted one can go on where it stopped. A checkpoint is
 * keyed by provider, connection, target folder, name, size and SHA-256 of the spooled file, and
 * holds the upload session (URL or id) and the accepted offset; a finished upload is kept as a
 * checkpoint without session. Each connection has a generation: clearing the connection moves it
 * on, and a save or lookup made under an older generation is ignored.
 */
public final class UploadSessionStore {
    private static final Map<String, Long> GENERATIONS = new ConcurrentHashMap<>();
    private final SharedPreferences preferences;

    public UploadSessionStore(Context context) {
        this.preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences("cloud_upload_sessions_v1", 0)
                : context.getSharedPreferences("cloud_upload_sessions_v1", 0);
    }

    /** The current generation of a connection's uploads; it starts at 1. */
    public static long generation(String connectionId) {
        return GENERATIONS.computeIfAbsent(connectionId, id -> 1L);
    }

    /** Lower-case hex SHA-256 of the file's bytes. */
    public static String checksumOf(File file) {
        try (InputStream input = new FileInputStream(file)) {
            return hashOf(input);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Lower-case hex SHA-256 of everything left in the stream; the stream is not closed. Read
     * failures are rethrown undeclared.
     */
    public static String hashOf(InputStream input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[65536];
        int read;
        try {
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /** The stored checkpoint for this upload, or null when there is none or generation is stale. */
    public synchronized SessionCheckpoint findCheckpoint(ProviderType provider, String connectionId, String parentId,
                                                         String name, long size, String checksum, long generation) {
        if (generation != generation(connectionId)) {
            return null;
        }
        String stored = preferences.getString(key(provider, connectionId, parentId, name, size, checksum), null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(stored);
            return new SessionCheckpoint(entry.getLong("offset"), entry.getString("session"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores the session and the offset the service has accepted. */
    public synchronized boolean saveCheckpoint(ProviderType provider, String connectionId, String parentId,
                                               String name, long size, String checksum, String session,
                                               long offset, long generation) {
        if (generation != generation(connectionId)) {
            return false;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("connection", connectionId);
            entry.put("session", session == null ? "" : session);
            entry.put("offset", offset);
            return preferences.edit()
                    .putString(key(provider, connectionId, parentId, name, size, checksum), entry.toString())
                    .commit();
        } catch (JSONException e) {
            return false;
        }
    }

    /** Records that this upload finished: a checkpoint at the full size, with no session. */
    public boolean updateCheckpoint(ProviderType provider, String connectionId, String parentId, String name,
                                    long size, String checksum, long generation) {
        return saveCheckpoint(provider, connectionId, parentId, name, size, checksum, "", size, generation);
    }

    public synchronized boolean clearSession(ProviderType provider, String connectionId, String parentId,
                                             String name, long size, String checksum, long generation) {
        if (generation != generation(connectionId)) {
            return false;
        }
        return preferences.edit().remove(key(provider, connectionId, parentId, name, size, checksum)).commit();
    }

    /** Drops every checkpoint of the connection and starts a new generation. */
    public synchronized boolean clearCheckpoint(String connectionId) {
        GENERATIONS.merge(connectionId, 2L, (old, ignored) -> old + 1L);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                if (connectionId.equals(new JSONObject(String.valueOf(entry.getValue())).optString("connection"))) {
                    editor.remove(entry.getKey());
                }
            } catch (JSONException e) {
                editor.remove(entry.getKey());
            }
        }
        return editor.commit();
    }

    private static String key(ProviderType provider, String connectionId, String parentId, String name, long size,
                              String checksum) {
        return provider.name() + '\u0000' + connectionId + '\u0000' + parentId + '\u0000' + name + '\u0000' + size
                + '\u0000' + checksum;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
