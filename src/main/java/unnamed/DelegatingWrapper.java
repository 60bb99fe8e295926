/*
 * Abstract MapBase holding an inner MapLike, which must be a MapBase, and reusing its session.
 */
package unnamed;

public abstract class DelegatingWrapper extends MapBase implements MapLike {
    public final MapLike inner;

    public DelegatingWrapper(MapLike inv) {
        super(4, (OtpSession)((MapBase)inv).session);
        this.inner = inv;
    }
}
