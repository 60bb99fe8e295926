/*
 * Holds the summ, shift and count values; toString prints them on separate lines under a fixed
 * size=4 header.
 */
package unnamed;

public final class See2Context {
    public int summ;
    public int shift;
    public int count;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SEE2Context[\n  size=4\n  summ=");
        sb.append(this.summ);
        sb.append("\n  shift=");
        sb.append(this.shift);
        sb.append("\n  count=");
        return StringUtil.appendTail(sb, this.count, "\n]");
    }
}
