/*
 * Abstract subclass of CharSequenceUtil that adds no members of its own.
 */
package unnamed;

public abstract class BaseUtil extends CharSequenceUtil {
}
