package unnamed;

import java.util.Objects;

/** A platform controller a legacy session command came from; equal when package, pid and uid are. */
public final class RemoteUserInfo {
    public final ControllerUserInfo impl;

    public RemoteUserInfo(ControllerUserInfo impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RemoteUserInfo)) {
            return false;
        }
        ControllerUserInfo other = ((RemoteUserInfo) obj).impl;
        return Objects.equals(this.impl.packageName, other.packageName) && this.impl.pid == other.pid && this.impl.uid == other.uid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.impl.packageName, this.impl.pid, this.impl.uid);
    }
}
