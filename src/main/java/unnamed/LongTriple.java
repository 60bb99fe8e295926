/*
 * Immutable group of three longs, equal when all three match and ordered by the first alone.
 */
package unnamed;

import java.util.Objects;

public final class LongTriple implements Comparable {
    public final long first;
    public final long second;
    public final long third;

    public LongTriple(long first, long second, long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final int compareTo(Object o) {
        // Triples that share first but differ elsewhere compare as 0 yet are not equal, so a
        // sorted set keeps only one of them; a non-LongTriple argument throws ClassCastException.
        return Long.compare(this.first, ((LongTriple) o).first);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LongTriple)) return false;
        LongTriple longTriple = (LongTriple) o;
        return this.first == longTriple.first &&
                this.second == longTriple.second && this.third == longTriple.third;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.first, this.second, this.third);
    }
}
