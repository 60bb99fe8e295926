package unnamed;

import java.util.ArrayList;

/**
 * Items moved into the recycle bin paired by index with their paths there. kind 1 is a move to
 * the recycle bin.
 */
public final class PathPair {
    public final int kind;
    public final ArrayList sources = new ArrayList();
    public final ArrayList names = new ArrayList();

    public PathPair(int kind) {
        this.kind = kind;
    }
}
