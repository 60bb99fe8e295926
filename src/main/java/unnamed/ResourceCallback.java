package unnamed;

/** A decoded resource (a bitmap, a drawable...) that can be measured and recycled. */
public interface ResourceCallback {
    Object get();

    Class getResourceClass();

    /** The resource's size in bytes. */
    int getSize();

    void recycle();
}
