/*
 * A TypeSpec whose constructor rejects an empty type by logging and throwing.
 */
package unnamed;

public final class NamedType extends TypeSpec {
    public NamedType(String type, String subtype) {
        super(type, subtype);
        if (type.length() <= 0) {
            Log2.fail("type must not be empty");
            throw null;
        }
    }
}
