package unnamed;

/**
 * Marks a folder whose view mode (list, grid, double line) the tool bar's layout switch may not
 * change.
 */
public interface NonSwitchableNode {
}
