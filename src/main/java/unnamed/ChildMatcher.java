package unnamed;

/**
 * Tests a child's start and end against its parent's visible start and end. flags holds, in four
 * nibbles, the accepted outcomes (1 greater, 2 equal, 4 less) of child start vs parent start
 * (bits 0-2), child start vs parent end (4-6), child end vs parent start (8-10) and child end vs
 * parent end (12-14); an empty nibble accepts anything. 24579 means fully visible.
 */
public final class ChildMatcher {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    public boolean matches() {
        if ((flags & 7) != 0 && (flags & compare(childStart, parentStart)) == 0) {
            return false;
        }
        if ((flags & (7 << 4)) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & (7 << 8)) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        return (flags & (7 << 12)) == 0 || (flags & (compare(childEnd, parentEnd) << 12)) != 0;
    }
}
