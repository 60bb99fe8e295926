package unnamed;

/**
 * The secret a cloud connection keeps in the credential store, such as a refresh token.
 */
public final class AccountEntry {
    public final String payload;

    public AccountEntry(String payload) {
        if (payload == null || payload.isEmpty()) {
            throw new IllegalArgumentException("Cloud credential is empty");
        }
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "AccountEntry{<redacted>}";
    }
}
