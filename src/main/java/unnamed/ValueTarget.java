package unnamed;

/** A listener that takes a new value; the value consumers pass their captured int, long or float. */
public interface ValueTarget {
    void setValue(int value);

    void setValue(long value);

    void setValue(float value);
}
