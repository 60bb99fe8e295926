/*
 * Supplies a fresh BoldSpan on every call, whatever context or render options are given.
 */
package unnamed;

public final class CardViewHolderFactory implements ResultProducer {
    @Override
    public final Object produce(NodeContext context, RenderProperties options) {
        return new BoldSpan();
    }
}
