package unnamed;

/** Supplies an int read from its target on each call (e.g. a current item count). */
public interface IntSource {
    int getIntValue();
}
