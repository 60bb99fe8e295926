/*
 * Stores, per connection id, the selected non-folder cloud items as JSON in SharedPreferences. All
 * entries sit under one "document" key, wrapped with version 2. getSelections parses the stored
 * list, drops duplicates and keeps at most 1000 items. saveSelections checks a list and rewrites
 * the whole document, and merge and remove are built from these two. An in-memory counter per
 * connection is raised by invalidate, and the IfVersionMatches methods write only while the
 * caller's counter value is still current. Every method that takes the static LOCK takes the
 * instance monitor first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DriveSelectionCache {
    public static final Object LOCK = new Object();
    /**
     * Kept only in memory and keyed by trimmed connection id; a missing entry reads as 0.
     */
    public static final LinkedHashMap<String, Long> selectionVersions = new LinkedHashMap<>();
    public final SharedPreferences preferences;
    public DriveSelectionCache(Context context) {
        Context applications = context.getApplicationContext();
        if(applications != null) {
            context = applications;
        }

        // Mode 0 is MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("google_drive_picker_selections_v2", 0);
    }

    /**
     * Passes null or over-long values to Log2.warn; values within the limit pass silently.
     */
    public static void requireValidLength(String value, int maximumLength) {
        if(value == null || value.length() > maximumLength) {
            Log2.warn("Google Drive cached metadata is invalid");
        }

    }

    public static long readVersion(String connectionId) {
        Long version = (Long)selectionVersions.get(connectionId);
        return version == null?0L:version.longValue();
    }

    /**
     * Returns null for a null object, an invalid id, an empty name, kind FOLDER or any exception
     * while parsing. An unrecognised kind string leaves kind 0.
     */
    public static CloudItem parseCloudItem(JSONObject object) {
        try {
            if(object == null) {
                return null;
            } else {
                String id = object.optString("id", "");
                requireValidLength(id, 1024);
                String name = object.optString("name", "");
                requireValidLength(name, 8192);
                String kindName = object.optString("kind", "");
                // Kinds: 1 file, 2 folder, 3 shortcut, 4 cloud-native document.
                int kind = 0;
                if(kindName != null) {
                    if(kindName.equals("FILE")) {
                        kind = 1;
                    } else if(kindName.equals("FOLDER")) {
                        kind = 2;
                    } else if(kindName.equals("SHORTCUT")) {
                        kind = 3;
                    } else if(kindName.equals("CLOUD_NATIVE_DOCUMENT")) {
                        kind = 4;
                    } else {
                        Log2.warn("No enum constant com.jalsabex.cloudporter.CloudItem.Kind." + kindName);
                    }
                } else {
                    TypeTagAdapter.failNull("Name is null");
                }

                if(!isValidId(id) || name.isEmpty() || kind == 2) {
                    return null;
                } else {
                    boolean download = object.optBoolean("download");
                    boolean edit = object.optBoolean("edit");
                    boolean copy = object.optBoolean("copy");
                    boolean move = object.optBoolean("move");
                    boolean rename = object.optBoolean("rename");
                    boolean trash = object.optBoolean("trash");
                    boolean authorized = object.optBoolean("authorized");
                    // The second and fourth permission flags are not stored in the JSON, so they
                    // always come back false.
                    CloudPermissions permissions = new CloudPermissions(download, false, edit, false, copy, move, rename, trash, authorized);
                    // Missing or negative sizes and times become 0.
                    long size = Math.max(0L, object.optLong("size"));
                    long modified = Math.max(0L, object.optLong("modified"));
                    String mime = object.optString("mime", "");
                    requireValidLength(mime, 8192);
                    String hash = object.optString("hash", "");
                    requireValidLength(hash, 8192);
                    String web = object.optString("web", "");
                    requireValidLength(web, 8192);
                    return new CloudItem(id, "fileone:google-drive:picker-root:v1", name, "", kind, size, modified, mime, hash, web, permissions);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The inverse of parseCloudItem. A kind outside 1..4 hits throw null, which throws
     * NullPointerException, and a JSONException is rethrown unchecked.
     */
    public static JSONObject toJson(CloudItem item) {
        try {
            CloudPermissions permissions = item.permissions;
            JSONObject object = new JSONObject();
            object.put("id", item.id);
            object.put("name", item.name);
            String kind;
            switch(item.kind) {
                case 1:
                    kind = "FILE";
                    break;
                case 2:
                    kind = "FOLDER";
                    break;
                case 3:
                    kind = "SHORTCUT";
                    break;
                case 4:
                    kind = "CLOUD_NATIVE_DOCUMENT";
                    break;
                default:
                    throw null;
            }

            object.put("kind", kind);
            object.put("size", item.size);
            object.put("modified", item.modified);
            object.put("mime", item.mime);
            object.put("hash", item.hash);
            object.put("web", item.web);
            object.put("download", permissions.canDownload);
            object.put("edit", permissions.canEdit);
            object.put("copy", permissions.canCopy);
            object.put("move", permissions.canMove);
            object.put("rename", permissions.canRename);
            object.put("trash", permissions.canTrash);
            object.put("authorized", permissions.authorized);
            return object;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rejects the whole list, returning null, for a null list or null item, an invalid or root id,
     * an empty or over-8192-character name, a folder, or more than 1000 distinct ids. A repeated
     * id replaces the earlier item but keeps its position. Each kept item is rebuilt with the root
     * string and an empty fourth argument.
     */
    public static List<CloudItem> sanitizeSelections(List<CloudItem> items) {
        if(items == null) {
            Log2.warn("Google Drive selections are missing");
            return null;
        } else {
            LinkedHashMap<String, CloudItem> byId = new LinkedHashMap<>();
            for (CloudItem item : items) {
                if (item != null) {
                    String name = item.name;
                    String id = item.id;
                    if (isValidId(id) && !"fileone:google-drive:picker-root:v1".equals(id) && !name.isEmpty()
                            && name.length() <= 8192 && !item.isFolder()) {
                        String itemId = item.id;
                        byId.put(itemId, new CloudItem(itemId, "fileone:google-drive:picker-root:v1", item.name, "", item.kind, item.size, item.modified, item.mime, item.hash, item.web, item.permissions));
                        if (byId.size() <= 1000) {
                            continue;
                        }
                        Log2.warn("Too many Google Drive selections");
                        return null;
                    }
                }
                Log2.warn("Google Drive selection is invalid");
                return null;
            }
            return Collections.unmodifiableList(new ArrayList<>(byId.values()));
        }
    }

    /**
     * Trims the id, e.g. " abc " becomes "abc"; a null or blank id goes to Log2.warn and yields
     * null.
     */
    public static String requireConnectionId(String connectionId) {
        if(connectionId != null && !connectionId.trim().isEmpty()) {
            return connectionId.trim();
        } else {
            Log2.warn("Google Drive connection ID is missing");
            return null;
        }
    }

    public static boolean isValidId(String id) {
        return id != null && !id.isEmpty() && id.length() <= 1024;
    }

    public final synchronized long getVersion(String connectionId) {
        synchronized(LOCK) {
            return readVersion(requireConnectionId(connectionId));
        }
    }

    /**
     * Reads storage afresh on each call. It skips items that fail to parse and later duplicates,
     * stops at 1000 distinct ids, and returns an empty list when the connection has no entry.
     */
    public final synchronized List<CloudItem> getSelections(String connectionId) {
        JSONObject root = this.loadDocument();
        JSONArray array = root.optJSONArray(requireConnectionId(connectionId));
        if(array == null) {
            return Collections.emptyList();
        } else {
            LinkedHashMap<String, CloudItem> byId = new LinkedHashMap<>();

            for(int i = 0; i < array.length() && byId.size() < 1000; ++i) {
                JSONObject object = array.optJSONObject(i);
                CloudItem item = parseCloudItem(object);
                if(item != null && !byId.containsKey(item.id)) {
                    byId.put(item.id, item);
                }
            }

            return Collections.unmodifiableList(new ArrayList<>(byId.values()));
        }
    }

    /**
     * Stored items come first; new items with the same id replace them in place, and new ids are
     * appended. Example: stored [A, B] and new [B', C] give [A, B', C]. A rejected list returns
     * false without writing.
     */
    public final synchronized boolean mergeSelections(String connectionId, List<CloudItem> selections) {
        synchronized(LOCK) {
            LinkedHashMap<String, CloudItem> merged = new LinkedHashMap<>();
            for (CloudItem item : this.getSelections(connectionId)) {
                merged.put(item.id, item);
            }

            List<CloudItem> sanitized = sanitizeSelections(selections);
            if (sanitized == null) {
                return false;
            }

            for (CloudItem item : sanitized) {
                merged.put(item.id, item);
            }

            return this.saveSelections(connectionId, new ArrayList<>(merged.values()));
        }
    }

    /**
     * The version check and the merge run under the same locks, so invalidate cannot run between
     * them; a mismatch skips the merge.
     */
    public final synchronized boolean replaceIfVersionMatches(long expectedVersion, String connectionId, ArrayList<CloudItem> selections) {
        synchronized(LOCK) {
            String id = requireConnectionId(connectionId);
            return readVersion(id) == expectedVersion && this.mergeSelections(id, selections);
        }
    }

    /**
     * Text that is missing, does not parse, or carries a version other than 2 reads as empty
     * entries.
     */
    public final JSONObject loadDocument() {
        String raw = this.preferences.getString("document", null);
        if(raw != null && !raw.isEmpty()) {
            try {
                JSONObject document = new JSONObject(raw);
                if(document.optInt("version", -1) != 2) {
                    return new JSONObject();
                } else {
                    JSONObject entries = document.optJSONObject("entries");
                    return entries == null?new JSONObject():entries;
                }
            } catch (JSONException e) {
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public final boolean writeDocument(JSONObject root) {
        try {
            JSONObject document = new JSONObject();
            document.put("version", 2);
            document.put("entries", root);
            return this.preferences.edit().putString("document", document.toString()).commit();
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Raising the version makes pending IfVersionMatches calls that hold the old number fail, then
     * the stored list is cleared. Example: a caller reads 0, invalidate makes it 1, and
     * saveIfVersionMatches with 0 returns false.
     */
    public final synchronized void invalidate(String connectionId) {
        synchronized(LOCK) {
            String id = requireConnectionId(connectionId);
            selectionVersions.put(id, Long.valueOf(readVersion(id) + 1L));
            this.saveSelections(id, Collections.emptyList());
        }
    }

    /**
     * A null id list throws IllegalArgumentException; items are removed by exact id match.
     */
    public final synchronized boolean removeSelections(String connectionId, List<String> selectionIds) {
        synchronized(LOCK) {
            if(selectionIds == null) {
                throw new IllegalArgumentException("Google Drive selection IDs are missing");
            } else {
                ArrayList<CloudItem> retained = new ArrayList<>();
                for (CloudItem item : this.getSelections(connectionId)) {
                    if(!selectionIds.contains(item.id)) {
                        retained.add(item);
                    }
                }

                return this.saveSelections(connectionId, retained);
            }
        }
    }

    public final boolean saveSelections(String connectionId, List<CloudItem> selections) {
        synchronized(this) {
            synchronized (LOCK) {
                String id = requireConnectionId(connectionId);
                List<CloudItem> clone = sanitizeSelections(selections);
                if (clone == null) {
                    return false;
                }
                JSONObject root = this.loadDocument();

                boolean result;
                try {
                    // An empty list removes the key instead of storing an empty array;
                    // getSelections returns an empty list in both cases.
                    if (clone.isEmpty()) {
                        root.remove(id);
                    } else {
                        JSONArray array = new JSONArray();
                        for (CloudItem item : clone) {
                            array.put(toJson(item));
                        }

                        root.put(id, array);
                    }

                    result = this.writeDocument(root);
                } catch (JSONException e) {
                    return false;
                }

                return result;
            }
        }
    }

    public final synchronized boolean saveIfVersionMatches(String connectionId, List<CloudItem> selections, long expectedVersion) {
        synchronized(LOCK) {
            String id = requireConnectionId(connectionId);
            return readVersion(id) == expectedVersion && this.saveSelections(id, selections);
        }
    }

    public final synchronized boolean addSelectionIfVersionMatches(String connectionId, CloudItem item, long expectedVersion) {
        synchronized (LOCK) {
            String id = requireConnectionId(connectionId);
            // The item is wrapped as a one-element list, so a null item fails the check and
            // returns false.
            boolean imported = readVersion(id) == expectedVersion && this.mergeSelections(id, Collections.singletonList(item));
            return imported;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the RuntimeException return type lets callers write throw sneakyThrow(e)
        // so the statement ends the branch.
        throw (T) thrown;
    }
}
