/*
 * Holds an active flag and four counters; reset() returns all of them to false and zero together.
 */
package unnamed;

public final class DecodeState2 {
    public boolean active;
    public int retries, errors, skipped, total;

    public final void reset() {
        this.active = false;
        this.retries = 0;
        this.errors = 0;
        this.skipped = 0;
        this.total = 0;
    }
}
