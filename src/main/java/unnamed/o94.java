package unnamed;

/** An HTTP response as far as its body goes; f() starts a copy that may replace the body. */
public final class o94 {
    public final r94 q;

    public o94(r94 body) {
        this.q = body;
    }

    public n94 f() {
        return new n94(this);
    }
}
