/*
 * Adds no members to KeyHolderBase; it is a distinct concrete subtype of it.
 */
package unnamed;

public final class DefaultHolder extends KeyHolderBase {
}
