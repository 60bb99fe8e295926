/*
 * Growable bit sequence kept as a chain of 64-bit words. Each node holds positions 0 to 63 and
 * forwards any higher position, minus 64, to its next node. insert and remove shift every later
 * bit by one place across node boundaries.
 */
package unnamed;

public final class ChainedBitSet {
    public ChainedBitSet next;
    public long bits = 0;

    public ChainedBitSet() {
    }

    public void ensureNext() {
        if (next == null) {
            next = new ChainedBitSet();
        }
    }

    public boolean get(int index) {
        if (index >= 64) {
            // Reading past the last node still creates the next node, which reads as 0.
            ensureNext();
            return next.get(index - 64);
        } else {
            return (bits & (1L << index)) != 0;
        }
    }

    public void clear(int index) {
        if (index >= 64) {
            if (next != null) {
                next.clear(index - 64);
            }
        } else {
            bits &= ~(1L << index);
        }
    }

    public void set(int index) {
        if (index >= 64) {
            ensureNext();
            next.set(index - 64);
        } else {
            bits |= (1L << index);
        }
    }

    /**
     * Counts the set bits below index. For example, bits 0b1011 with index 2 use mask 0b11 and
     * give 2. A missing next node means every higher bit is 0.
     */
    public int countBitsBelow(int index) {
        final ChainedBitSet alreadyNext = this.next;
        if (alreadyNext == null) {
            if (index >= 64) {
                return Long.bitCount(bits);
            }
            final long mask = (1L << index) - 1;
            final long v = bits & mask;
            return Long.bitCount(v);
        } else {
            if (index < 64) {
                final long mask = (1L << index) - 1;
                return Long.bitCount(bits & mask);
            }
            return alreadyNext.countBitsBelow(index - 64) + Long.bitCount(bits);
        }
    }

    public void reset() {
        bits = 0;
        if (next != null) next.reset();
    }

    public boolean remove(int index) {
        if (index >= 64) {
            ensureNext();
            return next.remove(index - 64);
        }
        // Clears the bit at index, keeps the bits below it and moves the bits above down one
        // place. Bit 0 of that upper part is already clear, so the rotation feeds a 0 into bit 63.
        // For example, remove(1) on 0b1011 gives 0b101.
        long mask = 1L << index;
        boolean value = (bits & mask) != 0;

        bits &= ~mask;
        mask = mask - 1;
        final long maskedBits = bits & mask;
        bits &= ~mask;
        bits = maskedBits | Long.rotateRight(bits, 1);

        if (next == null) {
            return value;
        } else {
            // The next node's lowest bit is moved into bit 63 and removed there, so the shift runs
            // down the whole chain.
            final boolean lowestBitOfNext = next.get(0);
            if (lowestBitOfNext) set(63);
            next.remove(0);
        }

        return value;
    }

    public void insert(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            next.insert(index - 64, value);
            return;
        }
        // The old bit 63 is carried into position 0 of the next node. For example, insert(1, true)
        // on 0b101 gives 0b1011.
        final boolean lastBitBeforeShift = (bits & (1L << 63)) != 0;

        final long mask = (1L << index) - 1;
        final long maskedBits = bits & mask;
        final long unmaskedBits = bits & ~mask;
        bits = maskedBits | (unmaskedBits << 1);
        if (value) {
            set(index);
        } else {
            clear(index);
        }

        // An existing next node always takes the carry, even a 0, so its bits stay aligned. A new
        // node is made only for a set carry.
        if (lastBitBeforeShift || next != null) {
            ensureNext();
            next.insert(0, lastBitBeforeShift);
        }
    }

    @Override
    public String toString() {
        if (next == null) {
            return Long.toBinaryString(bits);
        } else {
            return next.toString() + "xx" + Long.toBinaryString(bits);
        }
    }
}
