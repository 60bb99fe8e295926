package unnamed;

import com.caverock.androidsvg.SVG;

/**
 * Radial gradient element; centre, radius and focal point are held as unresolved SVG lengths.
 */
public final class SvgRadialGradient extends SvgElement2 {
    public SVG.Length cx;
    public SVG.Length cy;
    public SVG.Length r;
    public SVG.Length fx;
    public SVG.Length fy;

    @Override
    public final String getTagName() {
        return "radialGradient";
    }
}
