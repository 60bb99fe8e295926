package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loads the drawables of a progress bar from its attributes (android:indeterminateDrawable and
 * android:progressDrawable); SeekBarTickMarks adds the seek bar's thumb and tick marks on top.
 */
public class ProgressBarHelper {
    public static final int[] ATTRS = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    public final ProgressBar view;

    public ProgressBarHelper(ProgressBar view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        CueLine attributes = CueLine.obtain(view.getContext(), attrs, ATTRS, defStyleAttr);
        try {
            Drawable indeterminate = attributes.getDrawableIfKnown(0);
            if (indeterminate != null) {
                view.setIndeterminateDrawable(indeterminate);
            }
            Drawable progress = attributes.getDrawableIfKnown(1);
            if (progress != null) {
                view.setProgressDrawable(progress);
            }
        } finally {
            attributes.recycle();
        }
    }
}
