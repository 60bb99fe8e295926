package unnamed;

/**
 * A list adapter whose selection the classic list and grid views drive by keys (PListView,
 * PGridView setListKeyControlListener).
 */
public interface SelectionAware {
    void setSingleSelection(int position);
}
