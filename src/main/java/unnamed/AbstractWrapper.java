/*
 * Declares an abstract base type that implements Component and adds no members of its own.
 */
package unnamed;

public abstract class AbstractWrapper implements Component{}
