/*
 * Abstract base joining HolderBase with SupportContract, passing two nulls to its parent.
 */
package unnamed;

public abstract class BaseSupportHolder extends HolderBase implements SupportContract {

    protected BaseSupportHolder() {
        super(null, null);
    }
}
