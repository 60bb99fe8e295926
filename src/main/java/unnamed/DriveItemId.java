package unnamed;

/**
 * A OneDrive item address: the drive id and the item id within it. As one string it is written
 * "<length of driveId>:<driveId><itemId>", e.g. "3:abc123" is drive "abc", item "123".
 */
public final class DriveItemId {
    public final String driveId;
    public final String itemId;

    public DriveItemId(String driveId, String itemId) {
        this.driveId = driveId;
        this.itemId = itemId;
    }

    /** Throws IllegalArgumentException unless id has the "<length>:<driveId><itemId>" form. */
    public static DriveItemId parse(String id) {
        int colon = id == null ? -1 : id.indexOf(':');
        if (colon > 0) {
            try {
                int length = Integer.parseInt(id.substring(0, colon));
                int start = colon + 1;
                if (length > 0 && start + length < id.length()) {
                    String driveId = id.substring(start, start + length);
                    String itemId = id.substring(start + length);
                    if (!isInvalid(driveId) && !isInvalid(itemId)) {
                        return new DriveItemId(driveId, itemId);
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid OneDrive item ID");
    }

    /** True for null, empty or blank ids and for ids holding a path separator or a control char. */
    public static boolean isInvalid(String id) {
        if (id == null || id.trim().isEmpty()) {
            return true;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (c < 0x20 || c == '/' || c == '\\') {
                return true;
            }
        }
        return false;
    }
}
