/*
 * Abstract listener that receives events one at a time through onEvent, plus an onClosed
 * notification.
 */
package unnamed;

public abstract class Callback2 {
    public abstract void onEvent(Object data);

    public abstract void onClosed();
}
