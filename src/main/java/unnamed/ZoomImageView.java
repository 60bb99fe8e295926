package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Image view with pinch, double-tap and fling zoom driven through the image matrix. Gestures work
 * only after a bitmap is set and laid out.
 */
public class ZoomImageView extends androidx.appcompat.widget.AppCompatImageView implements SurfaceCallbacks {
    public OnSingleTapListener singleTapListener;

    // Translation that centers the image at the base scale.
    public float translateX = 0f;
    public float translateY = 0f;

    // Scale at which the whole image fits into the view.
    public float baseScale = 0f;
    // Matrix edited during a touch gesture and applied to the image.
    public final Matrix baseMatrix = new Matrix();
    // Snapshot of the image matrix that pinches and flings start from.
    public final Matrix suppMatrix = new Matrix();

    // Variables related to touch events: 0 = none, 1 = drag, 2 = zoom.
    public int touchMode = /*NONE*/0;

    public final PointF lastTouch = new PointF();

    // Variables related to pinch-to-scale.
    public final PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; MOVE scales by newDist / oldDist.
     */
    public float oldDist = 1f;

    public boolean noBitmap = true;  // Indicates there is no bitmap at the moment.
    public boolean fitsView = true;  // True if the scaled image fits within the view, false otherwise
    /**
     * Padded view size from the last successful layoutImage; stays 0 until then, so any visible
     * image counts as not fitting.
     */
    public int viewWidth = 0, viewHeight = 0;  // Dimensions of this view without padding.
    public int imageWidth = 0, imageHeight = 0;  // Image dimensions.

    public LayoutChangeListener layoutChangeListener;  // Listener to add/remove as necessary

    /**
     * <p>Animation for zooming and re-centering the image.</p>
     */
    public ZoomAnimation zoomAnimation = null;

    /**
     * <p>Scroller driving fling gestures.</p>
     */
    public FlingScroller flinger = null;

    // True while a fling is running
    public boolean flinging = false;

    // Set during a double-tap zoom so that the touch handler leaves the matrix alone.
    public boolean inDoubleTapZoom = false;

    public final GestureDetector gestureDetector;
    public final WorkerTask flingRunnable;

    /** Default constructor */
    public ZoomImageView(final Context context) {
        super(context);
        // mode 1 runs the fling
        this.flingRunnable = new WorkerTask(1, this);
        this.gestureDetector = new GestureDetector(super.getContext(), new GestureListener(this));
    }

    private float[] getCurrentMatrixValues() {
        final float[] values = new float[9];
        this.getImageMatrix().getValues(values);
        return values;
    }

    public static float[] getMatrixValues(final ZoomImageView this2) {
        return this2.getCurrentMatrixValues();
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two. Example: (0,0) and
     * (30,40) give 50.
     */
    public static float spacing(final MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        if (pointerCount <= 1) return 0f;
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override public void onGestureStart() { }
    @Override public void onGestureEnd() { }

    /**
     * 1.25 and 0.8 are reciprocal, so one zoom in followed by one zoom out returns to the same
     * scale unless capped.
     */
    @Override public final void zoomIn() { this.zoomBy(1.25f); }
    @Override public final void zoomOut() { this.zoomBy(0.8f); }
    /**
     * Slides the image back inside the view at unchanged scale; does nothing when the clamped
     * position equals the current one.
     */
    public final void animateToBounds(final float[] rawMatrix) {
        final PointF point = new PointF();
        clampTranslation(rawMatrix, point);
        if (point.x != rawMatrix[Matrix.MTRANS_X] || point.y != rawMatrix[Matrix.MTRANS_Y]) {
            this.ensureAnimator();
            final ZoomAnimation anim = this.zoomAnimation;
            final float startScale = rawMatrix[Matrix.MSCALE_X];
            final float startX = rawMatrix[Matrix.MTRANS_X];
            final float startY = rawMatrix[Matrix.MTRANS_Y];
            anim.mode = 2; // translate and rescale
            anim.startX = startX;
            anim.startY = startY;
            anim.endX = point.x;
            anim.endY = point.y;
            anim.startScale = startScale;
            anim.endScale = startScale;
            anim.focalX = 0;
            anim.focalY = 0;
            this.startAnimation(anim);
        }
    }

    /**
     * baseScale becomes positive only after a layout with a non-zero view size, so gestures stay
     * off until then.
     */
    public final boolean hasValidImage() {
        return !this.noBitmap && this.imageWidth > 0 && this.imageHeight > 0 && this.baseScale > 0.0f;
    }

    /**
     * A tolerance of 0.01 absorbs float drift: with base 0.5, a scale of 0.505 still counts as
     * base.
     */
    public final boolean isAtBaseScale() {
        return Math.abs(this.getCurrentMatrixValues()[Matrix.MSCALE_X] - this.baseScale) < 0.01f;
    }

    /**
     * Animates the scale by a factor around the view centre, capped at maxScale. Example: base 0.5
     * gives maxScale max(2.5, 3) = 3; current 2.8 times 1.25 = 3.5 becomes 3.
     */
    public final void zoomBy(final float scale) {
        if (!this.hasValidImage()) return;
        final float currentScale = this.getCurrentMatrixValues()[Matrix.MSCALE_X];
        final float baseScale = this.baseScale;
        // maxScale should be at least 3
        final float maxScale = Math.max(baseScale * 5, 3);
        final float newScale = currentScale * scale;
        // Zooming to or below base never goes under it; it returns to base scale and centred
        // translation and lets the parent intercept again.
        if (newScale <= baseScale) {
            // Special method that animates zoom-out to base scale.
            this.animateToBaseScale();
            setParentDisallowIntercept(false);
            return;
        }
        this.ensureAnimator();
        final ZoomAnimation anim = this.zoomAnimation;
        final int focalX = super.getWidth() / 2;
        final int focalY = super.getHeight() / 2;
        anim.mode = 1; // zoom around the focal point
        anim.startMatrix.set(anim.view.getImageMatrix());
        anim.startScale = currentScale;
        anim.endScale = Math.min(newScale, maxScale);
        anim.focalX = focalX;
        anim.focalY = focalY;

        this.startAnimation(this.zoomAnimation);
        // Don't allow intercept touch events
        this.setParentDisallowIntercept(true);
    }

    // Remove translation from the matrix and rescale it to make sure the image fits into the
    // image view.
    public final void animateToBaseScale() {
        this.ensureAnimator();
        final float[] rawMatrix = this.getCurrentMatrixValues();
        final ZoomAnimation anim = this.zoomAnimation;
        final float startX = rawMatrix[Matrix.MTRANS_X];
        final float startY = rawMatrix[Matrix.MTRANS_Y];
        final float endX = this.translateX;
        final float endY = this.translateY;
        final float startScale = rawMatrix[Matrix.MSCALE_X];
        final float endScale = this.baseScale;
        anim.mode = 2; // translate and rescale
        anim.startX = startX;
        anim.startY = startY;
        anim.endX = endX;
        anim.endY = endY;
        anim.startScale = startScale;
        anim.endScale = endScale;
        anim.focalX = 0;
        anim.focalY = 0;
        this.startAnimation(anim);
    }

    /**
     * Writes into result the translation that keeps the image within the padded view: centred on
     * an axis where it is smaller, otherwise with no gap at either edge. Leaves result unchanged
     * when the padded size is not positive. Example with view 1000 and image 2000 at scale 1:
     * translation 200 becomes 0; translation -1500 has lowestX -500 and becomes -1000, aligning
     * the right edges.
     */
    public final void clampTranslation(final float[] rawMatrix, final PointF result) {
        final int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        if (viewWidth > 0 && viewHeight > 0) {
            float translateX = rawMatrix[Matrix.MTRANS_X];
            float translateY = rawMatrix[Matrix.MTRANS_Y];
            final float scale = rawMatrix[Matrix.MSCALE_X];
            final int finalImageWidth = (int) (this.imageWidth * scale + 0.5f);
            final int finalImageHeight = (int) (this.imageHeight * scale + 0.5f);
            if (finalImageWidth < viewWidth) {
                // A smaller axis is centred: image 600 in view 1000 gives 400 * 0.5 + 0.5 = 200.5,
                // truncated to 200.
                translateX = (int) ((viewWidth - finalImageWidth) * 0.5f + 0.5f);
            } else {
                // lowestX is how far the image's right edge lies past the view's right edge; a
                // negative value means a gap on the right.
                final float lowestX = finalImageWidth + rawMatrix[Matrix.MTRANS_X] - viewWidth;
                if (rawMatrix[Matrix.MTRANS_X] > 0f) {
                    translateX += -Math.min(rawMatrix[Matrix.MTRANS_X], lowestX);
                } else if (lowestX < 0) {
                    translateX += Math.abs(Math.max(rawMatrix[Matrix.MTRANS_X], lowestX));
                }
            }
            if (finalImageHeight < viewHeight) {
                translateY = (int) ((viewHeight - finalImageHeight) * 0.5f + 0.5f);
            } else {
                final float lowestY = finalImageHeight + rawMatrix[Matrix.MTRANS_Y] - viewHeight;
                if (rawMatrix[Matrix.MTRANS_Y] > 0f) {
                    translateY += -Math.min(rawMatrix[Matrix.MTRANS_Y], lowestY);
                } else if (lowestY < 0) {
                    translateY += Math.abs(Math.max(rawMatrix[Matrix.MTRANS_Y], lowestY));
                }
            }
            result.set(translateX, translateY);
        }
    }

    /**
     * Computes the scale that makes the bitmap fit the container and saves into the translateX
     * and translateY fields the values for centering the bitmap within the view.
     */
    public void computeBaseMatrix(final float containerWidth, final float containerHeight,
                                  final float bitmapWidth, final float bitmapHeight) {
        final float scaleX = containerWidth / bitmapWidth;
        final float scaleY = containerHeight / bitmapHeight;
        this.baseScale = Math.min(scaleX, scaleY);
        final float scaledBitmapWidth = bitmapWidth * this.baseScale;
        final float scaledBitmapHeight = bitmapHeight * this.baseScale;

        this.translateX = (int) ((containerWidth - scaledBitmapWidth) * 0.5f + 0.5f);
        this.translateY = (int) ((containerHeight - scaledBitmapHeight) * 0.5f + 0.5f);
    }

    /** Creates the animator, or cancels and resets the existing one */
    public final void ensureAnimator() {
        if (this.zoomAnimation == null) {
            final ZoomAnimation animator = new ZoomAnimation(this);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(400);
            this.zoomAnimation = animator;
        } else {
            // Cancel before reconfiguring, since the caller overwrites the animation fields right
            // after.
            this.zoomAnimation.cancel();
            this.zoomAnimation.reset();
        }
    }

    /**
     * Resets the image to base scale, centred in the padded view, discarding any zoom. Without a
     * usable size it registers one layout listener and waits.
     */
    public final void layoutImage(final int imgWidth, final int imgHeight) {
        final int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        if (viewWidth > 0 && viewHeight > 0) {
            // Fully perform layout only if this view is valid
            if (this.layoutChangeListener != null) {
                // The view has a size now, so the listener is no longer needed
                this.removeOnLayoutChangeListener(this.layoutChangeListener);
                this.layoutChangeListener = null;
            }
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;

            this.computeBaseMatrix(viewWidth, viewHeight, imgWidth, imgHeight);
            // Perform base layout
            final Matrix matrix = new Matrix();
            matrix.setScale(this.baseScale, this.baseScale);
            matrix.postTranslate(this.translateX, this.translateY);
            this.setImageMatrix(matrix);
        } else if (this.imageWidth > 0 && this.imageHeight > 0) {
            if (this.layoutChangeListener == null) {
                // Wait for a layout pass
                this.addOnLayoutChangeListener(this.layoutChangeListener = new LayoutChangeListener(this));
            }
        }
    }

    /**
     * Stops the fling, the animation and the layout wait so nothing runs against a detached view.
     * The single-tap listener is dropped and must be set again after reattaching.
     */
    @Override public void onDetachedFromWindow() {
        if (this.layoutChangeListener != null) {
            this.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }
        this.singleTapListener = null;

        this.removeCallbacks(this.flingRunnable);

        if (this.flinger != null) {
            this.flinger.forceFinished(true);
            this.flinger = null;
        }
        if (this.zoomAnimation != null) {
            this.zoomAnimation.cancel();
            this.clearAnimation();
            this.zoomAnimation = null;
        }
        // Reset state
        this.touchMode = /*NONE*/0;
        this.flinging = this.inDoubleTapZoom = false;
        super.onDetachedFromWindow();
    }

    /**
     * A size change relays out the image and so resets any zoom back to base scale.
     */
    @Override public void onSizeChanged(final int width, final int height,
                                        final int oldWidth, final int oldHeight) {
        // Match image if width/height valid and different from last layout
        if (width > 0 && height > 0 && (width != oldWidth || height != oldHeight)) {
            if (this.imageWidth > 0 && this.imageHeight > 0) {
                this.layoutImage(this.imageWidth, this.imageHeight);
            }
        }
    }

    /**
     * Consumes every event, even without a valid image.
     */
    @Override public final boolean onTouchEvent(final MotionEvent event) {
        if (!this.hasValidImage()) return true;

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared on each new gesture so a double tap from an earlier gesture can't block this
            // one's matrix updates.
            this.inDoubleTapZoom = false;
        }
        // Give a chance to the detector to filter double tap
        this.gestureDetector.onTouchEvent(event);

        final float x, y; // Used in multiple touch mode
        final PointF midPoint = this.midPoint;
        final Matrix suppMatrix = this.suppMatrix, baseMatrix = this.baseMatrix;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Start from the current image matrix
                baseMatrix.set(this.getImageMatrix());
                // Initialize the supplemental matrix
                suppMatrix.set(baseMatrix);
                // Keep track of the touch position
                x = event.getX(); y = event.getY();
                this.lastTouch.set(x, y);
                // Stop any running fling
                this.flinging = false;
                this.removeCallbacks(this.flingRunnable);
                if (this.flinger != null) this.flinger.forceFinished(true);
                // Drag only when the image is larger than the view
                if (!this.fitsView) this.touchMode = 1/*DRAG*/;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Attempt to initialize the zoom distance
                this.oldDist = spacing(event);
                // Requiring more than 10 px keeps the divisor of newDist / oldDist away from zero.
                if (this.oldDist > 10f) {
                    // Remember the matrix at the start of the pinch
                    suppMatrix.set(baseMatrix);
                    // Midpoint between the two fingers
                    x = event.getX(0) + event.getX(1);
                    y = event.getY(0) + event.getY(1);
                    midPoint.set(x / 2, y / 2);
                    // Enter zoom mode
                    this.touchMode = 2/*ZOOM*/;
                    this.setParentDisallowIntercept(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                // While a double-tap animation runs, UP must not start a competing animation.
                if (!this.inDoubleTapZoom) {
                    // Inspect the matrix and correct it as necessary
                    final float[] rawMatrix = getMatrixValues(this);
                    // Below base scale the image animates back to base; otherwise it snaps into
                    // bounds, skipped during a fling because the scroller limits already keep it
                    // there.
                    if (rawMatrix[Matrix.MSCALE_X] < this.baseScale) {
                        // Matrix has scaled too small; animate it back to the initial state
                        this.animateToBaseScale();
                        this.setParentDisallowIntercept(false);
                    } else {
                        // Move the image back within the view bounds
                        if (!this.flinging) this.animateToBounds(rawMatrix);
                    }
                }
                // Mode is cleared before the transform step below, so UP itself never reapplies
                // baseMatrix.
                this.touchMode = 0/*NONE*/;
                break;

            case MotionEvent.ACTION_CANCEL:
                this.touchMode = /*NONE*/0;
                break;

            // Lifting one finger ends the pinch; the remaining finger does not resume dragging
            // until a new DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = /*NONE*/0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 2/*ZOOM*/) {
                    // Scale around the pinch midpoint
                    final float newDist = spacing(event);
                    if (newDist > 10f) {
                        // Each move rescales from the pinch-start snapshot instead of compounding.
                        // Example: oldDist 200 and newDist 300 give 1.5 times the matrix at pinch
                        // start.
                        baseMatrix.set(suppMatrix);
                        baseMatrix.postScale(newDist / this.oldDist,
                                newDist / this.oldDist, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        // Perform necessary transforms
        if (this.touchMode != /*NONE*/0 && !this.inDoubleTapZoom && !this.flinging) {
            this.setImageMatrix(baseMatrix);
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.inDoubleTapZoom = false;
            return true;
        }
        return true;
    }

    /**
     * Starts a fling only in drag mode while zoomed above base scale. The scroller range keeps the
     * image edges within the view: with view 1000 and image 2500, x stays between -1500 and 0.
     */
    public void fling(final float velocityX, final float velocityY) {
        final float[] rawMatrix = getMatrixValues(this);
        if (this.touchMode != 1/*DRAG*/ || rawMatrix[Matrix.MSCALE_X] <= this.baseScale) return;

        final int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        if (viewWidth <= 0 || viewHeight <= 0) return;

        final float startX = rawMatrix[Matrix.MTRANS_X];
        final float startY = rawMatrix[Matrix.MTRANS_Y];
        final PointF point = new PointF();
        this.clampTranslation(rawMatrix, point);
        // Not in visible bounds? Correct then!
        if (point.x != startX && point.y != startY) {
            this.animateToBounds(rawMatrix);
            return;
        }
        float velX = velocityX, velY = velocityY;
        // Prepare to fling
        final float finalImageWidth = this.imageWidth * rawMatrix[Matrix.MSCALE_X];
        final float finalImageHeight = this.imageHeight * rawMatrix[Matrix.MSCALE_X];
        int minX = 0, maxX = 0, minY = 0, maxY = 0;
        final int smallerImageWidth = (int) (finalImageWidth + 0.5f);
        final int smallerImageHeight = (int) (finalImageHeight + 0.5f);
        if (point.x != startX) {
            if (point.x > startX) {
                if (velX < 0) {
                    // Velocity pointing further out of bounds is reversed and cut to a third, so
                    // the fling heads back toward the bounds: -900 becomes 300.
                    velX /= -3f;
                    maxX = (int) point.x;
                } else {
                    // Enforce left bound
                    if (smallerImageWidth > viewWidth) maxX = 0;
                    else maxX = (int) point.x;
                }
                minX = (int) startX;
            } else {
                if (velX > 0) {
                    velX /= -3f;
                    minX = (int) point.x;
                } else {
                    // Enforce right bound
                    if (smallerImageWidth > viewWidth) minX = viewWidth - smallerImageWidth;
                    else minX = (int) point.x;
                }
                maxX = (int) startX;
            }
        } else {
            // Already in bounds: the range opens only toward the fling direction, so the image
            // edge on that side becomes the stop.
            minX = maxX = (int) startX;
            if (smallerImageWidth <= viewWidth) {
                // No left/right movements if the image is too small in x-axis
            } else if (velX > 0) {
                // Enforce left bound
                maxX = 0;
            } else {
                // Enforce right bound
                minX = viewWidth - smallerImageWidth;
            }
        }
        if (point.y != startY) {
            if (point.y > startY) {
                if (velY < 0) {
                    velY /= -3f;
                    maxY = (int) point.y;
                } else {
                    // Enforce top bound
                    if (smallerImageHeight > viewHeight) maxY = 0;
                    else maxY = (int) point.y;
                }
                minY = (int) startY;
            } else {
                if (velY > 0) {
                    velY /= -3f;
                    minY = (int) point.y;
                } else {
                    // Enforce bottom bound
                    if (smallerImageHeight > viewHeight) minY = viewHeight - smallerImageHeight;
                    else minY = (int) point.y;
                }
                maxY = (int) startY;
            }
        } else {
            minY = maxY = (int) startY;
            if (smallerImageHeight <= viewHeight) {
                // No up/down movements if the image is too small in y-axis
            } else if (velY > 0) {
                // Enforce top bound
                maxY = 0;
            } else {
                // Enforce bottom bound
                minY = viewHeight - smallerImageHeight;
            }
        }
        // Enqueue new fling
        if (velX != 0 || velY != 0) {
            this.flinging = true;
            // An existing scroller is stopped and reused; a new one starts with zeroed last
            // positions.
            if (this.flinger != null) {
                this.flinger.forceFinished(true);
            } else {
                final FlingScroller flinger = new FlingScroller(this.getContext());
                flinger.lastX = flinger.lastY = 0.0F;
                flinger.lastFlingX = flinger.lastFlingY = 0;
                this.flinger = flinger;
            }
            this.suppMatrix.set(this.getImageMatrix());
            this.flinger.fling((int) startX, (int) startY, (int) velX, (int) velY,
                    minX, maxX, minY, maxY);
            // The posted task runs the fling; DOWN and detaching remove it.
            this.post(this.flingRunnable);
        }
    }

    /**
     * The MATRIX scale type is required for the image matrix to take effect. A null bitmap zeroes
     * the size, which turns gestures off through hasValidImage.
     */
    @Override public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.setScaleType(ImageView.ScaleType.MATRIX);
        // Stays true until a layout sets a matrix, so a deferred layout leaves dragging off.
        this.fitsView = true;
        if (bitmap != null) {
            this.noBitmap = false;
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
            this.layoutImage(this.imageWidth, this.imageHeight);
        } else {
            this.noBitmap = true;
            this.imageWidth = this.imageHeight = 0;
        }
    }

    /**
     * Toggles: at exactly base scale it zooms toward the tapped point, otherwise it returns to
     * base.
     */
    public final void onDoubleTap(final MotionEvent event) {
        if (!this.hasValidImage()) return;

        this.inDoubleTapZoom = true;
        this.ensureAnimator();
        final float currentScale = this.getCurrentMatrixValues()[Matrix.MSCALE_X];
        if (currentScale == this.baseScale) {
            // Zoom in around the tapped point, at least to the image's native size
            final float targetScale = Math.max(3 * this.baseScale, 1);
            final ZoomAnimation anim = this.zoomAnimation;
            final int focalX = (int) event.getX();
            final int focalY = (int) event.getY();
            anim.mode = 1; // zoom around the focal point
            anim.startMatrix.set(anim.view.getImageMatrix());
            anim.startScale = currentScale;
            anim.endScale = targetScale;
            anim.focalX = focalX;
            anim.focalY = focalY;
            this.startAnimation(this.zoomAnimation);
            // Don't allow intercept touch events
            this.setParentDisallowIntercept(true);
        } else {
            this.animateToBaseScale();
            this.setParentDisallowIntercept(false);
        }
    }

    /**
     * Images set by resource id get no zoom: noBitmap disables gestures and CENTER_INSIDE replaces
     * matrix scaling.
     */
    @Override public void setImageResource(final int resId) {
        super.setImageResource(resId);
        this.noBitmap = true;
        this.imageWidth = this.imageHeight = 0;
        this.fitsView = true;
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * fitsView follows every matrix change, comparing the scaled size, truncated to int, with the
     * last laid-out view size: 1000.9 against 1000 fits. A null matrix counts as fitting.
     */
    @Override public void setImageMatrix(final Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrix == null) {
            this.fitsView = true;
        } else {
            final float[] values = new float[9];
            matrix.getValues(values);
            final float currentScale = values[Matrix.MSCALE_X];
            this.fitsView = (int) (currentScale * this.imageWidth) <= this.viewWidth &&
                            (int) (currentScale * this.imageHeight) <= this.viewHeight;
        }
    }

    /** Setter for the OnSingleTapListener. */
    public void setOnSingleTapListener(final OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * Allows/disallows this view's parent to intercept touch events.
     */
    public final void setParentDisallowIntercept(final boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
