package unnamed;

/** The key's secret vector of inputCount polynomials (the one the matrix multiplies). */
public class PolyVector {
    public final Poly[] polys;

    public PolyVector(KeyConfig cfg) {
        this(cfg.inputCount, cfg.eta);
    }

    protected PolyVector(int count, int eta) {
        polys = new Poly[count];
        for (int i = 0; i < count; i++) {
            polys[i] = new Poly(eta);
        }
    }

    public void transform() {
        for (Poly poly : polys) {
            poly.transform();
        }
    }
}
