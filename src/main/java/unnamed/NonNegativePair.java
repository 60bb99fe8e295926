/*
 * Holds two ints clamped at zero, so (-5, 3) is stored as (0, 3).
 */
package unnamed;

public final class NonNegativePair {
    public final int width;
    public final int height;

    public NonNegativePair(int width, int height) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }
}
