/*
 * Collects WebVTT cue settings in mutable fields and turns them into a CueSpec through buildCue,
 * filling in defaults for any setting left unset. Unset floats hold -3.4028235E38 and unset ints
 * hold Integer.MIN_VALUE. buildCue derives position and position anchor from textAlignment and
 * maps the alignment to a Layout.Alignment. It then resolves the line and caps size by the room
 * left at the anchored position.
 */
package unnamed;

import android.text.Layout;

public final class WebvttCueBuilder {
    public int lineType = 1;
    public int positionAnchor = Integer.MIN_VALUE;
    public CharSequence text;
    public int verticalType = Integer.MIN_VALUE;
    public long startTimeUs = 0;
    public long endTimeUs = 0;
    public int textAlignment = 2;
    public float line = -3.4028235E38f;
    public int textAnchor = 0;
    public float position = -3.4028235E38f;
    public float size = 1.0f;

    public final CueSpec buildCue() {
        float resolvedPosition = this.position;
        float resolvedLine = -3.4028235E38f;
        if (resolvedPosition == -3.4028235E38f) {
            // Default position follows the text alignment
            int alignmentType = this.textAlignment;
            if (alignmentType == 4) {
                resolvedPosition = 0.0f;
            } else if (alignmentType == 5) {
                resolvedPosition = 1.0f;
            } else {
                resolvedPosition = 0.5f;
            }
        }
        int resolvedPositionAnchor = this.positionAnchor;
        if (resolvedPositionAnchor == Integer.MIN_VALUE) {
            // Alignments 1 and 4 anchor at 0, alignments 3 and 5 anchor at 2, and any other value
            // anchors at 1, following the same groups as the Layout mapping below.
            switch (this.textAlignment) {
                case 1:
                case 4:
                    resolvedPositionAnchor = 0;
                    break;
                case 3:
                case 5:
                    resolvedPositionAnchor = 2;
                    break;
                default:
                    resolvedPositionAnchor = 1;
                    break;
            }
        }
        CueSpec cue = new CueSpec();
        Layout.Alignment alignment;
        switch (this.textAlignment) {
            case 1:
            case 4:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 3:
            case 5:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                // An unknown alignment logs a warning and leaves the cue's alignment null instead
                // of failing the build.
                StringUtil.logWarning("Unknown textAlignment: ", this.textAlignment, "WebvttCueParser");
                alignment = null;
                break;
        }
        cue.textAlignment = alignment;
        float lineValue = this.line;
        int lineTypeValue = this.lineType;
        if (lineValue != -3.4028235E38f && lineTypeValue == 0 && (lineValue < 0.0f || lineValue > 1.0f)) {
            // Fractional lines outside [0, 1] fall back to the end
            resolvedLine = 1.0f;
        } else if (lineValue != -3.4028235E38f) {
            resolvedLine = lineValue;
        } else if (lineTypeValue == 0) {
            resolvedLine = 1.0f;
        }
        cue.line = resolvedLine;
        cue.lineType = lineTypeValue;
        cue.lineAnchor = this.textAnchor;
        cue.position = resolvedPosition;
        cue.positionAnchor = resolvedPositionAnchor;
        float maxSize = this.size;
        // Space available from the position towards the edge given by the anchor
        float availableSize;
        // For example, position 0.8 with anchor 1 leaves (1 - 0.8) * 2 = 0.4 of room, so a size of
        // 1.0 is cut to 0.4. Anchor 0 at position 0.3 leaves 0.7.
        switch (resolvedPositionAnchor) {
            case 0:
                availableSize = 1.0f - resolvedPosition;
                break;
            case 1:
                if (resolvedPosition <= 0.5f) {
                    availableSize = resolvedPosition * 2.0f;
                } else {
                    availableSize = (1.0f - resolvedPosition) * 2.0f;
                }
                break;
            case 2:
                availableSize = resolvedPosition;
                break;
            default:
                // Only anchors 0, 1 and 2 have a size rule, so an explicit positionAnchor outside
                // them reaches this branch.
                TypedDispatcher.throwIllegalState(String.valueOf(resolvedPositionAnchor));
                return null;
        }
        cue.size = Math.min(maxSize, availableSize);
        cue.verticalType = this.verticalType;
        CharSequence charSequence = this.text;
        // When text is set, it replaces any bitmap. With null text, the cue's text and bitmap stay
        // as new CueSpec() left them.
        if (charSequence != null) {
            cue.text = charSequence;
            cue.bitmap = null;
        }
        return cue;
    }
}
