package unnamed;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/**
 * A polynomial of 256 coefficients modulo q = 8380417 (the lattice ring of the seed-expanded keys):
 * sampling of small coefficients from a seed, their packing, and the number-theoretic transform
 * with Montgomery arithmetic (factor 2^32).
 */
public final class Poly {
    public static final int N = 256;
    public static final int Q = 8380417;
    /** q^-1 modulo 2^32. */
    public static final int QINV = 58728449;
    /** Bits dropped from t into its low part. */
    public static final int D = 13;
    /** 1753 is a primitive 512th root of unity modulo q. */
    public static final int ROOT = 1753;
    /** 2^32 modulo q, the Montgomery factor. */
    public static final long MONT = 4193792L;
    /** Powers of the root in bit-reversed order, in Montgomery form, centred on 0. */
    public static final int[] ZETAS = new int[N];

    static {
        for (int i = 0; i < N; i++) {
            int exponent = Integer.reverse(i) >>> 24;
            long power = 1;
            for (int e = 0; e < exponent; e++) {
                power = power * ROOT % Q;
            }
            long zeta = MONT * power % Q;
            ZETAS[i] = (int) (zeta > Q / 2 ? zeta - Q : zeta);
        }
    }

    public final int[] coeffs = new int[N];
    /** The bound of the small coefficients (2 or 4). */
    public final int eta;

    public Poly(int eta) {
        this.eta = eta;
    }

    /** a * 2^-32 modulo q, for |a| < q * 2^31. */
    public static int montgomeryReduce(long a) {
        int t = (int) a * QINV;
        return (int) ((a - (long) t * Q) >> 32);
    }

    /** a modulo q in about (-q, q), for a below 2^31 - 2^22. */
    public static int reduce32(int a) {
        return a - ((a + (1 << 22)) >> 23) * Q;
    }

    /** a + q when a is negative. */
    public static int caddq(int a) {
        return a + ((a >> 31) & Q);
    }

    /**
     * Coefficients in [-eta, eta], taken by rejection from SHAKE256(seed || nonce), the nonce as
     * two bytes, low first.
     */
    public void sample(byte[] seed, short nonce) {
        SHAKEDigest xof = new SHAKEDigest(256);
        xof.update(seed, 0, seed.length);
        xof.update((byte) nonce);
        xof.update((byte) (nonce >> 8));
        byte[] block = new byte[136];
        int count = 0;
        while (count < N) {
            xof.doOutput(block, 0, block.length);
            for (int i = 0; i < block.length && count < N; i++) {
                int b = block[i] & 0xff;
                count = takeEta(b & 0x0f, count);
                if (count < N) {
                    count = takeEta(b >> 4, count);
                }
            }
        }
    }

    private int takeEta(int t, int count) {
        if (eta == 2 && t < 15) {
            coeffs[count++] = 2 - (t - (205 * t >> 10) * 5);
        } else if (eta == 4 && t < 9) {
            coeffs[count++] = 4 - t;
        }
        return count;
    }

    /** Writes the coefficients as eta - c, 3 bits each for eta 2 (96 bytes), 4 bits each for eta 4 (128 bytes). */
    public void pack(byte[] out, int offset) {
        if (eta == 2) {
            for (int i = 0; i < N / 8; i++) {
                int[] t = new int[8];
                for (int m = 0; m < 8; m++) {
                    t[m] = eta - coeffs[8 * i + m];
                }
                out[offset + 3 * i] = (byte) (t[0] | (t[1] << 3) | (t[2] << 6));
                out[offset + 3 * i + 1] = (byte) ((t[2] >> 2) | (t[3] << 1) | (t[4] << 4) | (t[5] << 7));
                out[offset + 3 * i + 2] = (byte) ((t[5] >> 1) | (t[6] << 2) | (t[7] << 5));
            }
        } else {
            for (int i = 0; i < N / 2; i++) {
                out[offset + i] = (byte) ((eta - coeffs[2 * i]) | ((eta - coeffs[2 * i + 1]) << 4));
            }
        }
    }

    /** Reads coefficients written by pack. */
    public void unpack(byte[] in, int offset) {
        if (eta == 2) {
            for (int i = 0; i < N / 8; i++) {
                int r0 = in[offset + 3 * i] & 0xff;
                int r1 = in[offset + 3 * i + 1] & 0xff;
                int r2 = in[offset + 3 * i + 2] & 0xff;
                int[] t = {r0 & 7, (r0 >> 3) & 7, ((r0 >> 6) | (r1 << 2)) & 7, (r1 >> 1) & 7,
                        (r1 >> 4) & 7, ((r1 >> 7) | (r2 << 1)) & 7, (r2 >> 2) & 7, (r2 >> 5) & 7};
                for (int m = 0; m < 8; m++) {
                    coeffs[8 * i + m] = eta - t[m];
                }
            }
        } else {
            for (int i = 0; i < N / 2; i++) {
                int r = in[offset + i] & 0xff;
                coeffs[2 * i] = eta - (r & 0x0f);
                coeffs[2 * i + 1] = eta - (r >> 4);
            }
        }
    }

    /** Forward transform in place; the coefficients grow by up to 8q in absolute value. */
    public void transform() {
        int k = 0;
        for (int len = 128; len > 0; len >>= 1) {
            for (int start = 0; start < N; start += 2 * len) {
                long zeta = ZETAS[++k];
                for (int j = start; j < start + len; j++) {
                    int t = montgomeryReduce(zeta * coeffs[j + len]);
                    coeffs[j + len] = coeffs[j] - t;
                    coeffs[j] = coeffs[j] + t;
                }
            }
        }
    }

    /** Inverse transform in place, leaving the result multiplied by 2^32 (out of Montgomery form). */
    public void inverseTransform() {
        // mont^2 / 256 modulo q: undoes the 256 of the butterflies and the one Montgomery factor.
        final long f = 41978;
        int k = N;
        for (int len = 1; len < N; len <<= 1) {
            for (int start = 0; start < N; start += 2 * len) {
                long zeta = -ZETAS[--k];
                for (int j = start; j < start + len; j++) {
                    int t = coeffs[j];
                    coeffs[j] = t + coeffs[j + len];
                    coeffs[j + len] = montgomeryReduce(zeta * (t - coeffs[j + len]));
                }
            }
        }
        for (int j = 0; j < N; j++) {
            coeffs[j] = montgomeryReduce(f * coeffs[j]);
        }
    }
}
