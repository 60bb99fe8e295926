package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A widget placed by constraints: its anchors, its parent, its size behaviour per axis
 * (dimensionBehaviors, 1 fixed, 2 wrap content), position and size.
 */
public abstract class LayoutWidget extends Widget {
    public LayoutWidget parent;
    public final WidgetAnchor left = new WidgetAnchor(this, AnchorTypes.LEFT);
    public final WidgetAnchor top = new WidgetAnchor(this, AnchorTypes.TOP);
    public final WidgetAnchor right = new WidgetAnchor(this, AnchorTypes.RIGHT);
    public final WidgetAnchor bottom = new WidgetAnchor(this, AnchorTypes.BOTTOM);
    public final WidgetAnchor baseline = new WidgetAnchor(this, AnchorTypes.BASELINE);
    public final WidgetAnchor center = new WidgetAnchor(this, AnchorTypes.CENTER);
    /** The anchors in slot order: left, right, top, bottom, baseline, center. */
    public final WidgetAnchor[] anchorList = {left, right, top, bottom, baseline, center};
    /** Every anchor the widget has. */
    public final ArrayList anchors = new ArrayList(Arrays.asList(anchorList));
    public final int[] dimensionBehaviors = {1, 1};
    public int x;
    public int y;
    public int width;
    public int height;

    /** The anchor of the given AnchorTypes type, or null. */
    public WidgetAnchor getAnchor(int type) {
        switch (type) {
            case AnchorTypes.LEFT:
                return left;
            case AnchorTypes.TOP:
                return top;
            case AnchorTypes.RIGHT:
                return right;
            case AnchorTypes.BOTTOM:
                return bottom;
            case AnchorTypes.BASELINE:
                return baseline;
            case AnchorTypes.CENTER:
                return center;
            default:
                return null;
        }
    }

    /** 0 when gone. */
    public int getWidth() {
        return visibility == 8 ? 0 : width;
    }

    public int getHeight() {
        return visibility == 8 ? 0 : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Whether the widget is placed from its parent at layout time rather than by fixed values. */
    public boolean isDynamic() {
        return false;
    }

    public abstract void applyConstraints(ConstraintSystem system);

    public abstract void applyToGroup(int dimension);

    public abstract void resolveAnchors(ConstraintSystem system);
}
