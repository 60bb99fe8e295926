/*
 * Abstract base that marks subclasses as Cloneable and has only a no-argument constructor.
 */
package unnamed;

public abstract class AbstractCopyable implements Cloneable {
	public AbstractCopyable() {
		super();
	}
}
