/*
 * Lets callers check, refresh or dismiss a transfer and read its details.
 */
package unnamed;

public interface TransferControl {
    public boolean isActive();

    public void dismiss();

    public void refresh();

    public TransferInfo getInfo();
}
