package unnamed;

/**
 * A response body that keeps only the original body's content type and length; its bytes were
 * consumed or dropped, so nothing can be read from it.
 */
public final class kc5 extends r94 {
    public final String contentType;
    public final long contentLength;

    public kc5(String contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    public String l() {
        return contentType;
    }

    @Override
    public long k() {
        return contentLength;
    }
}
