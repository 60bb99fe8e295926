/*
 * Draws a two-column overlay of white shapes with varying alpha. A brightness gauge with a sun
 * icon sits at 24% of the width, and a volume gauge with a speaker icon at 76%. The public fields
 * brightnessLevel, volumeLevel and highlightState drive onDraw. onDraw lays out one shared
 * vertical band, calls drawGauge for each track and draws the icons underneath. highlightState 1
 * emphasises brightness and 2 emphasises volume, using a thicker track, a brighter fill and a 2 dp
 * stroke. One Paint, Path and set of RectFs are reused on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

public final class BrightnessVolumeView extends View {
    public int brightnessLevel;
    public int volumeLevel;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    public final Path speakerPath = new Path();
    public final RectF barBounds = new RectF();
    public final RectF fillBounds = new RectF();
    public final RectF arcBounds = new RectF();
    public int highlightState = 0;
    public final int thinTrackWidth;
    public final int thickTrackWidth;
    public final int maxTrackHeight;
    public final int iconSize;
    public final int padding;

    /**
     * All sizes are turned into pixels once, here; for example the 220 dp cap becomes 440 px at
     * density 2.
     */
    public BrightnessVolumeView(Context context) {
        super(context);
        this.thinTrackWidth = dpToPx(context, 5);
        this.thickTrackWidth = dpToPx(context, 7);
        this.maxTrackHeight = dpToPx(context, 220);
        this.iconSize = dpToPx(context, 24);
        this.padding = dpToPx(context, 16);
        setWillNotDraw(false);
        setClickable(false);
    }

    /**
     * Rounds to the nearest pixel and uses density 1 when context is null; for example, 5 dp at
     * density 2.75 is round(13.75) = 14.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context == null ? 1.0f : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Draws the rounded track, 7 dp wide when highlighted and 5 dp otherwise, then a fill rising
     * from the bottom by level / 100 of the track. With top 100, bottom 300 and level 40, the fill
     * starts at 300 - 200 * 40 / 100 = 220. The paint must already be in FILL style.
     */
    public final void drawGauge(Canvas canvas, float centerX, float top, float bottom, int value, boolean highlight) {
        float radius;
        float trackWidth = highlight ? this.thickTrackWidth : this.thinTrackWidth;
        float left = centerX - (radius = trackWidth / 2.0f);
        float right = centerX + radius;
        this.barBounds.set(left, top, right, bottom);
        int trackColor = highlight ? Color.argb(95, 255, 255, 255) : Color.argb(55, 255, 255, 255);
        this.paint.setColor(trackColor);
        canvas.drawRoundRect(this.barBounds, radius, radius, this.paint);
        float fillTop = bottom - (bottom - top) * FfmpegAviFallbackView.clamp(value, 0, 100) / 100.0f;
        this.fillBounds.set(this.barBounds.left, fillTop, this.barBounds.right, bottom);
        int fillColor = highlight ? Color.argb(235, 255, 255, 255) : Color.argb(150, 255, 255, 255);
        this.paint.setColor(fillColor);
        canvas.drawRoundRect(this.fillBounds, radius, radius, this.paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example at density 1, 400 px tall, no padding: content 400, base max(72, 360) = 360,
        // desired 240, track max(96, min(220, 240)) = 220. The group is 260 tall, so top is 70,
        // track bottom 290 and icon centre 318.
        int contentHeight = Math.max(1, this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
        int baseTrackHeight = Math.max(BrightnessVolumeView.dpToPx(this.getContext(), 72), contentHeight - this.iconSize - this.padding);
        int desiredTrackHeight = baseTrackHeight * 2 / 3;
        // The track is never shorter than 96 dp, so on a short view startTop goes negative and the
        // group extends past both edges.
        int availableTrackHeight = Math.max(BrightnessVolumeView.dpToPx(this.getContext(), 96), Math.min(this.maxTrackHeight, desiredTrackHeight));
        int totalContentHeight = availableTrackHeight + this.padding + this.iconSize;
        float startTop = ((float) this.getHeight() - (float) totalContentHeight) / 2.0f;
        float trackBottom = startTop + (float) availableTrackHeight;
        // icons sit centered in the icon row below the padding under the tracks
        float iconY = (float) this.iconSize / 2.0f + ((float) this.padding + trackBottom);
        int state = this.highlightState;
        boolean brightnessHighlighted = state == 1;
        boolean volumeHighlighted = state == 2;
        float brightnessCx = (float) this.getWidth() * 0.24f;
        float volumeCx = (float) this.getWidth() * 0.76f;
        this.drawGauge(canvas, brightnessCx, startTop, trackBottom, this.brightnessLevel, brightnessHighlighted);
        float iconSize = this.iconSize;
        float sunCx = brightnessCx;
        float sunCy = iconY;
        float sunRadius = iconSize * 0.18f;
        float rayInner = iconSize * 0.31f;
        float rayOuter = iconSize * 0.46f;
        int sunStroke = brightnessHighlighted ? 235 : 150;
        // The sun is a circle of radius 0.18 icon sizes plus eight rays, one every 45 degrees,
        // running from 0.31 to 0.46 icon sizes out from the centre.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        float strokeWidth = brightnessHighlighted ? (float) BrightnessVolumeView.dpToPx(this.getContext(), 2) : (float) BrightnessVolumeView.dpToPx(this.getContext(), 1);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(Color.argb(sunStroke, 255, 255, 255));
        canvas.drawCircle(sunCx, sunCy, sunRadius, this.paint);
        int ray = 0;
        while (ray < 8) {
            double angle = ray * Math.PI / 4.0;
            canvas.drawLine(sunCx + rayInner * (float) Math.cos(angle), sunCy + rayInner * (float) Math.sin(angle), sunCx + rayOuter * (float) Math.cos(angle), sunCy + rayOuter * (float) Math.sin(angle), this.paint);
            ++ray;
        }
        // drawGauge fills with whatever style the paint holds, so FILL is restored before the
        // volume gauge.
        this.paint.setStyle(Paint.Style.FILL);
        this.drawGauge(canvas, volumeCx, startTop, trackBottom, this.volumeLevel, volumeHighlighted);
        float volumeIconSize = this.iconSize;
        float speakerCy = iconY;
        int speakerColor = volumeHighlighted ? 235 : 150;
        this.paint.setColor(Color.argb(speakerColor, 255, 255, 255));
        this.paint.setStyle(Paint.Style.FILL);
        this.speakerPath.reset();
        // The speaker body spans from 0.42 to 0.22 icon sizes left of centre, with half-height
        // 0.12. The cone widens to half-height 0.33 at 0.02 right of centre.
        float bodyLeft = volumeCx - volumeIconSize * 0.42f;
        float bodyRight = volumeCx - volumeIconSize * 0.22f;
        float bodyHalfHeight = volumeIconSize * 0.12f;
        float speakerTop = speakerCy - bodyHalfHeight;
        float speakerBottom = speakerCy + bodyHalfHeight;
        float coneRight = volumeCx + volumeIconSize * 0.02f;
        float coneHalfHeight = volumeIconSize * 0.33f;
        this.speakerPath.moveTo(bodyLeft, speakerTop);
        this.speakerPath.lineTo(bodyRight, speakerTop);
        this.speakerPath.lineTo(coneRight, speakerCy - coneHalfHeight);
        this.speakerPath.lineTo(coneRight, speakerCy + coneHalfHeight);
        this.speakerPath.lineTo(bodyRight, speakerBottom);
        this.speakerPath.lineTo(bodyLeft, speakerBottom);
        this.speakerPath.close();
        canvas.drawPath(this.speakerPath, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(volumeHighlighted ? (float) BrightnessVolumeView.dpToPx(this.getContext(), 2) : (float) BrightnessVolumeView.dpToPx(this.getContext(), 1));
        float firstWaveRadius = volumeIconSize * 0.3f;
        float secondWaveRadius = volumeIconSize * 0.43f;
        float waveCx = volumeCx;
        // Two 70-degree arcs centred on angle 0, which points right on a Canvas, form the waves;
        // the second box is larger, so its arc lies outside the first.
        this.arcBounds.set(waveCx - volumeIconSize * 0.05f, speakerCy - firstWaveRadius, waveCx + secondWaveRadius, speakerCy + firstWaveRadius);
        canvas.drawArc(this.arcBounds, -35.0f, 70.0f, false, this.paint);
        this.arcBounds.set(waveCx - volumeIconSize * 0.02f, speakerCy - secondWaveRadius, waveCx + volumeIconSize * 0.62f, speakerCy + secondWaveRadius);
        canvas.drawArc(this.arcBounds, -35.0f, 70.0f, false, this.paint);
        // Ending in FILL lets the first drawGauge of the next onDraw fill its track.
        this.paint.setStyle(Paint.Style.FILL);
    }
}
