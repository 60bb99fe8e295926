/*
 * Decodes the Unix compress .Z format on top of LzwInputStream. The constructor checks the
 * three-byte header, sets block mode and the maximum code width, and builds the code table.
 * readNextChunk then reads codes, handling the clear code and the code that names the entry still
 * being built, while addEntry grows the table and widens codes. In this class the width changes
 * only after resetBlock has skipped to the next multiple of eight codes, as counted by readCode.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteOrder;

public final class UnixCompressInputStream extends LzwInputStream {
    public static final int NONE = 0;
    public final boolean blockMode;
    public final int maxCodeSize;
    /**
     * Counts the codes successfully read and is used only to find the group-of-eight boundary.
     */
    public long bytesRead2;

    public UnixCompressInputStream(BufferedInputStream inputStream, int memoryLimitInKb) {
        super(inputStream);
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        int firstMagic, secondMagic, flags;
        boolean hasBlockMode;
        try {
            firstMagic = (int) this.bitReader.readBits(8);
            secondMagic = (int) this.bitReader.readBits(8);
            flags = (int) this.bitReader.readBits(8);
            // The first two bytes must be 31 and 157; bit 7 of the flags byte marks block mode,
            // and its low five bits give the maximum code width.
            if (firstMagic == 31 && secondMagic == 157 && flags >= 0) {
                hasBlockMode = (flags & 128) != 0;
                this.blockMode = hasBlockMode;
                int maxBits = flags & 31;
                this.maxCodeSize = maxBits;
                if (hasBlockMode) {
                    this.clearCode = 256;
                }
                if (maxBits <= 0) {
                    Log2.fail(StringUtil.concat("maxCodeSize is ", maxBits, ", must be bigger than 0"));
                    throw null;
                } else if (memoryLimitInKb > -1) {
                    // Estimates six bytes per table entry, in KiB: a maximum width of 16 needs
                    // 65536 × 6 >> 10 = 384, which fails a limit of 256, and a negative limit
                    // skips the check.
                    long memoryNeededInKb = ((1 << maxBits) * 6L) >> 10;
                    if (memoryNeededInKb > memoryLimitInKb) {
                        throw new org.apache.commons.compress.MemoryLimitException(memoryNeededInKb, memoryLimitInKb);
                    }
                }
                initCodeTable(maxBits);
                // pendingBits holds the next free table slot: 257 in block mode, where 256 is the
                // clear code, and 256 otherwise.
                this.pendingBits = (hasBlockMode ? 1 : 0) + 256;
                return;
            }
            TypedDispatcher.throwIo("Input is not in .Z format");
            throw null;
        } catch (Throwable th) {
            // Any throwable, including the memory-limit exception, is rethrown unchanged.
            throw rethrow(th);
        }
    }

    @Override // unnamed.LzwInputStream
    public final int addEntry(byte character, int prefix) {
        int currentCodeSize = this.codeSize;
        int tableLimit = 1 << currentCodeSize;
        int entry = -1;
        int nextFree = this.pendingBits;
        if (nextFree < tableLimit) {
            this.prefixTable[nextFree] = prefix;
            this.suffixTable[nextFree] = character;
            nextFree++;
            this.pendingBits = nextFree;
            entry = nextFree - 1;
        }
        // Filling the last slot widens codes: at width 9 the limit is 512, so storing slot 511
        // makes nextFree 512, and the width becomes 10 after resetBlock. At maxCodeSize the width
        // stays the same and later entries return -1 without being stored.
        if (nextFree == tableLimit && currentCodeSize < this.maxCodeSize) {
            try {
                resetBlock();
            } catch (IOException e) {
                throw rethrow(e);
            }
            this.codeSize++;
        }
        return entry;
    }

    @Override // unnamed.LzwInputStream
    public final int readNextChunk() throws IOException {
        int code = readCode();
        if (code < 0) {
            return -1;
        }
        int blockModeFlag = !this.blockMode ? 0 : 1;
        if (blockModeFlag == 0 || code != this.clearCode) {
            boolean addedEntry = false;
            int tableSize = this.pendingBits;
            // A code equal to the next free slot names the entry not yet built, so that entry is
            // first added from the previous code and the last byte; such a code cannot be the
            // first one read.
            if (code == tableSize) {
                if (this.previousCode == -1) {
                    TypedDispatcher.throwIo("The first code can't be a reference to its preceding code");
                    return 0;
                }
                addEntry(this.lastByte, this.previousCode);
                addedEntry = true;
            } else if (code > tableSize) {
                throw new IOException(String.format("Invalid %d bit code 0x%x", Integer.valueOf(this.codeSize), Integer.valueOf(code)));
            }
            return emitCode(code, addedEntry);
        }
        // Clear code: restart the table at its initial size.
        int tableStart = blockModeFlag + 256;
        this.pendingBits = tableStart;
        resetBlock();
        // The width returns to 9 bits and previousCode to -1 so the next code starts a fresh
        // string, and 0 is returned without emitting anything.
        this.codeSize = 9;
        this.previousCode = -1;
        return 0;
    }

    @Override // unnamed.LzwInputStream
    public final int readCode() throws IOException {
        int code = super.readCode();
        if (code >= 0) {
            this.bytesRead2++;
        }
        return code;
    }

    // Skips the codes left in the current group of eight and drops the cached bits.
    public final void resetBlock() throws IOException {
        // After 13 codes the remainder is 3, so three codes are skipped to reach 16; after 16
        // codes it is 8, which is mapped to 0.
        long remainder = 8 - (this.bytesRead2 % 8);
        long toSkip = remainder != 8 ? remainder : 0L;
        for (long skipped = 0; skipped < toSkip; skipped++) {
            readCode();
        }
        this.bitReader.clearBitCache();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
