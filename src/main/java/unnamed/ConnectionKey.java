package unnamed;

import java.util.Objects;

/** Identifies a connected controller by the remote user behind it. */
public final class ConnectionKey {
    public final Object remoteUser;

    public ConnectionKey(Object remoteUser) {
        this.remoteUser = remoteUser;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConnectionKey && Objects.equals(remoteUser, ((ConnectionKey) other).remoteUser);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(remoteUser);
    }
}
