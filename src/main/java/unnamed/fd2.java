package unnamed;

/** How attached YubiKeys are handled: e tells whether USB permission is asked for before use. */
public final class fd2 {
    public final boolean e;

    public fd2(boolean handlePermissions) {
        this.e = handlePermissions;
    }
}
