/*
 * Adds scanned and skipped counters, both starting at 0, to a PacketHeader constructed with 2.
 */
package unnamed;

public final class ProgressState extends PacketHeader {
    public int scanned = 0;
    public int skipped = 0;

    public ProgressState() {
        super(2);
    }
}
