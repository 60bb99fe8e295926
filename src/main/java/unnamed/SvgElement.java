/*
 * Base of SVG nodes: each holds its style and parent container and reports its element type name.
 */
package unnamed;

public abstract class SvgElement {
  public SvgStyle svgStyle;
  public SvgContainer parent;

  public abstract String getTypeName();
}
