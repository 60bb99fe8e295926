/*
 * Holds one text style in which every attribute can be unset, using -1 for ints, null for objects,
 * a false flag for colors and Float.MAX_VALUE for the scale. inherit fills only the unset
 * attributes from a parent style and never overwrites values already set here. A chain of styles
 * can then be resolved child first.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
	public int fontColor;
	/**
	 * Any int is a valid color value, so a separate flag records whether fontColor was set;
	 * backgroundColor works the same way.
	 */
	public boolean hasFontColor;
	public int fontSizeUnit = -1;
	public float fontSize;
	public int bold = -1;
	public int italic = -1;
	public int underline = -1;
	public int strikethrough = -1;
	public String fontFamily;
	public Layout.Alignment alignment;
	public Layout.Alignment alignmentFallback;
	public String styleId;
	public StyleAnnotation rubyAnnotation;
	public int rubyText = -1;
	public int textCombine = -1;
	public int emphasis = -1;
	public float fontScale = Float.MAX_VALUE;
	public boolean hasBackgroundColor;
	public int backgroundColor;
	public String label;
	public String linkUrl;

	public void inherit(TextStyle paramTextStyle) {
		// A null parent leaves this style unchanged. styleId is never inherited.
		if (paramTextStyle != null) {
			if (!this.hasFontColor && paramTextStyle.hasFontColor) {
				this.fontColor = paramTextStyle.fontColor;
				this.hasFontColor = true;
			}

			if (this.underline == -1)
				this.underline = paramTextStyle.underline;

			if (this.strikethrough == -1)
				this.strikethrough = paramTextStyle.strikethrough;

			if (this.fontFamily == null && paramTextStyle.fontFamily != null)
				this.fontFamily = paramTextStyle.fontFamily;

			if (this.bold == -1)
				this.bold = paramTextStyle.bold;

			if (this.italic == -1)
				this.italic = paramTextStyle.italic;

			if (this.rubyText == -1)
				this.rubyText = paramTextStyle.rubyText;

			if (this.alignment == null && paramTextStyle.alignment != null)
				this.alignment = paramTextStyle.alignment;

			if (this.alignmentFallback == null && paramTextStyle.alignmentFallback != null)
				this.alignmentFallback = paramTextStyle.alignmentFallback;

			if (this.emphasis == -1)
				this.emphasis = paramTextStyle.emphasis;

			// Size and unit travel together. A child with no unit takes the parent's size even if
			// its own fontSize was set; for example, child size 12 with unit -1 and parent size 20
			// with unit 1 give 20 with unit 1.
			if (this.fontSizeUnit == -1) {
				this.fontSizeUnit = paramTextStyle.fontSizeUnit;
				this.fontSize = paramTextStyle.fontSize;
			}

			if (this.rubyAnnotation == null)
				this.rubyAnnotation = paramTextStyle.rubyAnnotation;

			if (this.fontScale == Float.MAX_VALUE)
				this.fontScale = paramTextStyle.fontScale;

			if (this.label == null)
				this.label = paramTextStyle.label;

			if (this.linkUrl == null)
				this.linkUrl = paramTextStyle.linkUrl;

			if (!this.hasBackgroundColor && paramTextStyle.hasBackgroundColor) {
				this.backgroundColor = paramTextStyle.backgroundColor;
				this.hasBackgroundColor = true;
			}

			if (this.textCombine == -1) {
				int i = paramTextStyle.textCombine;
				if (i != -1)
					this.textCombine = i;
			}

			return;
		}
	}
}
