/*
 * Records where each named column sits in a comma-separated "Format:" line, with the total column
 * count kept in formatSize. fromFormatLine builds it by matching column names, while the
 * constructors take the values directly or from a LayoutSpec.
 */
package unnamed;

import android.text.TextUtils;

public final class SubtitleFormat {
    public static final float[] FONT_SIZE_SCALES = {2.0f, 1.5f, 1.17f, 1.0f, 0.83f, 0.67f};
    public final int endIndex;
    public final int formatSize;
    public final int layerIndex;
    public final int startIndex;
    public final int styleIndex;
    public final int textIndex;

    /**
     * The markdown theme: a bullet's margin (layerIndex) and stroke (endIndex), the code block's
     * margin (styleIndex) and the thematic break's height (formatSize), as the spans read them.
     */
    public SubtitleFormat(LayoutSpec spec) {
        this.layerIndex = spec.iconSize;
        this.startIndex = spec.marginStart;
        this.endIndex = spec.borderWidth;
        this.styleIndex = spec.cornerRadius;
        this.textIndex = spec.padding;
        this.formatSize = spec.marginEnd;
    }

    public SubtitleFormat(int layerIndex, int startIndex, int endIndex, int styleIndex, int textIndex, int formatSize) {
        this.layerIndex = layerIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.formatSize = formatSize;
    }

    /**
     * Example: "Format: Layer, Start, End, Style, Name, Text" yields layer 0, start 1, end 2,
     * style 3, text 5 and formatSize 6; the Name column is ignored, and a repeated name keeps its
     * last position.
     */
    public static SubtitleFormat fromFormatLine(String formatLine) {
        Checks.checkState(formatLine.startsWith("Format:"));
        // substring(7) drops the seven-character "Format:" prefix before the split on commas.
        String[] keys = TextUtils.split(formatLine.substring(7), ",");
        int layer = -1;
        int start = -1;
        int end = -1;
        int style = -1;
        int text = -1;
        for (int i = 0; i < keys.length; i++) {
            // Trimming and lowercasing let " Start" and "start" match alike.
            String lowerInvariant = Identity.toLowerInvariant(keys[i].trim());
            switch (lowerInvariant) {
                case "start":
                    start = i;
                    break;
                case "layer":
                    layer = i;
                    break;
                case "text":
                    text = i;
                    break;
                case "style":
                    style = i;
                    break;
                case "end":
                    end = i;
                    break;
            }
        }
        // The start, end and text columns are required, so a line missing any of them returns
        // null, while missing layer or style columns stay at -1.
        if (start == -1 || end == -1 || text == -1) {
            return null;
        }
        return new SubtitleFormat(layer, start, end, style, text, keys.length);
    }
}
