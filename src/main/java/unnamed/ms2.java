package unnamed;

import androidx.core.graphics.ColorUtils;

/** Colour science helpers for sRGB, CIE XYZ and L*. */
public final class ms2 {
    private ms2() {}

    /** Linear sRGB to CIE XYZ (D65); row 1 gives the relative luminance Y. */
    public static final float[][] d = {
        {0.41233895f, 0.35762064f, 0.18051042f},
        {0.2126f, 0.7152f, 0.0722f},
        {0.01932141f, 0.11916382f, 0.95034478f}
    };

    /** An 8-bit sRGB channel made linear, on a 0..100 scale. */
    public static float C(int channel) {
        float v = channel / 255.0f;
        float linear = v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4f);
        return linear * 100.0f;
    }

    /** The grey of the given L*: black below 1, white above 99. */
    public static int w(float lStar) {
        if (lStar < 1.0f) {
            return 0xFF000000;
        }
        if (lStar > 99.0f) {
            return 0xFFFFFFFF;
        }
        // With a* and b* at 0, X and Z scale the white point by the same factor as Y.
        float fy = (lStar + 16.0f) / 116.0f;
        float cube = fy * fy * fy;
        float y = lStar > 8.0f ? cube : lStar / 903.2963f;
        float xz = cube > 0.008856452f ? cube : (116.0f * fy - 16.0f) / 903.2963f;
        return ColorUtils.XYZToColor(xz * AddressUtils.whitePoint[0], y * AddressUtils.whitePoint[1], xz * AddressUtils.whitePoint[2]);
    }
}
