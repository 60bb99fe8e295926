package unnamed;

/** The key's secret vector of inputCount polynomials (the one the matrix multiplies). */
public final class PolyVector {
    public final Poly[] polys;

    public PolyVector(KeyConfig cfg) {
        polys = new Poly[cfg.inputCount];
        for (int i = 0; i < polys.length; i++) {
            polys[i] = new Poly(cfg.eta);
        }
    }

    public void transform() {
        for (Poly poly : polys) {
            poly.transform();
        }
    }
}
