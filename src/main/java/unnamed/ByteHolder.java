/*
 * Groups five byte arrays in a fixed order as a plain value; the constructor stores each reference
 * as given, with no copying or null checks.
 */
package unnamed;

/** A parcelled record of five byte arrays (fields 2 to 6). */
public final class ByteHolder {
    public final byte[] first;
    public final byte[] second;
    public final byte[] third;
    public final byte[] fourth;
    public final byte[] fifth;

    public ByteHolder(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
