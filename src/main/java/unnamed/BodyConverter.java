package unnamed;

/** Converts a loaded body (e.g. the bytes of a response) into the value a request asked for. */
public interface BodyConverter {
    Object parseString(Object data);
}
