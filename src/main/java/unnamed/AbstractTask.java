/*
 * Empty abstract base for TaskSource implementations; it adds no members.
 */
package unnamed;

public abstract class AbstractTask implements TaskSource {
}
