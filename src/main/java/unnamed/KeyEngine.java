package unnamed;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/** The public matrix of outputCount x inputCount polynomials (transform domain), expanded from a seed. */
public final class KeyEngine {
    public final KeyConfig cfg;
    public Poly[][] matrix;

    public KeyEngine(KeyConfig cfg) {
        this.cfg = cfg;
    }

    /** Entry (i, j) takes coefficients below q, by rejection, from SHAKE128(seed || j || i), 23 bits of each 3 bytes. */
    public void seed(byte[] seed) {
        matrix = new Poly[cfg.outputCount][cfg.inputCount];
        byte[] block = new byte[168];
        for (int i = 0; i < cfg.outputCount; i++) {
            for (int j = 0; j < cfg.inputCount; j++) {
                Poly entry = new Poly(cfg.eta);
                SHAKEDigest xof = new SHAKEDigest(128);
                xof.update(seed, 0, seed.length);
                xof.update((byte) j);
                xof.update((byte) i);
                int count = 0;
                while (count < Poly.N) {
                    xof.doOutput(block, 0, block.length);
                    for (int pos = 0; pos + 3 <= block.length && count < Poly.N; pos += 3) {
                        int t = (block[pos] & 0xff) | (block[pos + 1] & 0xff) << 8 | (block[pos + 2] & 0x7f) << 16;
                        if (t < Poly.Q) {
                            entry.coeffs[count++] = t;
                        }
                    }
                }
                matrix[i][j] = entry;
            }
        }
    }

    /** out_i = sum over j of matrix(i, j) * in_j, coefficient by coefficient in the transform domain. */
    public void multiply(ResultPolyVector out, PolyVector in) {
        for (int i = 0; i < cfg.outputCount; i++) {
            int[] sum = out.polys[i].coeffs;
            java.util.Arrays.fill(sum, 0);
            for (int j = 0; j < cfg.inputCount; j++) {
                int[] a = matrix[i][j].coeffs;
                int[] b = in.polys[j].coeffs;
                for (int n = 0; n < Poly.N; n++) {
                    sum[n] += Poly.montgomeryReduce((long) a[n] * b[n]);
                }
            }
        }
    }
}
