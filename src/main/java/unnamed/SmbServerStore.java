/*
 * Keeps the saved SMB servers and their stored credentials in static collections. It loads them
 * from shared preferences and migrates an older "#"-separated format on first load. Server entries
 * are "name##url" strings. Credentials map normalized host or host/share keys to two-value arrays
 * and are saved as one AES-GCM encrypted JSON envelope under an Android Keystore alias. URL
 * helpers strip the scheme and user info, split out host and share, and parse entries. The add,
 * rename, remove and credential-saving calls hold the class lock, snapshot state, persist it, roll
 * back on failure, and then update sessions, caches and the side navigation.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.manager.NavigationManager;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class SmbServerStore {
    public static final ArrayList serverList = new ArrayList();
    // Server entries, each stored as "name##url"
    public static HashSet servers;
    /**
     * Pending display names keyed by normalized url, filled by putDisplayName; addServer prefers a
     * name found here and removes the key once the server has been saved.
     */
    public static final HashMap displayNames = new HashMap();
    // Credentials keyed by normalized path, "host/share" or host
    public static HashMap credentials;
    /**
     * Last check time in milliseconds per host key from toKey; isRecentlyChecked expires entries
     * lazily, so the map is only trimmed when a stale key is queried.
     */
    public static final HashMap checkTimes = new HashMap();

    public static synchronized void clearCheckTime(String url) {
        String key = toKey(url);
        if (TextUtils.isEmpty((CharSequence) key)) return;
        checkTimes.remove((Object) key);
    }

    public static synchronized boolean isRecentlyChecked(String url) {
        String key = toKey(url);
        if (TextUtils.isEmpty((CharSequence) key)) return false;
        Long checkedAt = (Long) checkTimes.get((Object) key);
        if (checkedAt == null) return false;
        // A check stays recent for 3000 ms; an older entry is removed so the next query for the
        // key also returns false without comparing times.
        if (System.currentTimeMillis() - checkedAt.longValue() > 3000L) {
            checkTimes.remove((Object) key);
            return false;
        }
        return true;
    }

    public static String toKey(String url) {
        if (TextUtils.isEmpty((CharSequence) url)) return null;
        String normalized = url.trim();
        // Adding the scheme makes normalizeUrl strip any "user@" prefix even without a colon,
        // which it only does for scheme-less input when a password part is present.
        if (!isSmbUrl(normalized)) {
            normalized = "smb://".concat(normalized);
        }
        String host = getHost(FileUtils.normalizeTrailingSeparator(normalizeUrl(normalized)));
        if (TextUtils.isEmpty((CharSequence) host)) return null;
        return FileUtils.normalizeTrailingSeparator(host);
    }

    /**
     * Loads from preferences only when either collection has not been created yet, so repeated
     * calls after the first load cost a null check.
     */
    public static synchronized void ensureLoaded(Context context) {
        if (servers == null || credentials == null) load(context);
        new LinkedHashSet(servers);
    }

    public static boolean isSmbUrl(String url) {
        return url != null && url.length() >= 6 && url.regionMatches(true, 0, "smb://", 0, 6);
    }

    public static String buildSmbUrl(String value) {
        if (TextUtils.isEmpty((CharSequence) value)) return null;
        String trimmed = value.trim();
        return isSmbUrl(trimmed) ? "smb://" + FileUtils.stripLeadingSlashes(trimmed.substring(6)) : "smb://" + FileUtils.stripLeadingSlashes(trimmed);
    }

    // Strips the "smb://" scheme and any "user[:password]@" prefix
    public static String normalizeUrl(String url) {
        // Empty or null input is returned unchanged rather than converted to null.
        if (TextUtils.isEmpty((CharSequence) url)) return url;
        String trimmed = url.trim();
        boolean smb = isSmbUrl(trimmed);
        String normalized = smb ? trimmed.substring("smb://".length()) : trimmed;
        if (smb) normalized = FileUtils.stripLeadingSlashes(normalized);
        // The authority ends at the first slash, or at the end when there is no slash, so an "@"
        // inside a later path segment is never treated as user info.
        int slash = normalized.indexOf("/");
        if (slash < 0) slash = normalized.length();
        // Takes the last "@" before the slash, so a password that itself contains "@" stays in the
        // stripped part; a leading slash gives a search from -1, which finds nothing.
        int at = normalized.lastIndexOf("@", slash - 1);
        // An "@" at position 0 means an empty user, and one right before the slash or end means an
        // empty host; both leave the string untouched.
        if (at <= 0 || at >= slash - 1) return normalized;
        String authority = normalized.substring(0, at);
        // With the scheme, any user part is dropped; without it, only a "user:password" form is,
        // so "u:p@nas/s" gives "nas/s" but "u@nas/s" stays as is.
        if (smb || authority.indexOf(":") > 0) return normalized.substring(at + 1);
        return normalized;
    }

    public static String getHost(String url) {
        String normalized = normalizeUrl(url);
        if (TextUtils.isEmpty((CharSequence) normalized)) return null;
        int slash = normalized.indexOf("/");
        return slash > 0 ? normalized.substring(0, slash) : normalized;
    }

    /**
     * Returns the second path segment, for example "nas/share/dir" gives "share" and "nas/" gives
     * an empty string.
     */
    public static String getShare(String url) {
        String normalized = normalizeUrl(url);
        if (TextUtils.isEmpty((CharSequence) normalized)) return null;
        int slash = normalized.indexOf("/");
        // Without a slash the whole string comes back, which equals the host; getCredentialName
        // checks for that case.
        if (slash <= 0) return normalized;
        int nextSlash = normalized.indexOf("/", slash + 1);
        return nextSlash > 0 ? normalized.substring(slash + 1, nextSlash) : normalized.substring(slash + 1);
    }

    /**
     * "##" separates name from url in stored entries, so it is replaced by a space to keep every
     * entry splittable into exactly two parts.
     */
    public static String cleanName(String name) {
        if (TextUtils.isEmpty((CharSequence) name)) return null;
        return name.trim().replace("##", " ");
    }

    // Returns {name, normalized url} for a stored entry
    public static String[] parseEntry(String entry) {
        if (TextUtils.isEmpty((CharSequence) entry)) return null;
        String name;
        String url;
        // The limit of 2 splits only at the first "##", so anything after it stays in the url.
        String[] parts = entry.split("##", 2);
        // An entry without a separator is taken as a bare url, with a name derived from it by
        // encodeSmbPath.
        if (parts.length == 1) {
            name = FileUtils.encodeSmbPath(entry);
            url = entry;
        } else {
            name = parts[0];
            url = parts[1];
        }
        // The url is normalized before naming, so a later entry that lacks a usable url is dropped
        // instead of being kept with only a name.
        url = normalizeUrl(url);
        if (TextUtils.isEmpty((CharSequence) url)) return null;
        name = cleanName(name);
        // Fallback chain for the name: the cleaned stored name, then the encoded url, then the
        // host; if all are empty the entry is discarded.
        if (TextUtils.isEmpty((CharSequence) name)) name = cleanName(FileUtils.encodeSmbPath(url));
        if (TextUtils.isEmpty((CharSequence) name)) name = getHost(url);
        if (TextUtils.isEmpty((CharSequence) name)) return null;
        return new String[]{name, url};
    }

    /**
     * Returns a name the SmbServerFinder has recorded for the url's host, or null when the url is
     * empty, has no host, or the finder rejects the normalized host.
     */
    public static String lookupDisplayName(String url) {
        if (!TextUtils.isEmpty((CharSequence) url)) {
            String host = getHost(normalizeUrl(url));
            if (!TextUtils.isEmpty((CharSequence) host)) {
                SmbServerFinder finder = SmbServerFinder.getInstance();
                String key = SmbServerFinder.normalizeHost(host);
                if (!SmbServerFinder.isValidHost(key)) return null;
                return (String) finder.hostNames.get(key);
            }
        }
        return null;
    }

    public static int findInsertIndex(List sideNavItems) {
        if (sideNavItems.isEmpty()) return 0;
        for (int i = 0; i < sideNavItems.size(); i++) {
            SideNavItem item = (SideNavItem) sideNavItems.get(i);
            if (item != null && item.path != null && item.path.equalsIgnoreCase("smb://")) {
                for (i++; i < sideNavItems.size(); i++) {
                    item = (SideNavItem) sideNavItems.get(i);
                    if (item == null || !FileUtils.isSmbPath(item.path) || item.path.equalsIgnoreCase("smb://")) return i;
                }
                // When the run of server items reaches the end of the list, the index equals the
                // size, which appends.
                return i;
            }
        }
        // Without a root item, the server goes before the first item whose path starts with
        // "smb:##", or at the end if there is none.
        for (int i = 0; i < sideNavItems.size(); i++) {
            SideNavItem item = (SideNavItem) sideNavItems.get(i);
            if (item != null && item.path != null && item.path.startsWith("smb:##")) return i;
        }
        return sideNavItems.size();
    }

    /**
     * Merges server entries from the ordered JSON list or the older string set into servers, then
     * decrypts the credential envelope into credentials. Existing in-memory values are kept and
     * merged.
     */
    public static void loadServers(Context context) {
        if (servers == null) servers = new HashSet();
        if (credentials == null) credentials = new HashMap();
        LinkedHashSet rawServers = new LinkedHashSet();
        ArrayList orderedServers = new ArrayList();
        // The ordered JSON array is the preferred source because a string set does not keep order.
        String orderedJson = context != null ? ObjectUtils.getString(context, "KEY:SMB:SERVERS:ORDERED", "") : "";
        if (!TextUtils.isEmpty((CharSequence) orderedJson)) {
            try {
                JSONArray array = new JSONArray(orderedJson);
                for (int i = 0; i < array.length(); i++) {
                    String server = array.optString(i, null);
                    if (!TextUtils.isEmpty((CharSequence) server)) orderedServers.add(server);
                }
            } catch (JSONException ignored) {
            }
            LinkedHashSet normalizedOrderedServers = normalizeServers(new LinkedHashSet(orderedServers));
            orderedServers = new ArrayList(normalizedOrderedServers);
        }
        rawServers.addAll(orderedServers);
        // Only without an ordered list are the string set and any in-memory entries, such as
        // legacy ones, merged in, each sorted case-insensitively; the LinkedHashSet keeps the
        // first copy of a duplicate string.
        if (orderedServers.isEmpty()) {
            Set serverSet = null;
            SharedPreferences preferences = ObjectUtils.getPreferences(context);
            if (preferences != null) {
                try {
                    serverSet = preferences.getStringSet("KEY:SMB:SERVERS:NEW", null);
                } catch (ClassCastException e) {
                    ObjectUtils.removeKey(preferences, "KEY:SMB:SERVERS:NEW");
                }
            }
            ArrayList storedServers = new ArrayList(serverSet == null ? new HashSet() : new HashSet(serverSet));
            Collections.sort(storedServers, String.CASE_INSENSITIVE_ORDER);
            rawServers.addAll(storedServers);
            ArrayList currentServers = new ArrayList(servers);
            Collections.sort(currentServers, String.CASE_INSENSITIVE_ORDER);
            rawServers.addAll(currentServers);
        }
        // Deduplicates by normalized url; a url seen twice keeps its first position and the later
        // name.
        servers = normalizeServers(rawServers);
        // Writing the ordered list here means the next load takes the JSON path and keeps this
        // order.
        if (orderedServers.isEmpty() && !servers.isEmpty()) saveServerOrder(context, servers);
        Set credentialSet;
        // Keystore and envelope access is serialized with saveCredentialsEnvelope through the
        // shared lock.
        synchronized (CredentialKeystore.lock) {
            Context appContext = context == null ? null : context.getApplicationContext();
            if (appContext == null) appContext = context;
            if (appContext == null) credentialSet = new HashSet();
            else {
                CredentialKeystore.deleteLegacyPreferences(appContext);
                SharedPreferences credentialPrefs = appContext.getSharedPreferences("smb_credentials_keystore_v1", 0);
                try {
                    String envelope = credentialPrefs.getString("credential_envelope", null);
                    if (envelope == null) credentialSet = new HashSet();
                    else {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        Key key = keyStore.getKey("fileone_smb_credentials_v1", null);
                        SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
                        // Without the key the envelope cannot be decrypted, so it is removed; the
                        // alias is deleted only when that removal committed.
                        if (secretKey == null) {
                            try {
                                if (credentialPrefs.edit().remove("credential_envelope").commit()) CredentialKeystore.deleteKeyAlias("fileone_smb_credentials_v1");
                            } catch (Exception ignored) {
                            }
                            credentialSet = new HashSet();
                        } else {
                            // The envelope is Base64 with flag 2 (NO_WRAP), decrypted with the
                            // same associated data used when encrypting.
                            byte[] plain = AppContextHolder.decryptAesGcm(secretKey, Base64.decode(envelope, 2), CredentialKeystore.associatedData);
                            JSONArray array = new JSONArray(new String(plain, StandardCharsets.UTF_8));
                            HashSet restored = new HashSet();
                            for (int i = 0; i < array.length(); i++) {
                                String value = array.optString(i, null);
                                if (value != null) restored.add(value);
                            }
                            credentialSet = restored;
                        }
                    }
                } catch (Exception e) {
                    try {
                        if (credentialPrefs.edit().remove("credential_envelope").commit()) CredentialKeystore.deleteKeyAlias("fileone_smb_credentials_v1");
                    } catch (Exception ignored) {
                    }
                    credentialSet = new HashSet();
                }
            }
        }
        // Each credential is a JSON array: [key, first value, second value]
        for (Object valueObject : credentialSet) {
            String value = (String) valueObject;
            try {
                JSONArray array = new JSONArray(value);
                if (array.length() == 3 && !TextUtils.isEmpty((CharSequence) array.optString(0))) {
                    credentials.put(array.getString(0), new String[]{array.getString(1), array.getString(2)});
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Reads the older single-string format, in which servers are separated by "#". It only fills
     * servers when the set has not been created, and empty pieces are skipped.
     */
    public static void loadLegacyServers(Context context) {
        if (credentials == null) credentials = new HashMap();
        if (servers == null) {
            servers = new HashSet();
            String legacy = ObjectUtils.getString(context, "KEY:SMB:SERVERS", null);
            if (!TextUtils.isEmpty((CharSequence) legacy)) {
                for (String server : legacy.split("#")) {
                    if (!TextUtils.isEmpty((CharSequence) server)) servers.add(server);
                }
            }
        }
    }

    /**
     * The whole load runs under the class lock; the nested block below re-enters it, which Java
     * monitors allow.
     */
    public static void load(Context context) {
        synchronized (SmbServerStore.class) {
            boolean migrate = false;
            // The old password key is dropped on every load, whether or not migration happens.
            ObjectUtils.remove(context, "KEY:SMB:SERVERS:PASS");
            // A non-empty legacy key triggers migration: legacy entries go into servers first, so
            // loadServers can merge them when no ordered list exists yet.
            if (!TextUtils.isEmpty(ObjectUtils.getString(context, "KEY:SMB:SERVERS", null))) {
                loadLegacyServers(context);
                migrate = true;
            } else {
                if (servers == null) servers = new HashSet();
                if (credentials == null) credentials = new HashMap();
            }
            loadServers(context);
            // The migrated state is saved together with the credentials; the legacy keys are
            // removed only when that save fully succeeded, so a failed migration is retried on the
            // next load.
            if (migrate) {
                boolean saved;
                synchronized (SmbServerStore.class) {
                    if (servers == null) servers = new HashSet();
                    if (credentials == null) credentials = new HashMap();
                    saved = persistServers(context, true);
                }
                if (saved) {
                    ObjectUtils.remove(context, "KEY:SMB:SERVERS");
                    ObjectUtils.remove(context, "KEY:SMB:SERVERS:PASS");
                }
            }
        }
    }

    /**
     * Builds the rollback snapshot used by the mutators; cloning each array means the snapshot
     * shares no arrays with the live map, and null values stay null.
     */
    public static HashMap copyCredentials(Map credentialMap) {
        HashMap copy = new HashMap();
        if (credentialMap != null) {
            for (Object entryObject : credentialMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObject;
                String[] value = (String[]) entry.getValue();
                copy.put((String) entry.getKey(), value == null ? null : (String[]) value.clone());
            }
        }
        return copy;
    }

    public static LinkedHashSet normalizeServers(Set input) {
        LinkedHashMap normalized = new LinkedHashMap();
        if (input != null && !input.isEmpty()) {
            for (Object entryObject : input) {
                String[] parsed = parseEntry((String) entryObject);
                if (parsed != null) {
                    String url = FileUtils.normalizeTrailingSeparator(normalizeUrl(parsed[1]));
                    if (!TextUtils.isEmpty((CharSequence) url)) {
                        String name = cleanName(parsed[0]);
                        if (!TextUtils.isEmpty((CharSequence) name)) normalized.put(url, name + "##" + url);
                    }
                }
            }
            return new LinkedHashSet(normalized.values());
        }
        return new LinkedHashSet();
    }

    /**
     * Serializes every credential with a non-empty key and exactly two values as a JSON array
     * [key, first, second], then encrypts the whole set into one envelope. Requires credentials to
     * be non-null. Returns whether the envelope was committed.
     */
    public static boolean saveCredentialsEnvelope(Context context) {
        HashSet encoded = new HashSet();
        for (Object keyObject : new HashSet(credentials.keySet())) {
            String url = (String) keyObject;
            String[] values = (String[]) credentials.get(url);
            if (!TextUtils.isEmpty((CharSequence) url) && values != null && values.length == 2) {
                JSONArray array = new JSONArray();
                array.put(url);
                array.put(values[0]);
                array.put(values[1]);
                encoded.add(array.toString());
            }
        }

        // With nothing to store, the stored credentials are cleared instead of writing an envelope
        // for an empty list.
        if (encoded.isEmpty()) return CredentialKeystore.clearStoredCredentials(context);

        synchronized (CredentialKeystore.lock) {
            Context appContext = context == null ? null : context.getApplicationContext();
            // The application context is preferred; a null context makes the call fail with false.
            if (appContext != null) context = appContext;
            if (context == null) return false;
            CredentialKeystore.deleteLegacyPreferences(context);
            SharedPreferences prefs = context.getSharedPreferences("smb_credentials_keystore_v1", Context.MODE_PRIVATE);
            byte[] plainBytes = CredentialKeystore.toJsonArray(encoded).getBytes(StandardCharsets.UTF_8);
            try {
                // Encrypts with the keystore key, associated data and shared random source, and
                // reports the synchronous commit result.
                byte[] encrypted = AppContextHolder.encryptAesGcm(CredentialKeystore.getOrCreateSecretKey(), plainBytes, CredentialKeystore.associatedData, CredentialKeystore.random);
                String envelope = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                return prefs.edit().putString("credential_envelope", envelope).commit();
            } catch (Exception first) {
                // Recreate the key and retry once
                CredentialKeystore.deleteKeyAlias("fileone_smb_credentials_v1");
                try {
                    byte[] encrypted = AppContextHolder.encryptAesGcm(CredentialKeystore.getOrCreateSecretKey(), plainBytes, CredentialKeystore.associatedData, CredentialKeystore.random);
                    String envelope = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                    return prefs.edit().putString("credential_envelope", envelope).commit();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Writes the entries as a JSON array in the set's iteration order. It returns true whenever a
     * context is given, because the result of putString is not checked.
     */
    public static boolean saveServerOrder(Context context, Set input) {
        if (context == null) return false;
        JSONArray array = new JSONArray();
        if (input != null) {
            for (Object server : input) {
                if (!TextUtils.isEmpty((CharSequence) server)) array.put((String) server);
            }
        }
        ObjectUtils.putString(context, "KEY:SMB:SERVERS:ORDERED", array.toString());
        return true;
    }

    /**
     * Normalizes servers in place, replacing the field with a new ordered set, then writes both
     * the ordered JSON list and the unordered string set. Only the first of these decides the
     * result.
     */
    public static boolean persistServers(Context context, boolean storeCredentials) {
        servers = normalizeServers(servers);
        boolean saveOrderOk = saveServerOrder(context, servers);
        Set orderedServers = new LinkedHashSet(servers);
        SharedPreferences preferences = ObjectUtils.getPreferences(context);
        if (preferences != null) {
            // The string set is saved with apply, which is asynchronous, and it loses order;
            // loading relies on the JSON list for order.
            SharedPreferences.Editor editor = preferences.edit().remove("KEY:SMB:SERVERS:NEW");
            editor.putStringSet("KEY:SMB:SERVERS:NEW", new HashSet(orderedServers));
            editor.apply();
        }
        // The credential envelope is written only when requested and only after the order save
        // succeeded, because of short-circuit evaluation.
        return saveOrderOk && (!storeCredentials || saveCredentialsEnvelope(context));
    }

    /**
     * Plain case-sensitive startsWith on each normalized server url, for example a key of
     * "nas/share" matches a server at "nas/share/dir"; unparseable entries are skipped.
     */
    public static boolean hasServerWithPrefix(String prefix) {
        if (servers != null && !TextUtils.isEmpty((CharSequence) prefix)) {
            Iterator items = servers.iterator();
            while (items.hasNext()) {
                String[] parsed = parseEntry((String) items.next());
                if (parsed == null) continue;
                String url = FileUtils.normalizeTrailingSeparator(normalizeUrl(parsed[1]));
                if (!TextUtils.isEmpty((CharSequence) url) && url.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    /**
     * Stores a two-value credential for the url and under its host/share key, or the host key when
     * there is no share, so findCredentials and getCredentialName can find it. Invalid input is
     * ignored.
     */
    public static synchronized void saveCredentials(FileManagerApplication application, String input, String[] values) {
        if (credentials == null || servers == null) load(application);
        if (credentials == null || TextUtils.isEmpty((CharSequence) input) || values == null || values.length != 2) {
            return;
        }
        String url = FileUtils.normalizeTrailingSeparator(normalizeUrl(input));
        if (TextUtils.isEmpty((CharSequence) url)) return;
        String host = getHost(url);
        String share = getShare(url);
        // A new array is stored, so later changes to the caller's array do not affect the saved
        // credential.
        String[] saved = new String[]{values[0], values[1]};
        // Snapshot taken before any put, so a failed save restores the map exactly, including any
        // entries that were overwritten.
        HashMap old = copyCredentials(credentials);
        credentials.put(url, saved);
        if (!TextUtils.isEmpty((CharSequence) host)) {
            if (!TextUtils.isEmpty((CharSequence) share)) credentials.put(FileUtils.normalizeTrailingSeparator(host + "/" + share), saved);
            else credentials.put(FileUtils.normalizeTrailingSeparator(host), saved);
        }
        if (!saveCredentialsEnvelope(application)) {
            credentials = old;
        } else SessionRegistry.removeBySession(url);
    }

    public static synchronized ArrayList listServers(Context context) {
        ArrayList nodes = new ArrayList();
        ensureLoaded(context);
        for (Object entryObject : servers) {
            String entry = (String) entryObject;
            if (!TextUtils.isEmpty((CharSequence) entry)) {
                String[] parsed = parseEntry(entry);
                if (parsed != null) {
                    SmbFileNode node = new ServerNode(buildSmbUrl(parsed[1]), parsed[0]);
                    node.hidden = true;
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * Exact-key lookup that returns a copy, so callers cannot change the stored array; a missing
     * map, empty url or unknown key gives null.
     */
    public static synchronized String[] getCredentials(String url) {
        String[] values = credentials != null && !TextUtils.isEmpty((CharSequence) url) ? (String[]) credentials.get(url) : null;
        return values == null ? null : (String[]) values.clone();
    }

    /**
     * Looks up a credential by the share-level key, then by the host key; without a share only the
     * host key is tried. The path is only checked for being non-empty.
     */
    public static synchronized SmbCredentials findCredentials(String share, String host, String path) {
        if (TextUtils.isEmpty((CharSequence) host) || TextUtils.isEmpty((CharSequence) path)) return null;
        String[] values = null;
        // Keys here are built with a literal trailing "/", so they match only stored keys in that
        // exact form.
        if (TextUtils.isEmpty((CharSequence) share)) values = getCredentials(host + "/");
        else {
            values = getCredentials(host + "/" + share + "/");
            if (values == null) values = getCredentials(host + "/");
        }
        if (values == null || values.length != 2) return null;
        // When both values are empty, a fixed SmbCredentials is built directly with type 1 instead
        // of going through create.
        if (TextUtils.isEmpty((CharSequence) values[0]) && TextUtils.isEmpty((CharSequence) values[1])) {
            return new SmbCredentials(1, null, null, "");
        }
        return SmbCredentials.create(values[0], values[1]);
    }

    /**
     * Picks a label in this order: the name of a saved server with the same normalized url, a
     * discovered name that differs from the host, the node's name, the host, then the encoded
     * path; otherwise an empty string.
     */
    public static synchronized String getDisplayName(FileNode node, Context context) {
        String display = "";
        if (node == null) return display;
        String rawPath = "";
        // getPath failures are swallowed so a broken node still gets a fallback label.
        try {
            String value = node.getPath();
            if (value != null) rawPath = value;
        } catch (Exception ignored) {
        }

        String path = FileUtils.normalizeTrailingSeparator(normalizeUrl(rawPath));
        if (TextUtils.isEmpty((CharSequence) path)) return display;
        if (context != null) ensureLoaded(context);
        if (context != null && servers != null) {
            for (Object entryObject : servers) {
                String[] entry = parseEntry((String) entryObject);
                if (entry != null && TextUtils.equals(path, FileUtils.normalizeTrailingSeparator(normalizeUrl(entry[1])))) {
                    if (!TextUtils.isEmpty((CharSequence) entry[0])) return entry[0].trim();
                    // The first entry with the same url ends the search even when its name is
                    // empty, so later entries are never consulted.
                    break;
                }
            }
        }
        // The discovered name is used only if it is not just the host repeated.
        String discoveredName = lookupDisplayName(rawPath);
        String host = getHost(rawPath);
        if (!TextUtils.isEmpty((CharSequence) discoveredName) && !TextUtils.equals(discoveredName.trim(), host)) {
            return discoveredName.trim();
        }

        String nodeTitle = "";
        try {
            String value = node.getName();
            if (value != null) nodeTitle = value;
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty((CharSequence) nodeTitle)) return nodeTitle.trim();
        if (!TextUtils.isEmpty((CharSequence) host)) return host.trim();
        String encodedPath = FileUtils.encodeSmbPath(rawPath);
        return TextUtils.isEmpty((CharSequence) encodedPath) ? display : encodedPath.trim();
    }

    /**
     * Returns the first stored value for the path's credential, trying the host/share key before
     * the host key, or null when none is found or that value is empty.
     */
    public static synchronized String getCredentialName(String path) {
        if (TextUtils.isEmpty((CharSequence) path)) return null;
        String host = getHost(path);
        String share = getShare(path);
        String[] values = null;
        // The share.equals(host) check skips the share lookup for slash-free paths, where getShare
        // returns the host itself.
        if (!TextUtils.isEmpty((CharSequence) host) && !TextUtils.isEmpty((CharSequence) share) && !share.equals(host)) {
            values = getCredentials(FileUtils.normalizeTrailingSeparator(host + "/" + share));
        }
        if (values == null && !TextUtils.isEmpty((CharSequence) host)) values = getCredentials(FileUtils.normalizeTrailingSeparator(host));
        if (values != null && values.length == 2 && !TextUtils.isEmpty((CharSequence) values[0])) return values[0];
        return null;
    }

    /**
     * Removes every entry whose normalized url equals the given one. Matches are collected first
     * so the set is not modified while it is being iterated. It takes no lock of its own; the
     * callers shown hold the class lock.
     */
    public static void removeServerEntries(String url) {
        if (servers != null && !TextUtils.isEmpty((CharSequence) url)) {
            String normalizedUrl = FileUtils.normalizeTrailingSeparator(normalizeUrl(url));
            if (!TextUtils.isEmpty((CharSequence) normalizedUrl)) {
                HashSet matches = new HashSet();
                for (Object entryObject : servers) {
                    String[] entry = parseEntry((String) entryObject);
                    if (entry == null || !TextUtils.equals(normalizedUrl, FileUtils.normalizeTrailingSeparator(normalizeUrl(entry[1])))) continue;
                    matches.add((String) entryObject);
                }
                if (!matches.isEmpty()) servers.removeAll(matches);
            }
        }
    }

    /**
     * Deletes every entry for the url and any credentials no remaining server uses, then persists.
     * It rolls back both collections on failure; on success it drops sessions, cached urls and
     * streams under the url.
     */
    public static synchronized boolean removeServer(Context context, String url) {
        if (TextUtils.isEmpty((CharSequence) url)) return false;
        ensureLoaded(context);
        if (servers == null || servers.isEmpty()) return false;
        String normalizedUrl = FileUtils.normalizeTrailingSeparator(normalizeUrl(url));
        if (TextUtils.isEmpty((CharSequence) normalizedUrl)) return false;
        HashSet matches = new HashSet();
        for (Object entryObject : servers) {
            String[] entry = parseEntry((String) entryObject);
            if (entry != null && TextUtils.equals(normalizedUrl, FileUtils.normalizeTrailingSeparator(normalizeUrl(entry[1])))) {
                matches.add((String) entryObject);
            }
        }
        if (matches.isEmpty()) return false;
        // Both snapshots are taken before any change so a failed save can restore them exactly.
        LinkedHashSet oldServers = new LinkedHashSet(servers);
        HashMap oldCredentials = copyCredentials(credentials);
        servers.removeAll(matches);
        boolean credentialsChanged = false;
        boolean rootCredentialRemoved = false;
        if (credentials != null && !credentials.isEmpty()) {
            String host = getHost(normalizedUrl);
            if (!TextUtils.isEmpty((CharSequence) host)) {
                String share = getShare(normalizedUrl);
                String hostKey = FileUtils.normalizeTrailingSeparator(host);
                String shareUrl = TextUtils.isEmpty((CharSequence) share) ? null : FileUtils.normalizeTrailingSeparator(host + "/" + share);
                // Drop credentials no longer used by any remaining server
                ArrayList keysToRemove = new ArrayList();
                for (Object keyObject : credentials.keySet()) {
                    String key = (String) keyObject;
                    if (TextUtils.isEmpty((CharSequence) key)) continue;
                    if (TextUtils.isEmpty((CharSequence) share)) {
                        // Removing a host-level server drops every key beginning with the host key
                        // that no remaining server url starts with.
                        if (key.startsWith(hostKey) && !hasServerWithPrefix(key)) keysToRemove.add(key);
                        continue;
                    }
                    if (!TextUtils.equals(key, normalizedUrl) && !TextUtils.equals(key, shareUrl)) {
                        // For a share-level server, other keys are kept, except the host key,
                        // which goes only when no server on that host remains.
                        if (TextUtils.equals(key, hostKey) && !hasServerWithPrefix(hostKey)) keysToRemove.add(key);
                        continue;
                    }
                    // The url's own key and its host/share key go when no remaining server url
                    // starts with them.
                    if (!hasServerWithPrefix(key)) keysToRemove.add(key);
                }
                Iterator keys = keysToRemove.iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object removed = credentials.remove(key);
                    if (removed != null) {
                        credentialsChanged = true;
                        // Tracks whether the host-level credential itself was removed, which
                        // widens the session cleanup below.
                        rootCredentialRemoved |= TextUtils.equals((CharSequence) key, hostKey);
                    }
                }
            }
        }
        // Credentials are written only when a key was actually removed; otherwise only the server
        // lists are saved.
        if (!persistServers(context, credentialsChanged)) {
            servers = oldServers;
            credentials = oldCredentials;
            return false;
        }
        // Without the host credential, every session for the host is dropped; otherwise only those
        // for the removed url.
        SessionRegistry.removeBySession(rootCredentialRemoved ? FileUtils.normalizeTrailingSeparator(getHost(normalizedUrl)) : normalizedUrl);
        RemoteUrlCache.removeCachedPrefix(buildSmbUrl(normalizedUrl));
        StreamProxyServer.removeSmbStreamsUnder(normalizedUrl);
        NavigationManager.instance = null;
        return true;
    }

    /**
     * Replaces the name of the first saved server whose normalized url matches, keeping the url as
     * it was stored. Rolls back on a failed save.
     */
    public static synchronized boolean renameServer(Context context, String url, String name) {
        String displayName = cleanName(name);
        if (context == null || TextUtils.isEmpty((CharSequence) url) || TextUtils.isEmpty((CharSequence) displayName)) return false;
        ensureLoaded(context);
        String normalizedUrl = FileUtils.normalizeTrailingSeparator(normalizeUrl(url));
        if (TextUtils.isEmpty((CharSequence) normalizedUrl) || servers == null) return false;
        LinkedHashSet oldServers = new LinkedHashSet(servers);
        String targetUrl = null;
        Iterator items = servers.iterator();
        while (items.hasNext()) {
            String[] entry = parseEntry((String) items.next());
            if (entry != null && TextUtils.equals(normalizedUrl, FileUtils.normalizeTrailingSeparator(normalizeUrl(entry[1])))) {
                targetUrl = entry[1];
                break;
            }
        }
        if (targetUrl == null) return false;
        // All entries for the url are removed before the renamed one is added, so duplicates with
        // the same url collapse into one; in an ordered set the renamed server moves to the end of
        // the saved order.
        removeServerEntries(targetUrl);
        servers.add(displayName + "##" + targetUrl);
        // Credentials are untouched by a rename, so only the server lists are persisted.
        if (!persistServers(context, false)) {
            servers = oldServers;
            return false;
        }
        NavigationManager.instance = null;
        return true;
    }

    /**
     * Records a pending name for addServer; an empty or blank name removes any pending entry, and
     * an empty url is ignored.
     */
    public static synchronized void putDisplayName(String url, String name) {
        String normalizedUrl = TextUtils.isEmpty((CharSequence) url) ? null : FileUtils.normalizeTrailingSeparator(normalizeUrl(url));
        if (TextUtils.isEmpty((CharSequence) normalizedUrl)) return;
        String displayName = cleanName(name);
        if (TextUtils.isEmpty((CharSequence) displayName)) displayNames.remove(normalizedUrl);
        else displayNames.put(normalizedUrl, displayName);
    }

    // Returns the (section, index) of the server in the side navigation, or (-1, -1)
    public static Point addServer(Context context, SmbFileNode smbNode) {
        synchronized (SmbServerStore.class) {
            String rawPath = "";
            if (smbNode != null) {
                try {
                    String value = smbNode.getPath();
                    if (value != null) {
                        rawPath = value;
                    }
                } catch (Exception ignored) {
                }
            }
            // Without a path nothing can be stored, so the (-1, -1) failure result is returned.
            if (TextUtils.isEmpty(rawPath)) {
                return new Point(-1, -1);
            }
            String path = FileUtils.normalizeTrailingSeparator(rawPath);
            String key = TextUtils.isEmpty(path) ? null : FileUtils.normalizeTrailingSeparator(normalizeUrl(path));
            // Name priority: a pending name from putDisplayName, then a discovered name, then the
            // cleaned node name, then the encoded path.
            String name = TextUtils.isEmpty(key) ? null : (String) displayNames.get(key);
            String discoveredName = lookupDisplayName(path);
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(discoveredName)) {
                name = discoveredName;
            } else if (TextUtils.isEmpty(name)) {
                String nodeTitle = "";
                if (smbNode != null) {
                    try {
                        String value = smbNode.getName();
                        if (value != null) {
                            nodeTitle = value;
                        }
                    } catch (Exception ignored) {
                    }
                }
                name = cleanName(nodeTitle);
            }
            if (TextUtils.isEmpty(name)) {
                name = FileUtils.encodeSmbPath(path);
            }
            if (TextUtils.isEmpty(name)) {
                return new Point(-1, -1);
            }
            // The entry keeps the url without scheme or user info, the same form normalizeServers
            // produces.
            String entry = name + "##" + normalizeUrl(path);
            ensureLoaded(context);
            if (servers != null) {
                LinkedHashSet oldServers = new LinkedHashSet(servers);
                // An existing entry for the same url is replaced, so adding a known server updates
                // its name and moves it to the end.
                removeServerEntries(path);
                servers.add(entry);
                if (!persistServers(context, false)) {
                    servers = oldServers;
                    return new Point(-1, -1);
                }
                // The pending name is used only once and is cleared only after a successful save.
                synchronized (SmbServerStore.class) {
                    String displayKey = TextUtils.isEmpty(path) ? null : FileUtils.normalizeTrailingSeparator(normalizeUrl(path));
                    if (!TextUtils.isEmpty(displayKey)) {
                        displayNames.remove(displayKey);
                    }
                }
            }
            SideNavItem item = new SideNavItem(buildSmbUrl(normalizeUrl(path)), name, true);
            // The server is also shown in the network section of the side navigation.
            List sideNavItems = (List) NavigationManager.getInstance().itemsBySection.get(NavigationManager.getInstance().networkLabel);
            // Without that list the navigation instance is reset and (-1, -1) returned, even
            // though the server was already saved.
            if (sideNavItems == null) {
                NavigationManager.instance = null;
                return new Point(-1, -1);
            } else if (sideNavItems.contains(item)) {
                int smbIndex = NavigationManager.getInstance().getNetworkIndex();
                int indexOf = sideNavItems.indexOf(item);
                SideNavItem sideNavItem = (SideNavItem) sideNavItems.get(indexOf);
                // An existing item only has its title updated, reported with event code 3; the
                // position is unchanged.
                if (sideNavItem != null && !TextUtils.equals(sideNavItem.title, name)) {
                    sideNavItem.title = name;
                    ViewDialogUtils.reportEvent(3, smbIndex, indexOf, null);
                }
                return new Point(smbIndex, indexOf);
            } else {
                // A new item is inserted at the position chosen by findInsertIndex and reported
                // with event code 1; the returned point holds the section index and the item
                // index.
                int insertIndex = findInsertIndex(sideNavItems);
                sideNavItems.add(insertIndex, item);
                int smbIndex = NavigationManager.getInstance().getNetworkIndex();
                ViewDialogUtils.reportEvent(1, smbIndex, insertIndex, null);
                return new Point(smbIndex, insertIndex);
            }
        }
    }
}
