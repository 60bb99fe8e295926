package unnamed;

/** Reads the elements of a constructed value one at a time. */
public interface FieldReader {
    /** The next element's value, or null after the last. */
    AbstractValue readValue();
}
