package unnamed;

import java.io.Serializable;

/** Serialised traversal state of a single hash tree: the next leaf index it will sign with. */
public final class BdsState implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int index;

    public BdsState(int index) {
        this.index = index;
    }
}
