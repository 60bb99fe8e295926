package unnamed;

import android.text.TextUtils;

/**
 * The app on the other side of a media controller connection (package, pid, uid). Two owners are
 * the same app when package and uid agree and, where both pids are known, the pids agree too.
 */
public final class ControllerOwner {
    public final PermissionInfo info;

    public ControllerOwner(PermissionInfo info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ControllerOwner)) {
            return false;
        }
        PermissionInfo a = info;
        PermissionInfo b = ((ControllerOwner) other).info;
        if (a.pid >= 0 && b.pid >= 0 && a.pid != b.pid) {
            return false;
        }
        return a.uid == b.uid && TextUtils.equals(a.packageName, b.packageName);
    }

    @Override
    public int hashCode() {
        return (info.packageName == null ? 0 : info.packageName.hashCode()) * 31 + info.uid;
    }
}
