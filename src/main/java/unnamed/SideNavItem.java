/*
 * Describes one entry of the side navigation list: its path, title, flags and three drawable ids
 * for the small, selector and large icons. Every constructor starts from the folder icons and then
 * picks others from the path, through resolveIcons or, for storage volumes, from the StorageEntry.
 * If resolveIcons throws, the folder icons are restored. toString writes "path##title", and
 * fromString reads that form or a JSON array back into a read-only item. Equality and hashing use
 * the path alone.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.app.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class SideNavItem {
	public String title;
	public final String path;
	public final boolean isReadOnly;
	public boolean isVisible;
	public int iconSmall;
	public int iconSelector;
	public int iconLarge;
	public boolean isSelected;
	/** A fixed entry of the network section (transfer, browse, connect), not a saved server. */
	public boolean isBuiltIn;

	/**
	 * With a StorageEntry, the icons depend only on main-storage status and the removable flag,
	 * and resolveIcons is not called. A removable non-main volume gets disk icons. A non-removable
	 * volume or the main storage gets main-storage icons.
	 */
	public SideNavItem(final String path, final String title, final StorageEntry entry) {
		iconSmall = R.drawable.side_icon_folder;
		iconSelector = R.drawable.selector_side_icon_folder;
		iconLarge = R.drawable.selector_side_icon_folder_large;
		this.path = path;
		this.title = title;
		isReadOnly = false;
		isVisible = true;
		if(entry != null) {
			if(!isMainStorage(path)) {
				if (entry.removable) {
					iconSmall = R.drawable.side_icon_disk;
					iconSelector = R.drawable.selector_side_icon_disk;
					iconLarge = R.drawable.selector_side_icon_disk_large;
				} else {
					iconSmall = R.drawable.side_icon_main_storage_color;
					iconSelector = R.drawable.side_icon_main_storage_color;
					iconLarge = R.drawable.selector_side_icon_disk_large;
				}

			} else {
				iconSmall = R.drawable.side_icon_main_storage_color;
				iconSelector = R.drawable.side_icon_main_storage_color;
				iconLarge = R.drawable.selector_side_icon_disk_large;
			}
		} else {
			try {
				resolveIcons(path);
			} catch (Exception e) {
				// Restores all three folder icons, so a failure partway through resolveIcons,
				// after only some ids were set, still leaves a consistent set.
				iconSmall = R.drawable.side_icon_folder;
				iconSelector = R.drawable.selector_side_icon_folder;
				iconLarge = R.drawable.selector_side_icon_folder_large;
			}
		}
	}

	/**
	 * fromString calls this with isReadOnly true. isVisible is not assigned here, so it keeps
	 * Java's default of false, unlike in the other two constructors.
	 */
	public SideNavItem(final String path, final String title, final boolean isReadOnly) {
		iconSmall = R.drawable.side_icon_folder;
		iconSelector = R.drawable.selector_side_icon_folder;
		iconLarge = R.drawable.selector_side_icon_folder_large;
		this.path = path;
		this.title = title;
		this.isReadOnly = isReadOnly;
		try {
			resolveIcons(path);
		} catch (Exception e) {
			iconSmall = R.drawable.side_icon_folder;
			iconSelector = R.drawable.selector_side_icon_folder;
			iconLarge = R.drawable.selector_side_icon_folder_large;
		}
	}

	public SideNavItem(int titleResId, final String path_, boolean isVisible_) {
		iconSmall = R.drawable.side_icon_folder;
		iconSelector = R.drawable.selector_side_icon_folder;
		iconLarge = R.drawable.selector_side_icon_folder_large;
		this.path = path_;
		String value = "";
		try {
			// If the resource lookup throws, the title stays the empty string.
			value = ResourceHelper.getStringRes(titleResId);
		} catch (Exception e) {
			// Ignore
		}
		this.title = value;
		isReadOnly = false;
		try {
			resolveIcons(path_);
		} catch (Exception e) {
			iconSmall = R.drawable.side_icon_folder;
			iconSelector = R.drawable.selector_side_icon_folder;
			iconLarge = R.drawable.selector_side_icon_folder_large;
		}
		isVisible = isVisible_;
	}

	/**
	 * Returns null for null or empty input, bad JSON, or a missing or empty path or title. A
	 * string that starts with "[" after trimming is read as a JSON array whose first two elements
	 * are the path and title, e.g. ["/a","A"]. Any other string is split on "##", so "/a##A" gives
	 * path "/a" and title "A".
	 */
	public static SideNavItem fromString(final String paramString) {
		SideNavItem sn = null;
		if (!TextUtils.isEmpty(paramString)) {
			String[] arrayOfString;
			if (paramString.trim().startsWith("[")) {
				try {
					JSONArray array = new JSONArray(paramString);

					if (array.length() >= 2) {
						String path = array.optString(0, null);
						String title = array.optString(1, null);
						if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(title)) {
							sn = new SideNavItem(path, title, true);
						}
					}
				} catch (JSONException e) {
				}
			} else {
				// The limit of 2 keeps any later "##" inside the title: "/a##B##C" gives title
				// "B##C". toString output therefore round-trips when the path contains no "##".
				arrayOfString = paramString.split("##", 2);
				if (arrayOfString.length == 2 && !TextUtils.isEmpty(arrayOfString[0]) && !TextUtils.isEmpty(arrayOfString[1]))
					sn = new SideNavItem(arrayOfString[0], arrayOfString[1], true);
			}
		}

		return sn;
	}

	/**
	 * Checks run in order and the first match wins. For example, the Downloads and Documents
	 * folders are pinned to folder icons before the main-storage or type-map checks can reach
	 * them. A null or empty path gets folder icons. An unmatched path with no type-map entry keeps
	 * whatever ids it had before the call.
	 */
	public final void resolveIcons(String path) {
		if(TextUtils.isEmpty(path)) {
			iconSmall = R.drawable.side_icon_folder;
			iconSelector = R.drawable.selector_side_icon_folder;
			iconLarge = R.drawable.selector_side_icon_folder_large;
		} else if ("browsertransport://".equals(path)) {
			iconSmall = R.drawable.side_icon_transfer;
			iconSelector = R.drawable.selector_side_icon_transfer;
			iconLarge = R.drawable.selector_side_icon_transfer_large;
		} else if (StorageUtils.downloadsDir.equals(path)) {
			iconSmall = R.drawable.side_icon_folder;
			iconSelector = R.drawable.selector_side_icon_folder;
			iconLarge = R.drawable.selector_side_icon_folder_large;
		} else if (StorageUtils.documentsDir.equals(path)) {
			iconSmall = R.drawable.side_icon_folder;
			iconSelector = R.drawable.selector_side_icon_folder;
			iconLarge = R.drawable.selector_side_icon_folder_large;
		} else if (StorageUtils.recycleDir.equals(path)) {
			iconSmall = R.drawable.side_icon_trash_gray;
			iconSelector = R.drawable.side_icon_trash_gray;
			iconLarge = R.drawable.side_icon_recycle_large;
		} else if (path.startsWith("#category:") || StorageUtils.dcimDir.equals(path)
				|| StorageUtils.cameraDir.equals(path)) {
			iconSmall = R.drawable.filetype_image_small;
			iconSelector = R.drawable.filetype_image_small;
			iconLarge = R.drawable.filetype_image_large;
		} else if (path.equals("ProxyHome")) {
			iconSmall = R.drawable.side_icon_my_device_color;
			iconSelector = R.drawable.side_icon_my_device_color;
			iconLarge = R.drawable.selector_side_icon_computor_large;
		} else if (isMainStorage(path)) {
			iconSmall = R.drawable.side_icon_main_storage_color;
			iconSelector = R.drawable.side_icon_main_storage_color;
			iconLarge = R.drawable.selector_side_icon_disk_large;
		} else if (Intents.isVolumePath(path)) {
			iconSmall = R.drawable.side_icon_disk;
			iconSelector = R.drawable.selector_side_icon_disk;
			iconLarge = R.drawable.selector_side_icon_disk_large;
		} else if (path.equalsIgnoreCase("smb://")) {
			iconSmall = R.drawable.sideicon_neighbor;
			iconSelector = R.drawable.selector_side_icon_neighbor;
			iconLarge = R.drawable.selector_side_icon_neighbor_large;
		} else if (FileUtils.isSmbPath(path)) {
			// Network Item (SMB)
			iconSmall = R.drawable.ic_material_folder_outline_24;
			iconSelector = R.drawable.ic_material_folder_outline_24;
			iconLarge = R.drawable.ic_material_folder_outline_24;
		} else if (path.startsWith("smb:##")) {
			iconSmall = R.drawable.sideicon_add;
			iconSelector = R.drawable.selector_side_icon_add;
			iconLarge = R.drawable.selector_side_icon_add_large;
		} else if (path.startsWith("webdav://") || path.startsWith("cloud://")) {
			iconSmall = R.drawable.ic_material_cloud_outline_24;
			iconSelector = R.drawable.ic_material_cloud_outline_24;
			iconLarge = R.drawable.ic_material_cloud_outline_24;
		} else {
			// A type name t from StorageUtils.typeMap yields the drawables named t, selector_t and
			// selector_t_large. If the small one resolves to file_large or file_small, the folder
			// icons are used instead. A missing map or an empty type changes nothing.
			HashMap<String, String> typeMap = StorageUtils.typeMap;
			String type = typeMap == null ? null : typeMap.get(path);
			if (!TextUtils.isEmpty(type)) {
                String largeIdentifier = StringUtils.concat(type, "_large");
				iconSmall = ResourceHelper.getDrawableId(type);
                int iconIdLarge = ResourceHelper.getDrawableId(largeIdentifier);
				iconSelector = ResourceHelper.getDrawableId("selector_" + type);
				iconLarge = ResourceHelper.getDrawableId("selector_" + type + "_large");
				if (iconSmall == R.drawable.file_large || iconSmall == R.drawable.file_small) {
					iconSmall = R.drawable.side_icon_folder;
					iconSelector = R.drawable.selector_side_icon_folder;
					iconLarge = R.drawable.selector_side_icon_folder_large;
				}
			}
		}
	}

	/**
	 * True for a non-empty path that equals StorageUtils.externalRoot, or equals or ends with the
	 * form of it returned by FileUtils.stripTrailingSlashes. Null or empty input gives false.
	 */
	public static boolean isMainStorage(String path_) {
		return !TextUtils.isEmpty(path_) && (path_.equals(StorageUtils.externalRoot)
				|| path_.equals(FileUtils.stripTrailingSlashes(StorageUtils.externalRoot)) || path_.endsWith(FileUtils
				.stripTrailingSlashes(StorageUtils.externalRoot)));
	}

	@Override
	public boolean equals(final Object o) {
		// Compares paths only, and two null paths count as equal. Items that differ only in title,
		// icons or flags are therefore equal.
		if (this == o) return true;
		if (o == null) return false;
		if (!(o instanceof SideNavItem)) return false;
		final String p = ((SideNavItem) o).path;
		if (path == null) {
			if (p != null) return false;
		} else if (!path.equals(p)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

	@Override
	public String toString() {
		// Writes "path##title" with null parts as empty strings. A null title gives "path##",
		// which fromString rejects.
		StringBuilder builder = new StringBuilder();
		builder.append(path != null ? path : "");
		builder.append("##");
		builder.append(title != null ? title : "");
		return builder.toString();
	}
}
