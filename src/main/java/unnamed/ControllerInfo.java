/*
 * Identifies a connected controller by its owner, API version, pid, browser service info and
 * connection extras. toString shows the owner's package name and uid.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ControllerInfo {
    public final int apiVersion;
    public final ResultData browserServiceInfo;
    public final Bundle extras;
    public final ControllerOwner owner;
    public final int pid;

    public ControllerInfo(ControllerOwner remote, int apiVersion2, int pid2, boolean trusted, ResultData browserServiceInfo2, Bundle connectionHints) {
        this.owner = remote;
        this.apiVersion = apiVersion2;
        this.pid = pid2;
        this.browserServiceInfo = browserServiceInfo2;
        this.extras = connectionHints;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.browserServiceInfo, this.owner);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ControllerInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ControllerInfo other = (ControllerInfo) obj;
        ResultData resultData = other.browserServiceInfo;
        if (this.browserServiceInfo == null && resultData == null) {
            return this.owner.equals(other.owner);
        }
        return Objects.equals(this.browserServiceInfo, resultData);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("ControllerInfo {pkg=");
        ControllerOwner owner = this.owner;
        return StringHelper.concat(builder.append(owner.info.packageName).append(", uid="), owner.info.uid, "}");
    }
}
