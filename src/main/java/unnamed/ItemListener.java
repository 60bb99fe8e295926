package unnamed;

/** Told of each item as it arrives, with its index. */
public interface ItemListener {
    void onItem(int index, Object item);
}
