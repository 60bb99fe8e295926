/*
 * Reads an in-memory element array front to back, one value per call.
 */
package unnamed;

/** A FieldReader over elements already in memory. */
public final class RepeatedFieldReader implements FieldReader {
    public final ResultProvider[] values;
    public int index;

    public RepeatedFieldReader(ResultProvider[] values) {
        this.values = values;
    }

    @Override
    public AbstractValue readValue() {
        // Null once every element was read; index stops advancing then.
        return index < values.length ? values[index++].get() : null;
    }
}
