/*
 * SVG element for radialGradient, holding cx, cy, r, fx and fy values.
 */
package unnamed;

import com.caverock.androidsvg.a;

public final class SvgRadialGradient extends SvgElement {
    public a cx;
    public a cy;
    public a r;
    public a fx;
    public a fy;

    @Override
    public final String getTypeName() {
        return "radialGradient";
    }
}
