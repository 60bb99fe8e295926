/*
 * Holds SVG presentation properties for one element, with specifiedFlags as a bitmask over them.
 * createDefault sets every bit of that mask and gives each property a starting value: black fill,
 * colour and stroke, opacities of 1, visible, and both fill and stroke enabled. clone copies all
 * fields shallowly, except that strokeDashArray gets its own array. Replacing an entry in a
 * clone's dash array therefore leaves the original's array unchanged, while the transform list and
 * other object values stay shared.
 */
package unnamed;

import java.util.ArrayList;

public final class SvgStyle implements Cloneable {

    public long specifiedFlags = 0;

    public AbstractCopyable fill;
    public int fillRuleValue;
    public Float fillOpacity;

    public com.caverock.androidsvg.a strokeWidth;
    public int strokeLineCapValue;
    public int strokeLineJoinValue;
    public Float strokeMiterLimit;
    public com.caverock.androidsvg.a[] strokeDashArray;
    public com.caverock.androidsvg.a strokeDashOffset;

    public Float opacity;
    public ArgbColor color;
    public ArrayList transform;

    public com.caverock.androidsvg.a fontSize;
    public Integer fontWeight;
    public SvgFontStyle fontStyle;
    public int textDecorationValue;
    public  int overflowValue;
    public SvgTextAnchor textAnchor;
    public Boolean visible;
    public NetworkProtocolDialog fontFamily;
    public String clipPathId;
    public String filterId;
    public String maskId;

    public AbstractCopyable fillPaint;
    public Float fillPaintOpacity;
    public Boolean fillEnabled;
    public Boolean strokeEnabled;
    public AbstractCopyable strokeColor;
    public Float strokeOpacity;
    public String lang;
    public int vectorEffectValue;
    public String className;
    public AbstractCopyable stopColor;
    public Float stopOpacity;
    public AbstractCopyable solidColor;
    public Float solidOpacity;

    public int displayValue;
    public int visibilityValue;

    public static SvgStyle createDefault() {
        SvgStyle style = new SvgStyle();

        // -1 sets all 64 bits of the mask.
        style.specifiedFlags = -1;

        style.fill = ArgbColor.BLACK;
        style.fillRuleValue = 1;
        style.fillOpacity = Float.valueOf(1f);
        style.fillPaint = null;
        style.fillPaintOpacity = Float.valueOf(1f);

        style.strokeWidth = new com.caverock.androidsvg.a(1f);
        style.strokeLineCapValue = 1;
        style.strokeLineJoinValue = 1;
        // 4 is the initial stroke-miterlimit value in the SVG standard.
        style.strokeMiterLimit = Float.valueOf(4f);
        style.strokeDashArray = null;
        style.strokeDashOffset = new com.caverock.androidsvg.a(0f);
        style.opacity = Float.valueOf(1f);

        style.color = ArgbColor.BLACK;

        style.transform = null;

        style.fontSize = new com.caverock.androidsvg.a(7, 12f);
        style.fontWeight = Integer.valueOf(400);
        style.fontStyle = SvgFontStyle.Normal;
        style.textDecorationValue = 1;
        style.overflowValue = 1;
        style.textAnchor = SvgTextAnchor.Start;

        style.visible = Boolean.TRUE;
        style.fontFamily = null;
        style.clipPathId = null;
        style.filterId = null;
        style.maskId = null;

        style.fillEnabled = Boolean.TRUE;
        style.strokeEnabled = Boolean.TRUE;
        style.strokeColor = ArgbColor.BLACK;
        style.strokeOpacity = Float.valueOf(1f);
        style.lang = null;
        style.vectorEffectValue = 1;

        style.className = null;
        style.stopColor = null;
        style.stopOpacity = Float.valueOf(1f);
        style.solidColor = null;
        style.solidOpacity = Float.valueOf(1f);

        style.displayValue = 1;
        style.visibilityValue = 1;

        return style;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // SvgStyle implements Cloneable, so this call copies every field by reference and does not
        // throw.
        SvgStyle obj = (SvgStyle) super.clone();
        // A null dash array stays null in the clone.
        if (strokeDashArray != null) obj.strokeDashArray = strokeDashArray.clone();
        return obj;
    }
}
