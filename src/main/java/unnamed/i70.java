/*
 * Converts between ARGB colours and CAM16 appearance values. a(color) makes the sRGB channels
 * linear with ms2.C, maps them to XYZ with ms2.d and then to cone responses with
 * AddressUtils.coneMatrix, and compresses them. From those it derives hue, lightness J and chroma,
 * and hands them to b, which adds the UCS coordinates. c(vc) runs the same steps backwards, from
 * hue, chroma and J through XYZ to an ARGB int. a and b always use ViewingConditions.DEFAULT while
 * c takes its conditions as an argument, so a round trip reproduces the colour only when c is
 * given DEFAULT.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * A colour in the CAM16 appearance model: a hue, b chroma, c lightness J, and d, e, f its
 * CAM16-UCS coordinates J*, a*, b* (whose distances measure how different two colours look).
 */
public final class i70 {
    /** CAM16 cone responses to XYZ (the inverse of AddressUtils.coneMatrix). */
    public static final float[][] CAM16RGB_TO_XYZ = {
        {1.8620678f, -1.0112547f, 0.14918678f},
        {0.38752654f, 0.62144744f, -0.00897398f},
        {-0.0158415f, -0.03412294f, 1.0499644f}
    };

    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;
    public final float f;

    public i70(float hue, float chroma, float j, float jStar, float aStar, float bStar) {
        this.a = hue;
        this.b = chroma;
        this.c = j;
        this.d = jStar;
        this.e = aStar;
        this.f = bStar;
    }

    /** The colour's appearance under the default viewing conditions. */
    public static i70 a(int color) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float red = ms2.C(android.graphics.Color.red(color));
        float green = ms2.C(android.graphics.Color.green(color));
        float blue = ms2.C(android.graphics.Color.blue(color));
        float[][] s = ms2.d;
        float[] xyz = new float[3];
        for (int i = 0; i < 3; i++) {
            // Because ms2.C scales each channel to 0..100, XYZ comes out on that scale too, with
            // white near Y = 100.
            xyz[i] = red * s[i][0] + green * s[i][1] + blue * s[i][2];
        }
        float[][] m = AddressUtils.coneMatrix;
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            float cone = xyz[0] * m[i][0] + xyz[1] * m[i][1] + xyz[2] * m[i][2];
            float discounted = vc.rgbD[i] * cone;
            // The power and the ratio in the next line compress each discounted cone response. The
            // sign is set aside here and restored afterwards, so a negative response maps to a
            // negative adapted value instead of a NaN.
            float factor = (float) Math.pow(vc.fl * Math.abs(discounted) / 100.0, 0.42);
            adapted[i] = Math.signum(discounted) * 400.0f * factor / (factor + 27.13f);
        }
        float rA = adapted[0];
        float gA = adapted[1];
        float bA = adapted[2];
        // redGreen and yellowBlue are the opponent axes that give the hue. u and p2 feed the
        // chroma and the achromatic response A.
        float redGreen = (11.0f * rA - 12.0f * gA + bA) / 11.0f;
        float yellowBlue = (rA + gA - 2.0f * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        // atan2 returns degrees in -180..180, and the wrap below brings the result into [0, 360);
        // for example, -30 becomes 330.
        float hue = (float) Math.toDegrees(Math.atan2(yellowBlue, redGreen));
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float ac = p2 * vc.nbb;
        float j = 100.0f * (float) Math.pow(ac / vc.aw, vc.c * vc.z);
        float huePrime = hue < 20.14f ? hue + 360.0f : hue;
        float eHue = 0.25f * ((float) Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8f);
        float p1 = 50000.0f / 13.0f * eHue * vc.nc * vc.ncb;
        float t = p1 * (float) Math.hypot(redGreen, yellowBlue) / (u + 0.305f);
        float alpha = (float) (Math.pow(t, 0.9) * Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73));
        // Chroma is scaled by the square root of J/100, so a colour with J = 0 gets chroma 0
        // whatever alpha is.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        // Building through b keeps the UCS coordinates computed in one place for both entry
        // points.
        return b(j, chroma, hue);
    }

    /** The colour of lightness j, chroma and hue (degrees) under the default viewing conditions. */
    public static i70 b(float j, float chroma, float hue) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float colorfulness = chroma * vc.fLRoot;
        double hueRadians = Math.toRadians(hue);
        // Scaling by 1.7 / (1 + 0.007 J) makes J* equal J at both 0 and 100: at J = 100 it is 1.7
        // * 100 / 1.7.
        float jStar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        // log1p compresses colourfulness M logarithmically, so M = 0 gives M* = 0.
        float mStar = (float) (Math.log1p(0.0228 * colorfulness) / 0.0228);
        return new i70(hue, chroma, j, jStar, mStar * (float) Math.cos(hueRadians),
                mStar * (float) Math.sin(hueRadians));
    }

    /** The ARGB colour (opaque) that shows this appearance under the viewing conditions. */
    public final int c(ViewingConditions vc) {
        // The guard avoids dividing by sqrt(0) when J is 0 and returns alpha 0 for greys.
        float alpha = (b == 0.0f || c == 0.0f) ? 0.0f : b / (float) Math.sqrt(c / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(a);
        float eHue = 0.25f * ((float) Math.cos(hueRadians + 2.0) + 3.8f);
        // Inverts J = 100 (A / aw)^(c z) to recover the achromatic response A.
        float ac = vc.aw * (float) Math.pow(c / 100.0, 1.0 / vc.c / vc.z);
        float p1 = eHue * (50000.0f / 13.0f) * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma is the length of the opponent vector, solved so that the stated hue and chroma
        // come out in the forward direction.
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float redGreen = gamma * hCos;
        float yellowBlue = gamma * hSin;
        // Inverts the opponent mapping to get the three adapted cone responses.
        float[] adapted = {
            (460.0f * p2 + 451.0f * redGreen + 288.0f * yellowBlue) / 1403.0f,
            (460.0f * p2 - 891.0f * redGreen - 261.0f * yellowBlue) / 1403.0f,
            (460.0f * p2 - 220.0f * redGreen - 6300.0f * yellowBlue) / 1403.0f
        };
        float[] cone = new float[3];
        for (int i = 0; i < 3; i++) {
            float abs = Math.abs(adapted[i]);
            // Magnitudes at or above 400 lie outside the compression's range. Above 400 the ratio
            // would be negative, so it is clamped to 0 rather than raised to a fractional power.
            float base = Math.max(0.0f, 27.13f * abs / (400.0f - abs));
            // Dividing by rgbD undoes the discount that the forward path applied.
            cone[i] = Math.signum(adapted[i]) * (100.0f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42) / vc.rgbD[i];
        }
        float[][] m = CAM16RGB_TO_XYZ;
        float[] xyz = new float[3];
        for (int i = 0; i < 3; i++) {
            xyz[i] = cone[0] * m[i][0] + cone[1] * m[i][1] + cone[2] * m[i][2];
        }
        // ColorUtils clamps each sRGB channel to 0..255 and returns an opaque colour, so
        // appearances outside the gamut come back as the nearest clipped colour.
        return ColorUtils.XYZToColor(xyz[0], xyz[1], xyz[2]);
    }
}
