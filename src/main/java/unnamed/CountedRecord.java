/*
 * Abstract PlainData that also carries a fixed count, set at construction and returned by
 * getCount.
 */
package unnamed;

public abstract class CountedRecord extends PlainData {
    public final int count;

    @Override
    public final int getCount() {
        return this.count;
    }

    public CountedRecord(int code, Dialect session, SmbCommand smbCommand, long firstId, long secondId, int count) {
        super(code, session, smbCommand, firstId, secondId);
        this.count = count;
    }
}
