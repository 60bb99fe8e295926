/*
 * Abstract base whose only constructor passes 0 to BaseHolder.
 */
package unnamed;

public abstract class IntKeyedBase extends BaseHolder {

    protected IntKeyedBase() {
        super(0);
    }

}
