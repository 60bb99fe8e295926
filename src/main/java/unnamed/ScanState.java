/*
 * Mutable holder for top, bottom, left and right values plus an item list.
 */
package unnamed;

import java.util.ArrayList;

public final class ScanState {
    public int top;
    public int bottom;
    public int left;
    public int right;
    public ArrayList items;
}
