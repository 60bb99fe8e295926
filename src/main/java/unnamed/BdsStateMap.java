package unnamed;

import java.io.Serializable;

/** Serialised traversal state of a multi-level tree: the largest index the key may use. */
public final class BdsStateMap implements Serializable {
    private static final long serialVersionUID = 1L;
    public final long maxIndex;

    public BdsStateMap(long maxIndex) {
        this.maxIndex = maxIndex;
    }
}
