/*
 * Declares an abstract HolderBase subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseHolder2 extends HolderBase {
}
