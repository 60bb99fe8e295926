/*
 * Stores cloud connection records as one versioned JSON document in shared preferences, and their
 * credentials in a separate credential store. Credentials are written first, and the old
 * credentials are restored when the list write fails, which keeps the two stores consistent. Every
 * read parses the stored JSON afresh into an ordered map keyed by connection id, and every write
 * replaces the whole document. A persisted generation counter issues one-shot authorization
 * tokens: nextAuthorization hands one out, addConnectionIfAuthorized consumes it, and batches or
 * invalidation cancel it. Most operations synchronize on the repository.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudConnectionRepository {
    /**
     * Guards first creation of the shared instance in getInstance.
     */
    public static final Object lock = new Object();
    public static volatile CloudConnectionRepository instance;
    public final SharedPreferences preferences;
    public final CloudCredentialStore storage;
    /**
     * Number of beginBatch calls not yet matched by endBatch; while it is above zero no
     * authorization token can be issued.
     */
    public int batchDepth;
    /**
     * Counter moved forward on every issue or clearing of a token; it wraps from Long.MAX_VALUE to
     * 1 and is persisted under authorization_generation.
     */
    public long authorizationGeneration;
    /**
     * Token currently allowed to add a connection, or -1 when none is active.
     */
    public long activeAuthorization = -1L;

    public CloudConnectionRepository(SharedPreferences preferences, CloudCredentialStore storage) {
        if (preferences == null) {
            Log2.error("Cloud repository storage is missing");
            throw null;
        }
        this.preferences = preferences;
        this.storage = storage;
        // A negative stored generation is clamped to 0; the active token is restored as stored, so
        // it stays valid across a restart.
        authorizationGeneration = Math.max(0L, preferences.getLong("authorization_generation", 0L));
        activeAuthorization = preferences.getLong("active_authorization", -1L);
    }

    /**
     * Double-checked locking: the volatile read skips the lock once an instance exists, and the
     * second read inside the lock stops two threads from each building a repository.
     */
    public static CloudConnectionRepository getInstance(Context context) {
        CloudConnectionRepository cloudConnectionRepository = instance;
        if (cloudConnectionRepository == null) {
            Object obj = lock;
            synchronized (obj) {
                cloudConnectionRepository = instance;
                if (cloudConnectionRepository == null) {
                    // Prefers the application context and falls back to the given one when that is
                    // null; the preferences file opens in private mode (0).
                    Context appContext = context.getApplicationContext();
                    if (appContext == null) {
                        appContext = context;
                    }
                    cloudConnectionRepository = new CloudConnectionRepository(appContext.getSharedPreferences("cloud_connections_v1", 0), new CloudCredentialStore(appContext, 0));
                    instance = cloudConnectionRepository;
                }
            }
        }
        return cloudConnectionRepository;
    }

    public synchronized List<CloudConnection> getConnections() {
        // Returns a read-only snapshot in stored order; later changes to storage are not reflected
        // in it.
        return Collections.unmodifiableList(new ArrayList<CloudConnection>(loadConnections().values()));
    }

    public synchronized CloudConnection getConnection(String id) {
        // A null id returns null without reading storage.
        return id == null ? null : loadConnections().get(id);
    }

    public synchronized void beginBatch() {
        // Starting a batch cancels any outstanding token, so a token issued before the batch
        // cannot be used inside or after it.
        ++batchDepth;
        clearActiveAuthorization();
    }

    public synchronized void endBatch() {
        // An unmatched endBatch is ignored, so the depth never goes below zero; closing a batch
        // clears the active token again.
        if (batchDepth == 0) {
            return;
        }
        clearActiveAuthorization();
        --batchDepth;
    }

    public final synchronized long nextAuthorization() {
        if (batchDepth != 0) {
            return -1L;
        }
        long valueAtomic = authorizationGeneration;
        // Example: generation 5 gives token 6; Long.MAX_VALUE wraps to 1 instead of overflowing to
        // a negative value.
        long next = valueAtomic != Long.MAX_VALUE ? valueAtomic + 1L : 1L;
        // Both values are committed together; if the commit fails, no token is issued and the
        // in-memory fields stay unchanged.
        if (!preferences.edit().putLong("authorization_generation", next).putLong("active_authorization", next).commit()) {
            return -1L;
        }
        authorizationGeneration = next;
        activeAuthorization = next;
        return next;
    }

    /**
     * Cancels the active token by moving the generation forward and storing -1 as active. The
     * in-memory fields advance whether or not the commit succeeds, and only the return value
     * reports it. It takes no lock itself; beginBatch, endBatch, invalidateAuthorization and
     * addConnectionIfAuthorized call it while holding the lock.
     */
    public boolean clearActiveAuthorization() {
        long valueAtomic = authorizationGeneration;
        long next = valueAtomic != Long.MAX_VALUE ? valueAtomic + 1L : 1L;
        boolean committed = preferences.edit().putLong("authorization_generation", next).putLong("active_authorization", -1L).commit();
        authorizationGeneration = next;
        activeAuthorization = -1L;
        return committed;
    }

    /**
     * Cancels the token only if it is the active one, so a stale or negative token cannot clear a
     * newer one.
     */
    public final synchronized void invalidateAuthorization(long authorization) {
        if (authorization < 0L) {
            return;
        }
        if (authorization != activeAuthorization) {
            return;
        }
        clearActiveAuthorization();
    }

    /**
     * Saves the credentials, or removes them when they are null, before writing the list. A
     * credential write failure returns false with the list untouched. If the list write fails, the
     * previous credentials, or their absence, are restored and false is returned.
     */
    public final boolean addConnection(CloudConnection connection, AccountEntry credentials) {
        synchronized (this) {
            AccountEntry existingCredentials;
            LinkedHashMap<String, CloudConnection> connections = this.loadConnections();
            // An existing record with the same provider and accountId is replaced in place: its id
            // and alias are kept, reconnectRequired resets to false, and the LinkedHashMap keeps
            // its original position.
            CloudConnection cloudConnection = findConnection(connection.provider, connection.accountId);
            if (cloudConnection != null) {
                connection = new CloudConnection(cloudConnection.id, connection.provider, connection.name, connection.accountId, connection.accountLabel, connection.rootItemId, false, cloudConnection.alias);
            }
            existingCredentials = storage.loadCredential(connection);
            AccountEntry credentials1 = credentials;
            boolean saved = credentials1 == null ? storage.removeCredential(connection) : storage.saveCredential(connection, credentials1);
            if (!saved) {
                return false;
            }
            LinkedHashMap<String, CloudConnection> updated = new LinkedHashMap<String, CloudConnection>(connections);
            updated.put(connection.id, connection);
            boolean saved1 = this.saveConnections(updated);
            if (!saved1) {
                if (existingCredentials == null) storage.removeCredential(connection);
                else storage.saveCredential(connection, existingCredentials);
                return false;
            }
            return true;
        }
    }

    public final boolean addConnectionIfAuthorized(CloudConnection connection, AccountEntry credentials, long authorization) {
        synchronized (this) {
            // The token must match both the current generation and the active token, and no batch
            // may be open. Example: nextAuthorization returns 6; the first call with 6 passes and
            // moves the generation to 7, so a second call with 6 fails.
            boolean valid = this.batchDepth == 0 && authorization == this.authorizationGeneration && authorization == this.activeAuthorization;
            if (!valid) {
                return false;
            }
            // The token is consumed before the add, so it stays spent even if addConnection then
            // fails.
            if (!this.clearActiveAuthorization()) {
                return false;
            }
            return this.addConnection(connection, credentials);
        }
    }

    public final AccountEntry getCredentials(String connectionId) {
        synchronized (this) {
            // Unknown or null ids return null before the credential store is touched.
            CloudConnection connection = this.getConnection(connectionId);
            if (connection == null) {
                return null;
            }
            return storage.loadCredential(connection);
        }
    }

    public final synchronized void markReconnectRequired(String connectionId) {
        // An unknown id is a no-op, and the save result is not reported.
        LinkedHashMap connections = loadConnections();
        CloudConnection connection = (CloudConnection) connections.get(connectionId);
        if (connection == null) {
            return;
        }
        connections.put(connectionId, connection.withReconnectRequired(true));
        saveConnections(connections);
    }

    public final synchronized boolean flagReconnectRequired(ProviderType provider) {
        boolean allSucceeded = true;
        LinkedHashMap connections = loadConnections();
        // A null provider means every connection: the whole credential store is cleared first, and
        // if that fails nothing is flagged and false is returned. A non-null provider skips the
        // clear.
        boolean credentialsCleared = (provider != null || storage.clearAll());
        if (credentialsCleared) {
            Iterator it = connections.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                CloudConnection connection = (CloudConnection) entry.getValue();
                if (provider == null || connection.provider == provider) {
                    entry.setValue(connection.withReconnectRequired(true));
                    // With a provider, each matching connection's credential is removed one by
                    // one; a failed removal makes the result false, but the flags are still saved.
                    if (provider != null && !storage.removeCredential(connection)) {
                        allSucceeded = false;
                    }
                }
            }
            return saveConnections(connections) && allSucceeded;
        } else {
            return false;
        }
    }

    public final synchronized boolean removeConnection(String connectionId) {
        LinkedHashMap connections = loadConnections();
        // A missing id counts as already removed and returns true.
        CloudConnection connection = (CloudConnection) connections.remove(connectionId);
        if (connection == null) {
            return true;
        }
        AccountEntry credentials = storage.loadCredential(connection);
        // Credential removal comes first; if the list write then fails, the loaded credential is
        // put back so the record keeps it.
        if (!storage.removeCredential(connection)) {
            return false;
        }
        boolean saved = saveConnections(connections);
        if (!saved && credentials != null) {
            storage.saveCredential(connection, credentials);
        }
        return saved;
    }

    public final boolean setAlias(String id, String newAlias) {
        synchronized (this) {
            LinkedHashMap<String, CloudConnection> connections = this.loadConnections();
            CloudConnection connection = connections.get(id);
            // Rejects an unknown id and a null or whitespace-only alias; the alias is stored as
            // given, not trimmed.
            boolean saved = connection != null && newAlias != null && !newAlias.trim().isEmpty();
            if (!saved) {
                return false;
            }
            connections.put(id, new CloudConnection(connection.id, connection.provider, connection.name, connection.accountId, connection.accountLabel, connection.rootItemId, connection.reconnectRequired, newAlias));
            return this.saveConnections(connections);
        }
    }

    /**
     * Returns the first match in stored order, or null.
     */
    public CloudConnection findConnection(ProviderType provider, String accountId) {
        synchronized (this) {
            Iterator<CloudConnection> connections = loadConnections().values().iterator();
            while (connections.hasNext()) {
                CloudConnection connection = connections.next();
                if (connection.provider == provider && connection.accountId.equals(accountId)) {
                    return connection;
                }
            }
            return null;
        }
    }

    /**
     * Builds a new map on every call, so callers may change it freely before saving. Missing or
     * empty data, unparsable JSON, a version other than 1, or no items array each yield an empty
     * map.
     */
    public LinkedHashMap<String, CloudConnection> loadConnections() {
        LinkedHashMap<String, CloudConnection> linkedHashMap = new LinkedHashMap<String, CloudConnection>();
        String jsonConnections = preferences.getString("connections", null);
        if (jsonConnections == null || jsonConnections.isEmpty()) {
            return linkedHashMap;
        }
        try {
            JSONObject object = new JSONObject(jsonConnections);
            if (object.optInt("version", -1) != 1) {
                return linkedHashMap;
            }
            JSONArray list = object.optJSONArray("items");
            if (list == null) {
                return linkedHashMap;
            }
            for (int index = 0; index < list.length(); ++index) {
                JSONObject entry = list.optJSONObject(index);
                if (entry != null) {
                    try {
                        // Entries lacking a required field or naming an unknown provider are
                        // skipped. accountLabel and alias default to an empty string and
                        // reconnectRequired to false. A repeated id keeps the later record at the
                        // first one's position.
                        CloudConnection connection = new CloudConnection(entry.getString("id"),
                                ProviderType.valueOf(entry.getString("provider")), entry.getString("name"),
                                entry.getString("accountId"), entry.optString("accountLabel", ""),
                                entry.getString("rootItemId"), entry.optBoolean("reconnectRequired", false), entry.optString("alias", ""));
                        linkedHashMap.put(connection.id, connection);
                    } catch (JSONException | RuntimeException ignored) {
                    }
                }
            }
            return linkedHashMap;
        } catch (JSONException ignored) {
            return linkedHashMap;
        }
    }

    /**
     * Rewrites the whole document as version 1, with items in map order, using a synchronous
     * commit.
     */
    public boolean saveConnections(LinkedHashMap<String, CloudConnection> connections) {
        JSONObject object = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            object.put("version", 1);
            for (CloudConnection connection : connections.values()) {
                JSONObject entry = new JSONObject();
                entry.put("id", connection.id);
                entry.put("provider", connection.provider.name());
                entry.put("name", connection.name);
                entry.put("accountId", connection.accountId);
                entry.put("accountLabel", connection.accountLabel);
                entry.put("rootItemId", connection.rootItemId);
                entry.put("reconnectRequired", connection.reconnectRequired);
                entry.put("alias", connection.alias);
                list.put(entry);
            }
            object.put("items", list);
            boolean saved = preferences.edit().putString("connections", object.toString()).commit();
            if (saved) {
                // The network section is rebuilt only after a successful commit.
                CloudSourceManager.rebuildNetworkSection();
            }
            return saved;
        } catch (JSONException ignored) {
            return false;
        }
    }
}
