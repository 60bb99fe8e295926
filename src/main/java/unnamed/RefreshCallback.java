package unnamed;

/** Asked to redraw a list after its sort settings changed. */
public interface RefreshCallback {
    void refreshDisplay();
}
