package com.caverock.androidsvg;

/**
 * The app's short name for an SVG length: a number and its unit code. A bare number is unit 1
 * (user units); the style defaults give a font size as unit 7. It lives in the library's package
 * because the library's own length class is not public.
 */
public final class a {
    public final float value;
    public final int unit;

    public a(float value) {
        this(1, value);
    }

    public a(int unit, float value) {
        this.unit = unit;
        this.value = value;
    }
}
