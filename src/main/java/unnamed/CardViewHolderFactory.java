package unnamed;

public final class CardViewHolderFactory implements ResultProducer {
    @Override
    public final Object produce(NodeContext context, RequestOptions options) {
        return new BoldSpan();
    }
}
