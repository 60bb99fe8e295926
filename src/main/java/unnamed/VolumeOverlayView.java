/*
 * Draws the whole overlay in onDraw from the view's current size and the percent field, scaling
 * every dimension by screen density. After percent changes, the view has to be invalidated before
 * the new level appears.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Overlay of the audio view's volume gesture: a rounded dark panel with the music volume as a
 * horizontal bar and its percentage, centred in the view.
 */
public final class VolumeOverlayView extends View {
    /** Volume level shown, 0..100. */
    public int percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public VolumeOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The panel is 200dp wide but no wider than the view. At density 2.0 that is 400 px, or
        // 300 px if the view is 300 px wide.
        float panelWidth = Math.min(getWidth(), 200 * density);
        float panelHeight = 72 * density;
        float left = (getWidth() - panelWidth) / 2f;
        float top = (getHeight() - panelHeight) / 2f;
        rect.set(left, top, left + panelWidth, top + panelHeight);
        // An alpha of 0xB0 gives a black panel that is about 69% opaque.
        paint.setColor(0xB0000000);
        canvas.drawRoundRect(rect, 12 * density, 12 * density, paint);

        float barLeft = left + 16 * density;
        float barRight = left + panelWidth - 16 * density;
        float barTop = top + panelHeight - 24 * density;
        float barBottom = barTop + 6 * density;
        rect.set(barLeft, barTop, barRight, barBottom);
        paint.setColor(0x55FFFFFF);
        canvas.drawRoundRect(rect, 3 * density, 3 * density, paint);
        // percent is clamped to 0..100 for the bar only. With a 400 px panel at density 2 the bar
        // is 368 px wide, so a percent of 50 fills 184 px.
        rect.set(barLeft, barTop, barLeft + (barRight - barLeft) * Math.max(0, Math.min(100, percent)) / 100f, barBottom);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, 3 * density, 3 * density, paint);

        paint.setTextSize(20 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is not clamped, so a percent outside 0..100 prints as given. Its baseline sits
        // 32dp below the panel top.
        canvas.drawText(percent + "%", left + panelWidth / 2f, top + 32 * density, paint);
    }
}
