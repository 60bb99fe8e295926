package unnamed;

import java.io.IOException;

/**
 * The LZMA encoder behind Lzma2OutputStream: it takes bytes from its match-finding window and
 * range-codes them into rangeEncoder as literals, matches and repeated matches, picking the
 * longest match at each position (greedy parsing). available counts the uncompressed bytes coded
 * into the current chunk.
 */
public final class LzEncoder {
    /** Match finders as the XZ options name them: hash chain and binary tree. */
    public static final int MF_HC4 = 0x04;
    public static final int MF_BT4 = 0x14;

    public static final int MATCH_LEN_MIN = 2;
    public static final int MATCH_LEN_MAX = 273;
    /** A chunk ends once this much input is coded or the coded output would pass 64 KiB. */
    public static final int UNCOMPRESSED_LIMIT = (2 << 20) - MATCH_LEN_MAX;
    public static final int COMPRESSED_LIMIT = (64 << 10) - 26;

    public final ByteBufferWriter rangeEncoder;
    public final OutWindow window;
    public int available;

    public final int lc;
    public final int literalPosMask;
    public final int posMask;
    public final int niceLen;

    /** The state of the last four symbols (0-6 after a literal, 7-11 after a match). */
    public int state;
    /** The last four match distances, minus one. */
    public final int[] reps = new int[4];
    /** How many positions the match finder is ahead of the last coded byte, minus one. */
    public int readAhead = -1;
    public boolean started;

    public final short[][] isMatch = new short[12][16];
    public final short[] isRep = new short[12];
    public final short[] isRep0 = new short[12];
    public final short[] isRep1 = new short[12];
    public final short[] isRep2 = new short[12];
    public final short[][] isRep0Long = new short[12][16];
    public final short[][] literalProbs;
    public final short[][] distSlots = new short[4][64];
    public final short[][] distSpecial = new short[10][];
    public final short[] distAlign = new short[16];
    public final LengthCoder matchLen = new LengthCoder();
    public final LengthCoder repLen = new LengthCoder();

    public LzEncoder(ByteBufferWriter rangeEncoder, OutWindow window, int lc, int lp, int pb, int niceLen) {
        this.rangeEncoder = rangeEncoder;
        this.window = window;
        this.lc = lc;
        this.literalPosMask = (1 << lp) - 1;
        this.posMask = (1 << pb) - 1;
        this.niceLen = niceLen;
        this.literalProbs = new short[1 << (lc + lp)][0x300];
        for (int slot = 4; slot < 14; slot++) {
            this.distSpecial[slot - 4] = new short[1 << ((slot >>> 1) - 1)];
        }
        encodeAll();
    }

    /**
     * The encoder for these settings, its window made by the match finder mf (MF_HC4 or MF_BT4)
     * with dictSize plus preDict bytes of history. Both modes parse greedily.
     */
    public static LzEncoder create(ByteBufferWriter rc, int lc, int lp, int pb, int mode, int dictSize, int preDict,
            int niceLen, int mf, int depthLimit, ArrayPool pool) {
        int extraBefore = Math.max(preDict, 1);
        int extraAfter = MATCH_LEN_MAX - 1;
        OutWindow window = mf == MF_HC4
                ? new BtLzDecoder(dictSize, extraBefore, extraAfter, niceLen, depthLimit, pool)
                : new LzmaOptimalEncoder(dictSize, extraBefore, extraAfter, niceLen, depthLimit, pool);
        return new LzEncoder(rc, window, lc, lp, pb, niceLen);
    }

    /** Resets the coder state, the last distances and every probability (not available). */
    public void encodeAll() {
        state = 0;
        for (int i = 0; i < 4; i++) {
            reps[i] = 0;
        }
        for (int i = 0; i < 12; i++) {
            fill(isMatch[i]);
            fill(isRep0Long[i]);
        }
        fill(isRep);
        fill(isRep0);
        fill(isRep1);
        fill(isRep2);
        for (short[] probs : literalProbs) {
            fill(probs);
        }
        for (short[] probs : distSlots) {
            fill(probs);
        }
        for (short[] probs : distSpecial) {
            fill(probs);
        }
        fill(distAlign);
        matchLen.reset();
        repLen.reset();
    }

    private static void fill(short[] probs) {
        java.util.Arrays.fill(probs, (short) 1024);
    }

    /**
     * Codes symbols while the window holds enough input; true when the chunk is full, false when
     * more input is needed first.
     */
    public boolean isChunkFull() throws IOException {
        if (!started) {
            // The first byte is always a literal with no previous byte.
            if (!hasEnoughData(0)) {
                return false;
            }
            skip(1);
            encodeBit(isMatch[state], 0, 0);
            encodeLiteral(window.buf[window.pos - readAhead] & 0xff, 0, 0);
            readAhead--;
            available++;
            started = true;
        }
        while (available <= UNCOMPRESSED_LIMIT && rangeEncoder.bytesWritten() <= COMPRESSED_LIMIT) {
            if (!encodeSymbol()) {
                return false;
            }
        }
        return true;
    }

    private boolean hasEnoughData(int alreadyRead) {
        return window.pos - alreadyRead < window.checkPos;
    }

    private void skip(int len) {
        readAhead += len;
        window.movePos(len);
    }

    /** Codes the next literal or match; false when the window needs more input. */
    private boolean encodeSymbol() throws IOException {
        if (!hasEnoughData(readAhead + 1)) {
            return false;
        }
        MatchBuffer matches = window.getMatchFinder();
        readAhead++;
        int pos = window.pos - readAhead;
        byte[] buf = window.buf;
        int avail = Math.min(window.streamPos - pos, MATCH_LEN_MAX);

        int bestRep = -1;
        int bestRepLen = 0;
        if (avail >= MATCH_LEN_MIN) {
            for (int rep = 0; rep < 4; rep++) {
                int len = matchLength(buf, pos, reps[rep] + 1, avail);
                if (len > bestRepLen) {
                    bestRepLen = len;
                    bestRep = rep;
                }
            }
        }
        int mainLen = 0;
        int mainDist = 0;
        if (matches.count > 0) {
            mainLen = Math.min(matches.lengths[matches.count - 1], avail);
            mainDist = matches.distances[matches.count - 1];
        }

        int posState = pos & posMask;
        int len;
        if (bestRepLen >= MATCH_LEN_MIN && bestRepLen + 1 >= mainLen) {
            len = bestRepLen;
            encodeBit(isMatch[state], posState, 1);
            encodeRep(bestRep, len, posState);
        } else if (mainLen >= MATCH_LEN_MIN && !(mainLen == MATCH_LEN_MIN && mainDist >= 0x80)) {
            len = mainLen;
            encodeBit(isMatch[state], posState, 1);
            encodeBit(isRep, state, 0);
            encodeMatch(mainDist, len, posState);
        } else {
            len = 1;
            encodeBit(isMatch[state], posState, 0);
            encodeLiteral(buf[pos] & 0xff, pos, buf[pos - 1] & 0xff);
        }
        if (len > 1) {
            skip(len - 1);
        }
        readAhead -= len;
        available += len;
        return true;
    }

    /** How many bytes from pos repeat the bytes distance back, at most limit. */
    private static int matchLength(byte[] buf, int pos, int distance, int limit) {
        if (pos - distance < 0) {
            return 0;
        }
        int len = 0;
        while (len < limit && buf[pos + len] == buf[pos + len - distance]) {
            len++;
        }
        return len;
    }

    private void encodeLiteral(int symbol, int pos, int prevByte) throws IOException {
        short[] probs = literalProbs[((pos & literalPosMask) << lc) + (prevByte >>> (8 - lc))];
        symbol |= 0x100;
        if (state < 7) {
            do {
                encodeBit(probs, symbol >>> 8, (symbol >>> 7) & 1);
                symbol <<= 1;
            } while (symbol < 0x10000);
        } else {
            // After a match the byte at the last distance guides the probabilities while its bits agree.
            int matchByte = window.buf[pos - reps[0] - 1] & 0xff;
            int offset = 0x100;
            do {
                matchByte <<= 1;
                int matchBit = matchByte & offset;
                encodeBit(probs, offset + matchBit + (symbol >>> 8), (symbol >>> 7) & 1);
                symbol <<= 1;
                offset &= ~(matchByte ^ symbol);
            } while (symbol < 0x10000);
        }
        state = state < 4 ? 0 : state < 10 ? state - 3 : state - 6;
    }

    private void encodeMatch(int dist, int len, int posState) throws IOException {
        matchLen.encode(this, len - MATCH_LEN_MIN, posState);
        short[] slotProbs = distSlots[Math.min(len - MATCH_LEN_MIN, 3)];
        if (dist < 4) {
            encodeBitTree(slotProbs, 6, dist);
        } else {
            int bits = 31 - Integer.numberOfLeadingZeros(dist);
            int slot = (bits << 1) | ((dist >>> (bits - 1)) & 1);
            encodeBitTree(slotProbs, 6, slot);
            int footerBits = (slot >>> 1) - 1;
            int reduced = dist - ((2 | (slot & 1)) << footerBits);
            if (slot < 14) {
                encodeReverseBitTree(distSpecial[slot - 4], footerBits, reduced);
            } else {
                encodeDirectBits(reduced >>> 4, footerBits - 4);
                encodeReverseBitTree(distAlign, 4, reduced & 15);
            }
        }
        reps[3] = reps[2];
        reps[2] = reps[1];
        reps[1] = reps[0];
        reps[0] = dist;
        state = state < 7 ? 7 : 10;
    }

    private void encodeRep(int rep, int len, int posState) throws IOException {
        encodeBit(isRep, state, 1);
        if (rep == 0) {
            encodeBit(isRep0, state, 0);
            encodeBit(isRep0Long[state], posState, 1);
        } else {
            int dist = reps[rep];
            encodeBit(isRep0, state, 1);
            if (rep == 1) {
                encodeBit(isRep1, state, 0);
            } else {
                encodeBit(isRep1, state, 1);
                encodeBit(isRep2, state, rep - 2);
                if (rep == 3) {
                    reps[3] = reps[2];
                }
                reps[2] = reps[1];
            }
            reps[1] = reps[0];
            reps[0] = dist;
        }
        repLen.encode(this, len - MATCH_LEN_MIN, posState);
        state = state < 7 ? 8 : 11;
    }

    /** Range-codes bit with the adaptive probability probs[index]. */
    public void encodeBit(short[] probs, int index, int bit) throws IOException {
        ByteBufferWriter rc = rangeEncoder;
        int prob = probs[index];
        int bound = (rc.range >>> 11) * prob;
        if (bit == 0) {
            rc.range = bound;
            probs[index] = (short) (prob + ((2048 - prob) >>> 5));
        } else {
            rc.low += bound & 0xFFFFFFFFL;
            rc.range -= bound;
            probs[index] = (short) (prob - (prob >>> 5));
        }
        if ((rc.range & 0xFF000000) == 0) {
            rc.range <<= 8;
            rc.shiftLow();
        }
    }

    /** Codes the low bitCount bits of symbol, most significant first. */
    public void encodeBitTree(short[] probs, int bitCount, int symbol) throws IOException {
        int index = 1;
        for (int i = bitCount - 1; i >= 0; i--) {
            int bit = (symbol >>> i) & 1;
            encodeBit(probs, index, bit);
            index = (index << 1) | bit;
        }
    }

    /** Codes the low bitCount bits of symbol, least significant first. */
    public void encodeReverseBitTree(short[] probs, int bitCount, int symbol) throws IOException {
        int index = 1;
        for (int i = 0; i < bitCount; i++) {
            int bit = symbol & 1;
            symbol >>>= 1;
            encodeBit(probs, index, bit);
            index = (index << 1) | bit;
        }
    }

    /** Codes the low count bits of value with fixed probability one half. */
    public void encodeDirectBits(int value, int count) throws IOException {
        ByteBufferWriter rc = rangeEncoder;
        do {
            rc.range >>>= 1;
            rc.low += rc.range & (0 - ((value >>> --count) & 1)) & 0xFFFFFFFFL;
            if ((rc.range & 0xFF000000) == 0) {
                rc.range <<= 8;
                rc.shiftLow();
            }
        } while (count != 0);
    }

    /** Codes match lengths minus two: 0-7 low, 8-15 mid (both per position state), else high. */
    public static final class LengthCoder {
        public final short[] choice = new short[2];
        public final short[][] low = new short[16][8];
        public final short[][] mid = new short[16][8];
        public final short[] high = new short[256];

        public void reset() {
            fill(choice);
            for (int i = 0; i < 16; i++) {
                fill(low[i]);
                fill(mid[i]);
            }
            fill(high);
        }

        public void encode(LzEncoder coder, int len, int posState) throws IOException {
            if (len < 8) {
                coder.encodeBit(choice, 0, 0);
                coder.encodeBitTree(low[posState], 3, len);
            } else {
                coder.encodeBit(choice, 0, 1);
                if (len < 16) {
                    coder.encodeBit(choice, 1, 0);
                    coder.encodeBitTree(mid[posState], 3, len - 8);
                } else {
                    coder.encodeBit(choice, 1, 1);
                    coder.encodeBitTree(high, 8, len - 16);
                }
            }
        }
    }
}
