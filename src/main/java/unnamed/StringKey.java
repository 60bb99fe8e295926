/*
 * Holds one string key in a final field, never reassigned.
 */
package unnamed;

public final class StringKey {
    public final String key;

    public StringKey(String key) {
        this.key = key;
    }
}
