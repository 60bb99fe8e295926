package unnamed;

import java.io.Serializable;

/** The bit vector that a HierarchicalIndex copy rebuilds its nodes against. */
public final class BitVector implements Serializable {
    private static final long serialVersionUID = 1L;
}
