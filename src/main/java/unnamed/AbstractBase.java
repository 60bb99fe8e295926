/*
 * Abstract subclass of CharSequenceUtil that declares no members of its own.
 */
package unnamed;

public abstract class AbstractBase
extends CharSequenceUtil {
}
