/*
 * Estimates the bit cost of coding one literal byte from range-coder prices over probability
 * tables shared with an LzmaEncoderCore. The constructor builds one LiteralProbTable per literal
 * context. getPrice sums the price of a 0 bit on the matchProbs flag with the prices of the
 * symbol's eight bits.
 */
package unnamed;

import org.tukaani.xz.rangecoder.RangeEncoder;

public final class LzmaPriceDecoder extends TableBase {
    public final LzmaEncoderCore rangeDecoder;
    public final LiteralProbTable[] lowCoders;

    public LzmaPriceDecoder(LzmaEncoderCore rc, int lc, int lp) {
        super(lc, lp);
        rangeDecoder = rc;
        // One table per context, 1 << (lc + lp) in all; for example, lc=3 and lp=0 gives 8 tables.
        lowCoders = new LiteralProbTable[1 << (lc + lp)];
        for (int i = 0; i < lowCoders.length; i++) {
            lowCoders[i] = new LiteralProbTable(this);
        }
    }

    public final int getPrice(int symbol, int matchByte, int pos, int posState, NfcSettings state) {
        int price = 0;
        short[] probs = rangeDecoder.matchProbs[state.value];
        int index = posState & rangeDecoder.posMask;
        price += RangeEncoder.getBitPrice(probs[index], 0);
        MapBase subCoder = lowCoders[subcoderIndex(pos, posState)];
        // symbol | 256 puts a marker bit above the byte, and each pass prices the next bit from
        // the top until the marker passes bit 16, which takes eight passes.
        if (state.value < 7) {
            int bits = symbol | 256;
            do {
                int context = bits >>> 8;
                int bit = bits >>> 7 & 1;
                price += RangeEncoder.getBitPrice(((short[]) subCoder.probs)[context], bit);
                bits <<= 1;
            } while (bits < 65536);
        } else {
            int bits = symbol | 256;
            int offset = 256;
            do {
                matchByte <<= 1;
                int matchBit = matchByte & offset;
                int context = offset + matchBit + (bits >>> 8);
                int bit = bits >>> 7 & 1;
                price += RangeEncoder.getBitPrice(((short[]) subCoder.probs)[context], bit);
                bits <<= 1;
                // Once a symbol bit differs from the matching matchByte bit, offset becomes 0, so
                // later contexts no longer use matchByte.
                offset &= ~(matchByte ^ bits);
            } while (bits < 65536);
        }
        return price;
    }
}
