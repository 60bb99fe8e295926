package unnamed;

/** Binds a panel's content; kept in PanelState.binding. */
public interface PanelBinding {
}
