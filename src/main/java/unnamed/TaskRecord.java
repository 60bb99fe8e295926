/*
 * Immutable file-task description that can be saved as JSON and restored. The constructor
 * normalizes its inputs: it generates an id when none is given, keeps distinct non-empty source
 * paths, uses the current time for a non-positive creation time, and clamps the counts. fromJson
 * rejects a version above 1 and records that fail isValid. toJson writes the same keys with
 * version 1, so records round-trip. withId rebuilds a record under a new id through the same
 * normalization.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskRecord {
    public final String id;
    public final int taskType;
    public final int pasteType;
    public final int deleteType;
    public final String dstPath;
    public final ArrayList<String> srcPaths;
    public final long createdAt;
    public final int originalCount;
    public final int completedCount;

    public TaskRecord(String id, int taskType, int pasteType, int deleteType, String dstPath, ArrayList<String> srcPaths, long createdAt, int originalCount, int completedCount) {
        String resolvedId;
        if (TextUtils.isEmpty(id)) {
            // An empty or null id gets a generated one made of the current millis and a random
            // UUID.
            resolvedId = "task-recovery-" + System.currentTimeMillis() + "-" + UUID.randomUUID();
        } else {
            resolvedId = id;
        }
        this.id = resolvedId;
        this.taskType = taskType;
        this.pasteType = pasteType;
        this.deleteType = deleteType;
        this.dstPath = dstPath;

        ArrayList<String> paths = new ArrayList<>();
        // srcPaths must be non-null. Duplicates and empty paths are dropped while keeping
        // first-seen order.
        for (String path : srcPaths) {
            if (!TextUtils.isEmpty(path)) {
                if (!paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        this.srcPaths = paths;

        long time;
        if (createdAt <= 0L) {
            time = System.currentTimeMillis();
        } else {
            time = createdAt;
        }
        this.createdAt = time;

        int sourceCount = this.srcPaths.size();
        // originalCount is at least the path count, and completedCount stays within
        // 0..originalCount. With 3 paths, originalCount 2 becomes 3, completedCount 5 becomes 3
        // and -1 becomes 0.
        this.originalCount = Math.max(Math.max(0, originalCount), sourceCount);
        this.completedCount = Math.min(Math.max(0, completedCount), this.originalCount);
    }

    public static TaskRecord fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            // A missing version counts as 1, so records without one still load.
            if (object.optInt("version", 1) > 1) {
                return null;
            }

            ArrayList<String> paths = new ArrayList<>();
            JSONArray srcArray = object.optJSONArray("srcPaths");
            if (srcArray != null) {
                for (int i = 0; i < srcArray.length(); i++) {
                    // Missing entries come back as null and are skipped along with empty ones.
                    String path = srcArray.optString(i, null);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }

            TaskRecord record = new TaskRecord(
                object.optString("id", null),
                object.optInt("taskType", -1),
                object.optInt("pasteType", -1),
                object.optInt("deleteType", -1),
                object.optString("dstPath", null),
                paths,
                object.optLong("createdAt", 0L),
                object.optInt("originalCount", paths.size()),
                object.optInt("completedCount", 0)
            );

            if (record.isValid()) {
                return record;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs at least one source path, then decides by taskType. Type 4 always passes and type 3
     * needs deleteType 1. Type 2 needs a destination and a pasteType that indexes into
     * StringUtil.valuesOf(2). Any other type fails.
     */
    public final boolean isValid() {
        if (srcPaths.isEmpty()) {
            return false;
        }

        if (taskType == 4) {
            return true;
        } else if (taskType == 3) {
            return deleteType == 1;
        } else if (taskType == 2) {
            if (TextUtils.isEmpty(dstPath)) {
                return false;
            }
            int[] pasteTypes = StringUtil.valuesOf(2);
            if (pasteType < 0 || pasteType >= pasteTypes.length) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public String toJson() {
        // Returns an empty string if building the JSON throws.
        try {
            JSONObject object = new JSONObject();
            object.put("version", 1);
            object.put("id", id);
            object.put("taskType", taskType);
            object.put("pasteType", pasteType);
            object.put("deleteType", deleteType);
            // JSONObject.put with a null value leaves the key out, and fromJson's null default
            // restores a null dstPath.
            object.put("dstPath", dstPath);
            object.put("createdAt", createdAt);
            object.put("originalCount", originalCount);
            object.put("completedCount", completedCount);

            JSONArray srcArray = new JSONArray();
            for (String path : srcPaths) {
                if (!TextUtils.isEmpty(path)) {
                    srcArray.put(path);
                }
            }
            object.put("srcPaths", srcArray);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public TaskRecord withId(String newId) {
        // A null or empty newId makes the constructor generate a fresh id. The paths and counts
        // are normalized again into a new list.
        return new TaskRecord(
            newId,
            taskType,
            pasteType,
            deleteType,
            dstPath,
            srcPaths,
            createdAt,
            originalCount,
            completedCount
        );
    }
}
