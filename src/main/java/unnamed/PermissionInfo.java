package unnamed;

/** The caller a permission is checked for: a negative pid means only packageName is known. */
public final class PermissionInfo {
    public final String packageName;
    public final int pid;
    public final int uid;

    public PermissionInfo(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }
}
