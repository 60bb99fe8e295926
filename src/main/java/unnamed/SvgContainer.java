/*
 * SVG element base with an optional style, null until assigned.
 */
package unnamed;

public abstract class SvgContainer extends SvgElement {
        public SvgStyle style = null;
}
