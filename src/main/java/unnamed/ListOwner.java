package unnamed;

/** A function from one value to another (a key, a bundle, a converted value). */
public interface ListOwner {
    Object apply(Object input);
}
