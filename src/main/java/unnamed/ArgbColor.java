/*
 * Immutable packed 32-bit ARGB color with black and transparent constants.
 */
package unnamed;

public final class ArgbColor extends AbstractCopyable {
    public final int argb;
    /**
     * -16777216 is 0xFF000000, so toString gives #ff000000.
     */
    public static final ArgbColor BLACK = new ArgbColor(-16777216);
    public static final ArgbColor TRANSPARENT = new ArgbColor(0);

    public ArgbColor(int argb) {
        this.argb = argb;
    }

    @Override
    public final String toString() {
        return String.format("#%08x", Integer.valueOf(this.argb));
    }
}
