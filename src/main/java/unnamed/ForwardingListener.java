/*
 * Passes int values and int events from the adapter callbacks to the owner's static dispatchValue
 * and dispatchEvent methods, unchanged.
 */
package unnamed;

public class ForwardingListener extends WebViewBoundaryAdapter {
    public final BoundaryHost owner;

    public ForwardingListener(BoundaryHost owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onIntValue(int value) {
        BoundaryHost.dispatchValue(owner, value);
    }

    @Override
    public final void onIntEvent(int value) {
        BoundaryHost.dispatchEvent(owner, value);
    }
}
