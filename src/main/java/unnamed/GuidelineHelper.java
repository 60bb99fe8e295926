/*
 * A zero-thickness guide line placed inside its parent widget. Its single anchor is left when
 * orientation is 1 and top otherwise. The line is placed from leftMargin, from rightMargin or from
 * percent, in that order of priority, and -1 marks a setting as unset. applyConstraints adds
 * solver equations, while applyToGroup links resolution nodes directly. resolveAnchors reads the
 * solved position back into x or y and stretches the line across the parent.
 */
package unnamed;

import java.util.ArrayList;

public final class GuidelineHelper extends LayoutWidget {

    /**
     * Fraction of the parent's span between its begin and end anchors; used only while both
     * margins are -1.
     */
    public float percent;
    /**
     * Offset from the parent's begin anchor; when set it overrides rightMargin and percent.
     */
    public int leftMargin;
    public int rightMargin;
    public WidgetAnchor anchor;
    public int orientation;

    /**
     * Every slot of anchorList and the anchors list point at the one anchor, so a lookup through
     * any slot reaches the guide's position.
     */
    public GuidelineHelper() {
        super();
        this.percent = -1.0f;
        this.leftMargin = -1;
        this.rightMargin = -1;
        this.anchor = top;
        this.orientation = 0;
        anchors.clear();
        anchors.add(anchor);
        int size = anchorList.length;
        int i = 0;
        while (i < size) {
            anchorList[i] = anchor;
            i++;
        }
    }

    /**
     * Does nothing when the value is unchanged; otherwise it swaps the anchor and rebuilds anchors
     * and every anchorList slot, as the constructor does.
     */
    public final void setOrientation(int actualOrientation) {
        if (this.orientation != actualOrientation) {
            this.orientation = actualOrientation;
            ArrayList list = anchors;
            list.clear();
            if (this.orientation == 1) {
                this.anchor = left;
            } else {
                this.anchor = top;
            }
            list.add(anchor);
            int anchorCount = anchorList.length;
            int k = 0;
            while (k < anchorCount) {
                anchorList[k] = anchor;
                k++;
            }
        }
    }
    @Override
    public final void applyConstraints(ConstraintSystem system) {
        LayoutWidget container = parent;
        if (container != null) {
            // These anchor types 2 and 4 and dimension index 0 serve orientation 1; orientation 0
            // replaces them below with types 3 and 5 and index 1.
            WidgetAnchor beginAnchor = container.getAnchor(2);
            WidgetAnchor endAnchor = container.getAnchor(4);
            boolean parentWrapContent = parent != null && parent.dimensionBehaviors[0] == 2;
            if (this.orientation == 0) {
                beginAnchor = container.getAnchor(3);
                endAnchor = container.getAnchor(5);
                parentWrapContent = parent != null && parent.dimensionBehaviors[1] == 2;
            }
            // At most one placement rule is applied, and with all three unset no constraint is
            // added.
            if (this.leftMargin != -1) {
                SolverVariable guide = system.createVariable(anchor);
                // Sets guide = begin + leftMargin at strength 6; when the parent's behavior is 2
                // it also requires end >= guide at strength 5.
                system.addEquality(guide, system.createVariable(beginAnchor), leftMargin, 6);
                if (parentWrapContent) {
                    system.addGreaterThan(system.createVariable(endAnchor), guide, 0, 5);
                }
            } else if (this.rightMargin != -1) {
                SolverVariable guide = system.createVariable(anchor);
                SolverVariable end = system.createVariable(endAnchor);
                // Sets guide = end - rightMargin; when the parent's behavior is 2 it keeps the
                // guide between begin and end.
                system.addEquality(guide, end, -rightMargin, 6);
                if (parentWrapContent) {
                    system.addGreaterThan(guide, system.createVariable(beginAnchor), 0, 5);
                    system.addGreaterThan(end, guide, 0, 5);
                }
            } else if (this.percent != -1.0f) {
                SolverVariable guide = system.createVariable(anchor);
                SolverVariable begin = system.createVariable(beginAnchor);
                SolverVariable end = system.createVariable(endAnchor);
                float bias = this.percent;
                // The row holds -guide + (1 - p) * begin + p * end. With p = 0.25, begin 0 and end
                // 400 this places the guide at 100.
                EquationRow row = system.createRow();
                VariableRow variables = row.variables;
                variables.put(guide, -1.0f);
                variables.put(begin, 1.0f - bias);
                variables.put(end, bias);
                system.addRow(row);
            }
        }
    }
    @Override
    public final boolean isDynamic() {
        return true;
    }
    @Override
    public final void applyToGroup(int dimension) {
        // Unlike applyConstraints this links nodes directly: the cross axis is pinned to the
        // parent's top or left with offset 0, and the first placement rule that is set fixes the
        // main axis.
        LayoutWidget container = parent;
        if (container != null) {
            WidgetAnchor parentBottom = container.bottom;
            int[] behaviors = container.dimensionBehaviors;
            WidgetAnchor parentRight = container.right;
            WidgetAnchor parentLeft = container.left;
            WidgetAnchor parentTop = container.top;
            if (orientation == 1) {
                top.resolution.link(parentTop.resolution, 0);
                bottom.resolution.link(parentTop.resolution, 0);
                if (leftMargin != -1) {
                    left.resolution.link(parentLeft.resolution, leftMargin);
                    right.resolution.link(parentLeft.resolution, leftMargin);
                    return;
                }
                if (rightMargin != -1) {
                    left.resolution.link(parentRight.resolution, -rightMargin);
                    right.resolution.link(parentRight.resolution, -rightMargin);
                    return;
                }
                // A percent is only used when the parent's behavior in that dimension is 1. The
                // product is truncated, so width 333 at 0.5 links at 166.
                if (percent != -1.0f && behaviors[0] == 1) {
                    int position = (int) (container.width * percent);
                    left.resolution.link(parentLeft.resolution, position);
                    right.resolution.link(parentLeft.resolution, position);
                    return;
                }
            } else {
                left.resolution.link(parentLeft.resolution, 0);
                right.resolution.link(parentLeft.resolution, 0);
                if (leftMargin != -1) {
                    top.resolution.link(parentTop.resolution, leftMargin);
                    bottom.resolution.link(parentTop.resolution, leftMargin);
                    return;
                }
                if (rightMargin != -1) {
                    top.resolution.link(parentBottom.resolution, -rightMargin);
                    bottom.resolution.link(parentBottom.resolution, -rightMargin);
                    return;
                }
                if (percent != -1.0f && behaviors[1] == 1) {
                    int position = (int) (container.height * percent);
                    top.resolution.link(parentTop.resolution, position);
                    bottom.resolution.link(parentTop.resolution, position);
                }
            }
        }
    }
    @Override
    public final WidgetAnchor getAnchor(int type) {
        // Ordinals 1 and 3 are valid only for orientation 1, and ordinals 2 and 4 only for
        // orientation 0; a mismatch falls through and is reported with the type's name.
        switch (AnchorTypes.ordinal(type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
            case 3:
                if (orientation == 1) {
                    return anchor;
                }
                break;
            case 2:
            case 4:
                if (orientation == 0) {
                    return anchor;
                }
                break;
            default:
                break;
        }
        ErrorReporter.fail(AnchorTypes.name(type));
        return null;
    }
    @Override
    public final void resolveAnchors(ConstraintSystem system) {
        // Without a parent nothing is resolved. The resolved anchor value becomes x or y, and the
        // line spans the parent's full height or width with zero size across it.
        if (parent == null) {
            return;
        }
        WidgetAnchor targetAnchor = anchor;
        int anchorIndex = ConstraintSystem.resolveValue(targetAnchor);
        if (orientation == 1) {
            x = anchorIndex;
            y = 0;
            setHeight(parent.getHeight());
            setWidth(0);
        } else {
            x = 0;
            y = anchorIndex;
            setWidth(parent.getWidth());
            setHeight(0);
        }
    }
}
