package unnamed;

/** A key that an EqualsPredicate matches its inputs against (by equals). */
public interface ItemKey {
}
