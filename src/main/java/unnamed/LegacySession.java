package unnamed;

/** The platform-compatible session published for platform controllers; impl is the platform session itself. */
public final class LegacySession {
    public final SessionCompatWrapper impl;

    public LegacySession(SessionCompatWrapper impl) {
        this.impl = impl;
    }
}
