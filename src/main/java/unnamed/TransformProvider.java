/*
 * Contract for a reset and for filling a caller-supplied float matrix for a timestamp.
 */
package unnamed;

public interface TransformProvider {
    void reset();

    void getTransform(long timestamp, float[] matrix);
}
