/*
 * Holds the metadata of one cloud-storage entry as an immutable value. The full constructor
 * rejects a missing id or name and an unknown kind. It then turns null strings into empty ones and
 * negative numbers into zero, so equals and hashCode can compare every field without null checks.
 * toString prints only the kind, which keeps names and ids out of logs.
 */
package unnamed;

import java.util.Objects;

public final class CloudItem {
	/**
	 * Kind codes. The constructor refuses 0 but accepts any other int, whether listed here or not.
	 */
	public static final int ITEM_KIND_UNKNOWN = 0;
	public static final int ITEM_KIND_FILE = 1;
	public static final int ITEM_KIND_FOLDER = 2;
	public static final int ITEM_KIND_SHORTCUT = 3;
	public static final int ITEM_KIND_CLOUD_NATIVE_DOCUMENT = 4;
	public final String id;
    public final String parentId;
	public final String name;
	public final String path;
	public final int kind;
	public final long size;
	public final long modified;
	public final String mime;
	public final String hash;
	public final String web;
	public final CloudPermissions permissions;

    /**
     * Uses CloudPermissions.DEFAULT, whereas passing null to the full constructor yields
     * CloudPermissions.EMPTY instead.
     */
    public CloudItem(String id, String parentId, String name, String path, int kind, long size, long modified, String mime, String hash, String web) {
        this(id, parentId, name, path, kind, size, modified, mime, hash, web, CloudPermissions.DEFAULT);
    }

    public CloudItem(String id, String parentId, String name, String path, int kind, long size, long modified, String mime, String hash, String web, CloudPermissions permissions) {
        // The name may be empty but not null, while the id must be non-empty. If Log2.fail
        // returns, throw null raises a NullPointerException.
        if (id == null || id.isEmpty() || name == null || kind == ITEM_KIND_UNKNOWN) {
            Log2.fail("Cloud item metadata is incomplete");
            throw null;
        }
        this.id = id;
        this.parentId = parentId == null ? "" : parentId;
        this.name = name;
        this.path = path == null ? "" : path;
        this.kind = kind;
        // A size of -5 is stored as 0, and the same clamp applies to modified.
        this.size = Math.max(0L, size);
        this.modified = Math.max(0L, modified);
        this.mime = mime == null ? "" : mime;
        this.hash = hash == null ? "" : hash;
        this.web = web == null ? "" : web;
        this.permissions = permissions == null ? CloudPermissions.EMPTY : permissions;
    }

    public final boolean isFolder() {
        return kind == ITEM_KIND_FOLDER;
    }

    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CloudItem)) return false;
        final CloudItem that = (CloudItem) other;
		return size == that.size && modified == that.modified && id.equals(that.id)
				&& parentId.equals(that.parentId) && name.equals(that.name) && path.equals(that.path)
				&& kind == that.kind && mime.equals(that.mime) && hash.equals(that.hash)
				&& web.equals(that.web) && permissions.equals(that.permissions);
    }

	public final int hashCode() {
		// kind is boxed through StringUtil.boxKind, and the fields match those in equals, so equal
		// items hash alike.
		return Objects.hash(id, parentId, name, path, StringUtil.boxKind(kind), size, modified, mime, hash, web, permissions);
	}

	public final String toString() {
        final String kindName;
		// Kinds without a case, for example 7, print as "null".
		switch (kind) {
			case ITEM_KIND_CLOUD_NATIVE_DOCUMENT:
				kindName = "CLOUD_NATIVE_DOCUMENT";
				break;
			case ITEM_KIND_FILE:
				kindName = "FILE";
				break;
			case ITEM_KIND_FOLDER:
				kindName = "FOLDER";
				break;
			case ITEM_KIND_SHORTCUT:
				kindName = "SHORTCUT";
				break;
			default:
				kindName = "null";
				break;
		}

		return StringUtil.concat("CloudItem{<redacted>, kind=", kindName, "}");
	}
}
