/*
 * Reads variable-length integers of 1 to 8 bytes, where the position of the highest set bit in the
 * first byte gives the byte count. readVarint reads the first byte, finds the length, reads the
 * remaining bytes into the 8-byte scratch held in value, and decodes them with decodeValue. value
 * serves as that buffer when the no-argument constructor is used, and setLabel stores a label
 * string there instead.
 */
package unnamed;

import java.io.Serializable;

public final class VarIntDecoder {

    /**
     * Index i holds the marker bit for a length of i+1 bytes.
     */
    public static final long[] VARINT_MASKS = new long[]{0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};

    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_READING = 1;
    public int state;
    public int length;
    public Serializable value;

    public VarIntDecoder() {
        value = new byte[8];
    }

    public VarIntDecoder(int ignored) {}

    public static long decodeValue(int length, boolean removeLengthMask, byte[] input) {
        // For example, with length 2, bytes 0x40 0x7F and mask removal: 0x40 & ~0x40 = 0, then (0
        // << 8) | 0x7F = 127.
        long value = (long) input[0] & 0xFFL;
        if (removeLengthMask) {
            value &= ~VARINT_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value <<= 8;
            value |= (long) input[i] & 0xFFL;
        }
        return value;
    }

    public static void checkRange(int value, String name, int max) {
        if (value < 1 || value > max) {
            throw new IllegalArgumentException(name + " must be between 1 and " + max);
        }
    }

    public void setLabel(String label) {
        label = label.trim();
        // A label that is empty after trimming becomes "generic".
        this.value = label.length() == 0 ? "generic" : label;
    }

    public long readVarint(
            ExtractorInput extractorInput,
            boolean readUntilLimit,
            boolean removeLengthMask,
            int maxReadLength
    ) {
        byte[] scratch = (byte[]) value;
        if (state == STATE_NOT_STARTED) {
            // Returns -1 with the state unchanged when no first byte can be read.
            if (!extractorInput.tryRead(0, 1, readUntilLimit, scratch)) {
                return -1L;
            }
            int firstByteValue = scratch[0] & 0xFF;
            int length = -1;
            // For example, a first byte of 0x1A misses 0x80, 0x40 and 0x20, then matches 0x10,
            // giving a length of 4.
            for (int i = 0; i < VARINT_MASKS.length; i++) {
                if ((VARINT_MASKS[i] & firstByteValue) != 0) {
                    length = i + 1;
                    break;
                }
            }
            this.length = length;
            // Only a first byte of zero has no marker bit and leaves the length at -1.
            if (this.length == -1) {
                TypedDispatcher.throwIllegalState("No valid varint length mask found");
                return 0L;
            }
            state = STATE_READING;
        }
        // -2 tells the caller the varint is longer than allowed; the first byte has already been
        // consumed by then.
        if (length > maxReadLength) {
            state = STATE_NOT_STARTED;
            return -2;
        }
        if (this.length != 1) {
            // The remaining length-1 bytes go after the first byte in scratch, so decodeValue sees
            // all the bytes in order.
            extractorInput.readFully(scratch, 1, this.length - 1);
        }
        state = STATE_NOT_STARTED;
        return decodeValue(this.length, removeLengthMask, scratch);
    }
}
