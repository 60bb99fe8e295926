/*
 * Model loader that accepts nothing: handles always returns false, and buildLoadData always
 * returns null.
 */
package unnamed;

public final class NullModelLoader implements ModelLoader {
    @Override
    public final boolean handles(Object model) {
        return false;
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options) {
        return null;
    }
}
