package unnamed;

/**
 * Owner of a dialog that must hear when the dialog is dismissed.
 */
public interface DialogOwner {
    void handleDismiss();
}
