/*
 * Pairs a timestamp with a byte array and orders instances by timestamp alone, so equal timestamps
 * compare as 0 whatever the data.
 */
package unnamed;

public final class TimestampedBytes implements Comparable {
    public final long timestamp;
    public final byte[] data;

    public TimestampedBytes(long n, byte[] arrby) {
        this.timestamp = n;
        this.data = arrby;
    }

    @Override
    public final int compareTo(Object object) {
        TimestampedBytes other = (TimestampedBytes)object;
        int any = Long.compare(this.timestamp, other.timestamp);
        return any;
    }
}
