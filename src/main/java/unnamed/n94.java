package unnamed;

/** Builds a copy of a response; g is the body the copy gets. */
public final class n94 {
    public r94 g;

    public n94(o94 response) {
        this.g = response.q;
    }

    public o94 a() {
        return new o94(g);
    }
}
