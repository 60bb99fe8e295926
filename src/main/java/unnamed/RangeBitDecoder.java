package unnamed;

import java.io.IOException;

public abstract class RangeBitDecoder extends AppContextHolder {
    public int range = 0;
    public int code = 0;

    // Decodes one bit against an adaptive 11-bit probability and updates that probability.
    public final int decodeBit(short[] sArr, int i) throws IOException {
        normalize();
        short prob = sArr[i];
        // prob is out of 2048. For example, range 0x80000000 with prob 1024 gives bound
        // 0x40000000.
        int bound = (this.range >>> 11) * prob;
        // Unsigned compare, because code and range use all 32 bits.
        if (Integer.compareUnsigned(this.code, bound) < 0) {
            this.range = bound;
            // prob moves 1/32 of the way toward 2048, e.g. 1024 becomes 1056. On a 1 bit it
            // shrinks, so 1024 becomes 992.
            sArr[i] = (short) (prob + ((2048 - prob) >>> 5));
            return 0;
        }
        this.range -= bound;
        this.code -= bound;
        sArr[i] = (short) (prob - (prob >>> 5));
        return 1;
    }

    // Walks the probability tree bit by bit and returns the decoded symbol.
    public final int decodeBitTree(short[] sArr) throws IOException {
        int i = 1;
        while (true) {
            // Index starts at 1 and each bit is appended. With length 8, three bits give a result
            // from 0 to 7.
            i = decodeBit(sArr, i) | (i << 1);
            if (i >= sArr.length) {
                return i - sArr.length;
            }
        }
    }

    public abstract void normalize() throws IOException;
}
