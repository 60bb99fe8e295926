package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** The image pane of a document preview; it may fade the image in when it is set. */
public final class DocImagePane extends ImageView {
    /** When set, the next bitmap fades in. */
    public boolean animateOnLoad;
    public ObjectAnimator animator;

    public DocImagePane(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.setImageBitmap(bitmap);
        setAlpha(1f);
        if (animateOnLoad && bitmap != null) {
            animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            animator.setDuration(200);
            animator.start();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }
}
