package unnamed;

/** A registered conversion from the first type to the second. */
public final class TypePair {
    public final Class first;
    public final Class second;

    public TypePair(Class first, Class second) {
        this.first = first;
        this.second = second;
    }
}
