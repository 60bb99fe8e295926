/*
 * Exposes a ReadableSource and a Sink2 through two getters.
 */
package unnamed;

public interface SourceInfoProvider {
    public ReadableSource getSource();
    public Sink2 getTrackInfo();
}
