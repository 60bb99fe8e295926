package unnamed;

/** Classifies failures of SMB operations. */
public final class SmbErrors {
    public static final long STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034L;
    public static final long STATUS_OBJECT_PATH_NOT_FOUND = 0xC000003AL;
    public static final long STATUS_BAD_NETWORK_NAME = 0xC00000CCL;
    public static final long STATUS_NO_SUCH_FILE = 0xC000000FL;

    /** True when the server itself answered with an error status (the connection is fine). */
    public static boolean isServerError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof SmbStatusException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /** True when the failure says the file, folder or share does not exist. */
    public static boolean isNotFound(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof NotFoundException || t instanceof java.io.FileNotFoundException) {
                return true;
            }
            if (t instanceof SmbStatusException) {
                long status = ((SmbStatusException) t).status;
                return status == STATUS_OBJECT_NAME_NOT_FOUND || status == STATUS_OBJECT_PATH_NOT_FOUND
                        || status == STATUS_BAD_NETWORK_NAME || status == STATUS_NO_SUCH_FILE;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /** A reachability check passes on these: the server answered, if only with a refusal. */
    public static boolean isIgnorable(Throwable error) {
        return isServerError(error);
    }
}
