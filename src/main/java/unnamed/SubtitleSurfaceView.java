package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import io.github.peerless2012.ass.AssFrame;
import io.github.peerless2012.ass.AssTex;

/**
 * Draws the libass frame of the video's ASS subtitles over the picture: each image of the frame
 * at its position. The renderer callback (DispatchAdapter) stores the frame in currentFrame and
 * posts updateTask.
 */
public final class SubtitleSurfaceView extends View {
    public final AssSubtitleHandler controller;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public volatile AssFrame currentFrame;
    public final Runnable updateTask = this::invalidate;

    public SubtitleSurfaceView(Context context, AssSubtitleHandler controller) {
        super(context);
        this.controller = controller;
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AssFrame frame = currentFrame;
        AssTex[] images = frame == null ? null : frame.getImages();
        if (images == null) {
            return;
        }
        for (AssTex image : images) {
            Bitmap bitmap = image == null ? null : image.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, image.getX(), image.getY(), paint);
            }
        }
    }
}
