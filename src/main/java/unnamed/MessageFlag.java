/*
 * Single-bit flags whose getValue returns their mask, so several can be OR-ed into one field; for
 * example FIRST_FRAGMENT | LAST_FRAGMENT gives 0x03.
 */
package unnamed;

public enum MessageFlag implements FlagValue {
    FIRST_FRAGMENT(0x01),
    LAST_FRAGMENT(0x02),
    PENDING_CANCEL(0x04),
    CONCURRENT_MULTIPLEXING(0x10),
    DID_NOT_EXECUTE(0x20),
    MAYBE(0x40),
    OBJECT_UUID(0x80);

    public final int bitmask;

    private MessageFlag(int v) {
        this.bitmask = v;
    }

    public final long getValue() {
        return this.bitmask;
    }
}
