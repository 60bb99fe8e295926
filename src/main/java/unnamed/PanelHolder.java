package unnamed;

/** Holds a panel's views; kept in PanelState.holder. */
public interface PanelHolder {
}
