/*
 * Mutable serializable box for one value; toString gives "null" when it is empty.
 */
package unnamed;

import java.io.Serializable;

/**
 * Holds a single value.
 */
public final class ObjectHolder implements Serializable {

    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
