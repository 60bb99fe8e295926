package unnamed;

/** Describes one kind of pooled array: how to make it and measure it. */
public interface PoolAdapter {
    int getMaxSlots();

    int sizeOf(Object array);

    String getTag();

    Object newArray(int length);
}
