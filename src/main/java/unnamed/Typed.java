/*
 * Single-method contract exposing an integer type code for its implementer.
 */
package unnamed;

public interface Typed {
    int getType();
}
