/*
 * Immutable holder that ties a MediaNotificationSession target to an int position and a
 * ControllerKey callback, all fixed at construction.
 */
package unnamed;

public final class BindingEntry
{
    public final MediaNotificationSession target;
    public final ControllerKey callback;
    public final int position;
    
    public BindingEntry(final MediaNotificationSession target, final int position, final ControllerKey callback) {
        this.target = target;
        this.position = position;
        this.callback = callback;
    }
}
