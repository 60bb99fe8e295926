package unnamed;

/** A vector of outputCount polynomials: the second secret vector, and the matrix product t. */
public final class ResultPolyVector extends PolyVector {
    public ResultPolyVector(KeyConfig cfg) {
        super(cfg.outputCount, cfg.eta);
    }

    /** Every coefficient into about (-q, q). */
    public void reduce() {
        for (Poly poly : polys) {
            for (int n = 0; n < Poly.N; n++) {
                poly.coeffs[n] = Poly.reduce32(poly.coeffs[n]);
            }
        }
    }

    public void inverseTransform() {
        for (Poly poly : polys) {
            poly.inverseTransform();
        }
    }

    /** Every coefficient into [0, q). */
    public void normalize() {
        for (Poly poly : polys) {
            for (int n = 0; n < Poly.N; n++) {
                poly.coeffs[n] = Poly.caddq(poly.coeffs[n]);
            }
        }
    }

    /**
     * Splits each coefficient a (in [0, q)) into a1 * 2^13 + a0 with a0 in (-2^12, 2^12]: a1 stays
     * here, a0 is written to the same place of low.
     */
    public void writeTo(ResultPolyVector low) {
        for (int i = 0; i < polys.length; i++) {
            int[] high = polys[i].coeffs;
            int[] rest = low.polys[i].coeffs;
            for (int n = 0; n < Poly.N; n++) {
                int a = high[n];
                int a1 = (a + (1 << (Poly.D - 1)) - 1) >> Poly.D;
                rest[n] = a - (a1 << Poly.D);
                high[n] = a1;
            }
        }
    }
}
