package unnamed;

/** Makes a new, empty instance of the object a pool hands out. */
public interface DataClassProvider {
    Object createState();
}
