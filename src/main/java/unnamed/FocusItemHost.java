package unnamed;

/**
 * A list whose focused item drives an info panel: itemCallback hears the focused item, and the
 * host tracks whether one of its items has focus.
 */
public class FocusItemHost {
    public PackageCertVerifier itemCallback;
    public boolean focusActive;

    public void setFocusActive(boolean active) {
        this.focusActive = active;
    }
}
