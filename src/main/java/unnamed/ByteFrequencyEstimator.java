/*
 * Scores how well a byte stream fits a byte class. Each byte is mapped through classTable, and
 * bytes that map to zero are dropped. A run of separators counts once. Each rolling three-byte
 * window is then tested for an exact match in the sorted bounds table. pos, hitCount and
 * totalCount persist between calls, so a later score continues scanning where the last one stopped
 * and keeps accumulating counts.
 */
package unnamed;

public class ByteFrequencyEstimator {
    public final int[] bounds;
    public final byte[] classTable;
    public int window;
    public int hitCount;
    public int totalCount;
    public byte separator;
    public int pos = 0;

    public ByteFrequencyEstimator(byte[] classTable, int[] bounds) {
        this.bounds = bounds;
        this.classTable = classTable;
        this.window = 0;
        this.hitCount = 0;
        this.totalCount = 0;
    }

    public final void pushByte(int b) {
        // Shift left 8, keep 24 bits, add the new byte. Example: 0x414243 followed by 0x44 gives
        // 0x424344.
        int window = (0xffffff & (this.window << 8)) + (b & 255);
        this.window = window;
        this.totalCount++;
        // Binary search of the last three bytes in the sorted bounds table.
        int[] bounds = this.bounds;
        // The search starts at 32 and adds 16, 8, 4, 2 and 1, so indexes up to 63 are read and
        // bounds needs at least 64 sorted entries.
        int found = 32;
        if (bounds[32] > window) {
            found = 0;
        }
        int step16 = found + 16;
        if (bounds[step16] <= window) {
            found = step16;
        }
        int step8 = found + 8;
        if (bounds[step8] <= window) {
            found = step8;
        }
        int step4 = found + 4;
        if (bounds[step4] <= window) {
            found = step4;
        }
        int step2 = found + 2;
        if (bounds[step2] <= window) {
            found = step2;
        }
        int step1 = found + 1;
        if (bounds[step1] <= window) {
            found = step1;
        }
        // If even bounds[0] exceeds the window, found becomes -1. Only an exact equal value counts
        // as a hit.
        if (bounds[found] > window) {
            found--;
        }
        if ((found < 0 || bounds[found] != window ? -1 : found) >= 0) {
            this.hitCount++;
        }
    }

    public final int score(Iso2022Decoder buffer, byte separator) {
        this.separator = separator;
        scan(buffer);
        pushByte(this.separator);
        // totalCount is at least 1 here because the separator was just pushed. Example: ratio 0.1
        // scores 30. Anything above 0.33 is fixed at 98.
        double proportion = (double) this.hitCount / this.totalCount;
        if (proportion > 0.33d) {
            return 98;
        } else {
            return (int) (proportion * 300.0d);
        }
    }

    public void scan(Iso2022Decoder buffer) {
        int rawByte;
        boolean lastWasSeparator = false;
        while (true) {
            int pos = this.pos;
            // buffer.position marks the end of the valid bytes, so reaching it ends the scan.
            if (pos >= buffer.position) {
                rawByte = -1;
            } else {
                byte[] bytes = buffer.bytes;
                this.pos = pos + 1;
                rawByte = bytes[pos] & 0xff;
            }
            if (rawByte < 0) {
                return;
            }
            byte mappedByte = this.classTable[rawByte];
            // Zero-mapped bytes neither count nor reset lastWasSeparator, so separators with only
            // such bytes between them still collapse.
            if (mappedByte != 0) {
                // Runs of the separator count only once.
                if (mappedByte != this.separator || !lastWasSeparator) {
                    pushByte(mappedByte);
                }
                lastWasSeparator = mappedByte == this.separator;
            }
        }
    }
}
