package unnamed;

public interface EntryCollection extends MapTransformer {

    int size();

    void forEach(EntryConsumer consumer);

    String getEntryValue(String key);

    @Override
    default EntryBuilder transform(EntryBuilder builder) {
        // Stores this collection itself under the baggage key.
        return builder.with(AppHelpers.baggageKey, this);
    }

    default boolean isEmpty() {
        return this.size() == 0;
    }
}
