/*
 * SvgElement subclass that reports the type name linearGradient and holds four fields, x1, y1, x2
 * and y2, that stay null until assigned.
 */
package unnamed;

public final class LinearGradientElement extends SvgElement
{
    public com.caverock.androidsvg.a x1;
    public com.caverock.androidsvg.a y1;
    public com.caverock.androidsvg.a x2;
    public com.caverock.androidsvg.a y2;
    
    @Override
    public final String getTypeName() {
        return "linearGradient";
    }
}
