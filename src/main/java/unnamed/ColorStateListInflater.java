/*
 * Builds a ColorStateList from a color selector XML resource: it skips to the first start tag,
 * requires it to be selector, and turns each direct item child into a state set and a color. An
 * item's color comes from a color attribute or a referenced resource, which may itself be a
 * selector whose default color is used. An alpha multiplier and an optional L* target then adjust
 * the color, the latter through nested tone and chroma searches using the i70 and ms2 helpers. One
 * TypedValue per thread is reused across calls, including nested ones.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.jalsabex.app.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread; inflate reads its type before any nested inflate, which may
     * overwrite it, so the reuse needs no extra copy.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal<>();

    public static ColorStateList inflate(Resources resources, XmlResourceParser parser,
                                         Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        int depth;
        int colorRes;
        int alpha;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        do {
            // In XmlPullParser terms 2 is a start tag and 1 the end of the document, so this stops
            // at the first start tag or fails at the end.
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = parser.getName();
        if (name.equals("selector")) {
            // Items are taken only at depth innerDepth; deeper tags are passed over and the first
            // end tag above that depth ends the list.
            int innerDepth = parser.getDepth() + 1;
            int[][] stateSets = new int[20][];
            int[] colors = new int[20];
            int listSize = 0;
            while (true) {
                int type2 = parser.next();
                if (type2 == 1) {
                    break;
                }
                depth = parser.getDepth();
                if (depth < innerDepth && type2 == 3) {
                    break;
                }
                if (type2 == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                    TypedArray a2 = theme == null ? resources.obtainAttributes(attrs, l14.a) : theme.obtainStyledAttributes(attrs, l14.a, 0, 0);
                    // -1 means the color attribute is not a resource reference, so it is read as a
                    // plain color.
                    int baseColor = a2.getResourceId(0, -1);
                    if (baseColor == -1) {
                        colorRes = a2.getColor(0, -65281);
                    } else {
                        ThreadLocal threadLocal = typedValueCache;
                        TypedValue value = (TypedValue) threadLocal.get();
                        if (value == null) {
                            value = new TypedValue();
                            threadLocal.set(value);
                        }
                        // The reference is resolved fully, so a chain of references ends at its
                        // final value.
                        resources.getValue(baseColor, value, true);
                        // Anything that is not a plain color value is inflated as a nested color state list
                        if (value.type < 28 || value.type > 31) {
                            try {
                                colorRes = inflate(resources, resources.getXml(baseColor), theme).getDefaultColor();
                            } catch (Exception e2) {
                                // When the referenced resource cannot be inflated, the attribute
                                // is read as a plain color instead.
                                colorRes = a2.getColor(0, -65281);
                            }
                        } else {
                            colorRes = a2.getColor(0, -65281);
                        }
                    }
                    float f2 = 1.0f;
                    // Index 1 takes precedence over index 3 for the alpha multiplier; with
                    // neither, the multiplier stays 1.0.
                    if (a2.hasValue(1)) {
                        f2 = a2.getFloat(1, 1.0f);
                    } else if (a2.hasValue(3)) {
                        f2 = a2.getFloat(3, 1.0f);
                    }
                    // Index 2 is used for L* only on API 31 and later, otherwise index 4; -1 means
                    // no target.
                    float lStar = (Build.VERSION.SDK_INT < 31 || !a2.hasValue(2)) ? a2.getFloat(4, -1.0f) : a2.getFloat(2, -1.0f);
                    a2.recycle();
                    int numAttrs = attrs.getAttributeCount();
                    int[] stateSpec = new int[numAttrs];
                    int i2 = 0;
                    for (int j2 = 0; j2 < numAttrs; j2++) {
                        int stateResId = attrs.getAttributeNameResource(j2);
                        // Attributes other than the four excluded ids become state entries: true
                        // keeps the id positive and false negates it, so a false state matches
                        // when the state is absent.
                        if (stateResId != 16843173 && stateResId != 16843551 && stateResId != R.attr.alpha && stateResId != R.attr.lStar) {
                            int i22 = i2 + 1;
                            if (!attrs.getAttributeBooleanValue(j2, false)) {
                                stateResId = -stateResId;
                            }
                            stateSpec[i2] = stateResId;
                            i2 = i22;
                        }
                    }
                    // Trimmed to the number of state attributes; an item with none matches every
                    // state.
                    stateSpec = StateSet.trimStateSet(stateSpec, i2);
                    boolean hasLStar = lStar >= 0.0f && lStar <= 100.0f;
                    if (f2 != 1.0f || hasLStar) {
                        // Example: alpha 255 times 0.5 plus 0.5 gives 128 after truncation; the
                        // result is clamped to 0..255.
                        int a3 = (int) ((Color.alpha(colorRes) * f2) + 0.5f);
                        if (a3 < 0) {
                            alpha = 0;
                        } else {
                            alpha = a3 > 255 ? 255 : a3;
                        }
                        if (hasLStar) {
                            // Shift the color to the requested L*, keeping its hue and as much chroma as possible
                            i70 hct = i70.a(colorRes);
                            float f22 = hct.a;
                            float f3 = hct.b;
                            ViewingConditions targetViewingConditions = ViewingConditions.DEFAULT;
                            if (f3 < 1.0d || Math.round(lStar) <= 0.0d || Math.round(lStar) >= 100.0d) {
                                colorRes = ms2.w(lStar);
                            } else {
                                float hue = f22 < 0.0f ? 0.0f : Math.min(360.0f, f22);
                                i70 hct2 = null;
                                boolean z = true;
                                boolean found = false;
                                float min = 0.0f;
                                float f5 = f3;
                                // Bisect the chroma between min and f3
                                while (Math.abs(min - f3) >= 0.4f) {
                                    float f6 = 1000.0f;
                                    float f7 = 100.0f;
                                    float f8 = 0.0f;
                                    float f9 = 1000.0f;
                                    i70 i70Var = null;
                                    // Bisect the tone for a color at this chroma whose L* is close to lStar
                                    while (Math.abs(f8 - f7) > 0.01f) {
                                        // Midpoint of the current tone range; the first probe over
                                        // 0..100 is 50.
                                        float abs = ((f7 - f8) / 2.0f) + f8;
                                        int c2 = i70.b(abs, f5, hue).c(ViewingConditions.DEFAULT);
                                        float C = ms2.C(Color.red(c2));
                                        float C2 = ms2.C(Color.green(c2));
                                        float C3 = ms2.C(Color.blue(c2));
                                        float[] fArr = ms2.d[1];
                                        // Luminance Y from the linearized channels, scaled to
                                        // 0..1, then mapped to L*: for example Y = 1 gives 116 -
                                        // 16 = 100, and values at or below the threshold use the
                                        // linear branch.
                                        float f10 = ((C3 * fArr[2]) + ((C2 * fArr[1]) + (C * fArr[0]))) / 100.0f;
                                        float cbrt = f10 <= 0.008856452f ? f10 * 903.2963f : ((float) Math.cbrt(f10)) * 116.0f - 16.0f;
                                        float abs2 = Math.abs(lStar - cbrt);
                                        if (abs2 < 0.2f) {
                                            i70 a4 = i70.a(c2);
                                            i70 b2 = i70.b(a4.c, a4.b, hue);
                                            float f11 = a4.d - b2.d;
                                            float f12 = a4.e - b2.e;
                                            float f13 = a4.f - b2.f;
                                            // A probe is kept only when its L* is within 0.2 of
                                            // the target and its distance from the same tone at
                                            // the exact hue is at most 1.
                                            float sqrt = (float) (Math.pow(Math.sqrt((f13 * f13) + ((f12 * f12) + (f11 * f11))), 0.63d) * 1.41d);
                                            if (sqrt <= 1.0f) {
                                                f6 = abs2;
                                                f9 = sqrt;
                                                i70Var = a4;
                                            }
                                        }
                                        if (f6 == 0.0f && f9 == 0.0f) {
                                            break;
                                        }
                                        // A probe darker than the target raises the lower tone
                                        // bound; otherwise the upper bound drops.
                                        if (cbrt < lStar) {
                                            f8 = abs;
                                        } else {
                                            f7 = abs;
                                        }
                                    }
                                    if (z) {
                                        if (i70Var != null) {
                                            colorRes = i70Var.c(targetViewingConditions);
                                            found = true;
                                            break;
                                        }
                                        f5 = ((f3 - min) / 2.0f) + min;
                                        z = false;
                                    } else {
                                        // No match shrinks the upper chroma bound; a match is
                                        // recorded and raises the lower bound, so the search ends
                                        // near the highest chroma that still matches.
                                        if (i70Var == null) {
                                            f3 = f5;
                                        } else {
                                            hct2 = i70Var;
                                            min = f5;
                                        }
                                        f5 = ((f3 - min) / 2.0f) + min;
                                    }
                                }
                                // Without a hit on the first pass, the last recorded match is
                                // used, and with none the color from ms2.w for the target L*.
                                if (!found) {
                                    if (hct2 != null) {
                                        colorRes = hct2.c(targetViewingConditions);
                                    } else {
                                        colorRes = ms2.w(lStar);
                                    }
                                }
                            }
                        }
                        // The computed alpha replaces the top byte; alpha 128 gives 0x80 there and
                        // keeps the RGB bits.
                        colorRes = (alpha << 24) | (16777215 & colorRes);
                    }
                    int i3 = listSize + 1;
                    if (i3 > colors.length) {
                        // Growth goes to 8 while the list holds 4 or fewer, else doubles; from the
                        // starting 20, the 21st item grows both arrays to 40.
                        int[] iArr = new int[listSize <= 4 ? 8 : listSize * 2];
                        System.arraycopy(colors, 0, iArr, 0, listSize);
                        colors = iArr;
                    }
                    colors[listSize] = colorRes;
                    if (i3 > stateSets.length) {
                        int[][] grown = (int[][]) Array.newInstance(stateSets.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                        System.arraycopy(stateSets, 0, grown, 0, listSize);
                        stateSets = grown;
                    }
                    stateSets[listSize] = stateSpec;
                    listSize = i3;
                }
            }
            // Copies only the filled entries; a selector with no items yields an empty list.
            int[] argb = new int[listSize];
            int[][] stateSet = new int[listSize][];
            System.arraycopy(colors, 0, argb, 0, listSize);
            System.arraycopy(stateSets, 0, stateSet, 0, listSize);
            return new ColorStateList(stateSet, argb);
        }
        // Any root tag other than selector is rejected with the parser's position in the message.
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }
}
