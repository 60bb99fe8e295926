/*
 * Computes the Falcon public key h = g / f mod q (q = 12289) from the encoded private polynomials
 * f and g, or returns the stored encoding if one was supplied. The arrays handed to the
 * constructor go through ViewDialogUtils.cloneBytes. encodePublicKey decodes f and g and moves
 * them into NTT form, where division is done coefficient by coefficient. It then runs the inverse
 * NTT, scales by 1/n and packs the 14-bit coefficients. Every failure goes through
 * TypedDispatcher.throwIllegalState.
 */
package unnamed;

public final class NtruPublicKey extends Payload {
    public final byte[] fBytes;
    public final byte[] gBytes;
    public final byte[] auxBytes;
    public final byte[] encodedPublicKey;

    public NtruPublicKey(FalconParameters params, byte[] fBytes,
                         byte[] gBytes, byte[] auxBytes, byte[] encodedPublicKey) {
        super(params, true);
        this.fBytes = ViewDialogUtils.cloneBytes(fBytes);
        this.gBytes = ViewDialogUtils.cloneBytes(gBytes);
        this.auxBytes = ViewDialogUtils.cloneBytes(auxBytes);
        this.encodedPublicKey =
                ViewDialogUtils.cloneBytes(encodedPublicKey);
    }

    /**
     * Returns a copy of encodedPublicKey when it is non-null and non-empty; otherwise it rebuilds
     * the key from fBytes and gBytes on each call, with no caching.
     */
    public final byte[] encodePublicKey() {
        byte[] existing = encodedPublicKey;
        if (existing != null && existing.length != 0) {
            return ViewDialogUtils.cloneBytes(existing);
        }
        int logn = ((FalconParameters) this.params).logN;
        // Ring degree is 2^logN; for example, logN = 9 gives n = 512 coefficients.
        int n = 1 << logn;
        byte mask = CharSequenceUtil.maxBits[logn];
        byte[] f = new byte[n];
        byte[] g = new byte[n];
        // A zero return from decodeTrimmed marks a decode failure and aborts the whole encoding.
        if (CharSequenceUtil.decodeTrimmed(f, logn, mask, fBytes, fBytes.length) == 0) {
            TypedDispatcher.throwIllegalState("unable to decode f");
            return null;
        }
        if (CharSequenceUtil.decodeTrimmed(g, logn, mask, gBytes, gBytes.length) == 0) {
            TypedDispatcher.throwIllegalState("unable to decode g");
            return null;
        }
        short[] fq = new short[n];
        short[] gq = new short[n];
        for (int i = 0; i < n; i++) {
            int fi = f[i];
            // Lifts each signed byte into [0, q): a negative value has its sign bit shifted down
            // to 1, negated into an all-ones mask, and gets 12289 added. For example, -3 becomes
            // 12286, while 5 stays 5.
            fq[i] = (short) (fi + (0x3001 & -(fi >>> 31)));
            int gi = g[i];
            gq[i] = (short) (gi + (0x3001 & -(gi >>> 31)));
        }
        // Both polynomials need the forward NTT so the later pointwise products and inverses match
        // polynomial arithmetic mod (x^n + 1, q).
        ParcelWriter.ntt(gq, logn);
        ParcelWriter.ntt(fq, logn);
        // h = g / f mod q, with 1/f obtained as f^(q-2) by an addition chain
        for (int i = 0; i < n; i++) {
            short fv = fq[i];
            // An NTT coefficient of zero has no inverse mod q, so f is not invertible and no
            // public key exists.
            if (fv == 0) {
                TypedDispatcher.throwIllegalState(
                        "unable to recover public key: f not invertible mod q");
                return null;
            }
            short gv = gq[i];
            int t0 = ParcelWriter.montyMul(fv, 10952);
            int t1 = ParcelWriter.montyMul(t0, t0);
            int t2 = ParcelWriter.montyMul(t1, t0);
            int t3 = ParcelWriter.montyMul(t2, t1);
            int t4 = ParcelWriter.montyMul(t3, t3);
            int t5 = ParcelWriter.montyMul(t4, t4);
            int t6 = ParcelWriter.montyMul(t5, t5);
            int t7 = ParcelWriter.montyMul(t6, t6);
            int t8 = ParcelWriter.montyMul(t7, t7);
            int t9 = ParcelWriter.montyMul(t8, t2);
            int t10 = ParcelWriter.montyMul(t9, t8);
            int t11 = ParcelWriter.montyMul(t10, t10);
            int t12 = ParcelWriter.montyMul(t11, t11);
            int t13 = ParcelWriter.montyMul(t12, t9);
            int t14 = ParcelWriter.montyMul(t13, t13);
            int t15 = ParcelWriter.montyMul(
                    ParcelWriter.montyMul(t14, t14), t10);
            gq[i] = (short) ParcelWriter.montyMul(
                    ParcelWriter.montyMul(
                            ParcelWriter.montyMul(t15, t15), t0), gv);
        }
        // inverse NTT
        int hn = n;
        int t = 1;
        // Inverse butterflies: the span t doubles from 1 while the group count m halves from n/2.
        // Each pair (x1, x2) becomes (x1 + x2, (x1 - x2) * root), with inverseRoots indexed by m +
        // i1.
        for (int m = n >> 1; m > 0; m >>= 1) {
            int dt = t << 1;
            int j1 = 0;
            for (int i1 = 0; i1 < m; i1++) {
                int j2 = j1 + t;
                short s = ParcelWriter.inverseRoots[m + i1];
                for (int i2 = j1; i2 < j2; i2++) {
                    short x1 = gq[i2];
                    short x2 = gq[i2 + t];
                    int y1 = x1 & 0xFFFF;
                    int y2 = x2 & 0xFFFF;
                    // Reduces the sum mod q without branching: subtract 12289 and add it back only
                    // if the result went negative.
                    int sm = y1 + y2 - 12289;
                    gq[i2] = (short) (sm + (0x3001 & -(sm >>> 31)));
                    int sd = y1 - y2;
                    gq[i2 + t] = (short) ParcelWriter.montyMul(
                            sd + (0x3001 & -(sd >>> 31)), s);
                }
                j1 += dt;
            }
            t = dt;
        }
        // scale by 1/n
        int igp = 4091;
        // Runs log2(n) times; each pass halves igp mod q, adding 12289 first when igp is odd so
        // the shift is exact. The loop therefore divides the starting constant by n.
        for (int i = hn; i > 1; i >>= 1) {
            int sum = igp + (0x3001 & -(igp & 1));
            igp = sum >>> 1;
        }
        for (int i = 0; i < hn; i++) {
            gq[i] = (short) ParcelWriter.montyMul(gq[i], igp);
        }
        // pack 14-bit coefficients after a zero header byte
        int ej = (14 * n) / 8;
        byte[] e = new byte[ej + 1];
        e[0] = 0x00;
        boolean inRange = true;
        for (int i = 0; i < n; i++) {
            // Any coefficient not fully reduced below 12289 cancels packing and leaves outLen at
            // 0.
            if ((gq[i] & 0xFFFF) >= 12289) {
                inRange = false;
                break;
            }
        }
        int outLen = 0;
        if (inRange) {
            outLen = (14 * n + 7) >> 3;
            if (outLen <= ej) {
                int j = 1;
                int acc = 0;
                int accLen = 0;
                // Bits go into acc most-significant first; each time 8 or more are pending, the
                // top byte is written. A final partial byte is left-aligned and padded with zeros.
                for (int i = 0; i < n; i++) {
                    int x = gq[i] & 0xFFFF;
                    acc = (acc << 14) | x;
                    accLen += 14;
                    while (accLen >= 8) {
                        accLen -= 8;
                        e[j++] = (byte) (acc >> accLen);
                    }
                }
                if (accLen > 0) {
                    e[j] = (byte) (acc << (8 - accLen));
                }
            } else {
                outLen = 0;
            }
        }
        // Success requires the packed length to equal ej exactly; the header byte at index 0 is
        // then dropped from the returned array.
        if (outLen == ej) {
            return ViewDialogUtils.copyByteRange(e, 1, e.length);
        }
        TypedDispatcher.throwIllegalState(
                "public key encoding failed");
        return null;
    }
}
