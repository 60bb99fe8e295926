package unnamed;

/** A heap that holds HeapItems. */
public interface HeapOwner {
}
