/*
 * Draws a vertical progress bar with a speaker-shaped icon and two arcs below it, all centered in
 * the view. onDraw sizes the bar from the available height and fills it from the bottom by
 * progressPercent. It then draws the icon path and the arcs. Most sizes are converted from dp once
 * in the constructor; the 96 dp floor and the 2 dp stroke are converted on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class PlayPauseProgressView extends View {
    public final int barWidth;
    public final int maxBarHeight;
    public final int iconSize;
    public final int iconPadding;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path iconPath = new Path();
    public final RectF progressRect = new RectF();
    public final RectF fillRect = new RectF();
    public final RectF arcRect = new RectF();

    /**
     * Read as a percentage from 0 to 100 of the bar's height; onDraw does not clamp it.
     */
    public int progressPercent;

    public PlayPauseProgressView(Context context) {
        super(context);
        this.barWidth = dpToPx(context, 7);
        this.maxBarHeight = dpToPx(context, 220);
        this.iconSize = dpToPx(context, 24);
        this.iconPadding = dpToPx(context, 16);
        // A plain View with no background skips onDraw by default, so clearing willNotDraw makes
        // onDraw run.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Held to at least 1, so a layout with no room still yields a positive height.
        int availableHeight = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        int minBarHeight = dpToPx(getContext(), 96);
        int desiredBarHeight = availableHeight - iconSize - iconPadding;
        // Takes two thirds of the height left after the icon and its gap, capped at maxBarHeight
        // and floored at 96 dp. At density 1 with 600 px available: 600 - 24 - 16 = 560, then 560
        // * 2 / 3 = 373, which is capped to 220.
        int barHeight = Math.max(minBarHeight, Math.min(maxBarHeight, (desiredBarHeight * 2) / 3));
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        float contentHeight = barHeight + iconPadding + iconSize;
        // The bar, the gap and the icon are stacked as one block and centered vertically on the
        // view.
        float contentTop = centerY - (contentHeight / 2.0f);
        float barTop = contentTop;
        float barBottom = contentTop + barHeight;
        float iconCenterY = barBottom + iconPadding + (iconSize / 2.0f);

        progressRect.set(
                centerX - (barWidth / 2.0f),
                barTop,
                centerX + (barWidth / 2.0f),
                barBottom);

        paint.setColor(Color.argb(95, 255, 255, 255));
        float radius = barWidth / 2.0f;
        canvas.drawRoundRect(progressRect, radius, radius, paint);

        // The fill grows upward from barBottom; at 25 percent of a 220 px bar, the fill's top sits
        // 55 px above the bottom.
        float fillTop = barBottom - ((barBottom - barTop) * progressPercent / 100.0f);
        fillRect.set(progressRect.left, fillTop, progressRect.right, barBottom);
        paint.setColor(Color.argb(235, 255, 255, 255));
        canvas.drawRoundRect(fillRect, radius, radius, paint);

        paint.setColor(Color.argb(235, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        iconPath.reset();
        // Six points trace a narrow rectangle on the left joined to a wider flared section. Every
        // offset is a fraction of iconSize measured from the icon's center.
        iconPath.moveTo(centerX - iconSize * 0.42f, iconCenterY - iconSize * 0.12f);
        iconPath.lineTo(centerX - iconSize * 0.22f, iconCenterY - iconSize * 0.12f);
        iconPath.lineTo(centerX + iconSize * 0.02f, iconCenterY - iconSize * 0.33f);
        iconPath.lineTo(centerX + iconSize * 0.02f, iconCenterY + iconSize * 0.33f);
        iconPath.lineTo(centerX - iconSize * 0.22f, iconCenterY + iconSize * 0.12f);
        iconPath.lineTo(centerX - iconSize * 0.42f, iconCenterY + iconSize * 0.12f);
        iconPath.close();
        canvas.drawPath(iconPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(getContext(), 2));
        arcRect.set(
                centerX - iconSize * 0.05f,
                iconCenterY - iconSize * 0.30f,
                centerX + iconSize * 0.43f,
                iconCenterY + iconSize * 0.30f);
        // Each arc sweeps 70 degrees starting at -35, so it is centered on the rightward
        // direction. The second arc uses a larger box, which places it further out.
        canvas.drawArc(arcRect, -35, 70, false, paint);
        arcRect.set(
                centerX - iconSize * 0.02f,
                iconCenterY - iconSize * 0.43f,
                centerX + iconSize * 0.62f,
                iconCenterY + iconSize * 0.43f);
        canvas.drawArc(arcRect, -35, 70, false, paint);
        // Resetting the style to FILL matters because the next onDraw draws its bars before it
        // sets any style.
        paint.setStyle(Paint.Style.FILL);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 7 dp at density 2.625 gives
        // 18.375 + 0.5 = 18.875, which becomes 18.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
