package unnamed;

/**
 * A required attribute is missing from a manifest element.
 */
public final class MissingAttributeException extends ParserException {

    public MissingAttributeException(String name) {
        super("Missing required field: " + name, null, true, DATA_TYPE_MANIFEST);
    }
}
