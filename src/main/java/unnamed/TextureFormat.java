/*
 * Three-value enum: RGBA bitmap, alpha-only bitmap, or texture.
 */
package unnamed;

public enum TextureFormat {
    BITMAP_RGBA,
    BITMAP_ALPHA,
    TEXTURE
}
