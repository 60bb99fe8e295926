/*
 * Turns a touch held near the edges of a view into target scroll velocities for a list, and starts
 * a scrolling runnable when the list can move that way. onTouch passes each down or move position
 * through computeScrollDelta, which calls computeEdgeStrength per axis. It stores the two results
 * in the shared ScrollerState and checks canScrollFurther before starting TaskRunnable7. Up and
 * cancel go to advance, which records where the ramp stopped. The scrolling, animating and
 * scheduled flags carry state between these calls, and no touch is ever consumed.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

/**
 * Scrolls a list automatically while a touch is held near one of its edges.
 */
public final class AutoScrollListener implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public TaskRunnable7 scroller;
    /**
     * Cleared on each touch-down and set after a start attempt, so only the first start after a
     * down waits for tapDelay.
     */
    public boolean scheduled;
    public boolean animating;
    public boolean pressed;
    public boolean scrolling;
    public boolean enabled;
    public final ScrollerState scrollState;
    public final AccelerateInterpolator interpolator;
    public final float[] edgeRatio;
    public final float[] edgeMax;
    public final float[] rampUp;
    public final float[] minVelocity;
    public final float[] maxVelocity;
    public final TransferInfo host;
    public final int tapDelay;
    public final TransferInfo listView;

    public AutoScrollListener(TransferInfo host) {
        ScrollerState state = new ScrollerState();
        state.startTime = Long.MIN_VALUE;
        state.stopTime = -1L;
        state.deltaTime = 0L;
        this.scrollState = state;
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[]{0.0f, 0.0f};
        this.edgeMax = new float[]{3.4028235E38f, 3.4028235E38f};
        this.rampUp = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{3.4028235E38f, 3.4028235E38f};
        this.host = host;
        // Velocity limits scale with density and are cut to whole thousandths: at density 2.0 the
        // maximum is (int)(3150.5) / 1000 = 3.15 and the minimum (int)(630.5) / 1000 = 0.63, on
        // both axes.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float maxCoord = (float)((int)(1575.0f * density + 0.5f)) / 1000.0f;
        this.maxVelocity[0] = maxCoord;
        this.maxVelocity[1] = maxCoord;
        float noCoord = (float)((int)(density * 315.0f + 0.5f)) / 1000.0f;
        this.minVelocity[0] = noCoord;
        this.minVelocity[1] = noCoord;
        this.edgeMax[0] = 3.4028235E38f;
        this.edgeMax[1] = 3.4028235E38f;
        // Each edge zone covers 20% of the view along its axis; edgeMax stays at Float.MAX_VALUE,
        // so there is no absolute cap.
        this.edgeRatio[0] = 0.2f;
        this.edgeRatio[1] = 0.2f;
        this.rampUp[0] = 0.001f;
        this.rampUp[1] = 0.001f;
        this.tapDelay = TAP_TIMEOUT;
        this.scrollState.rampUpDuration = 500;
        this.scrollState.rampDownDuration = 500;
        this.listView = host;
    }

    /**
     * The max test runs first, then the min test.
     */
    public static float clamp(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    /**
     * Axis 0 is horizontal and 1 vertical. The end-edge strength minus the start-edge strength is
     * curved by the default AccelerateInterpolator (input squared) and scaled by rampUp times the
     * last argument, which onTouch passes as the host's width or height. The magnitude is then
     * clamped to the axis limits. Example: view 1000, zone 200, pointer at 50 gives a delta of 0 -
     * 0.75, curved to -0.5625, times 1.0, raised to the 0.63 floor, so the result is -0.63.
     */
    public final float computeScrollDelta(int scrollDirection, float pointer, float viewSize, float viewOrigin) {
        float relativeEdgeMax = clamp(this.edgeRatio[scrollDirection] * viewSize, 0.0f, this.edgeMax[scrollDirection]);
        float distanceToStart = this.computeEdgeStrength(pointer, relativeEdgeMax);
        float distanceToEnd = this.computeEdgeStrength(viewSize - pointer, relativeEdgeMax);
        float deltaStrength = distanceToEnd - distanceToStart;
        float interpolatedRatio = 0.0f;
        if (deltaStrength < 0.0f) {
            interpolatedRatio = -this.interpolator.getInterpolation(-deltaStrength);
            interpolatedRatio = AutoScrollListener.clamp(interpolatedRatio, -1.0f, 1.0f);
        } else if (deltaStrength > 0.0f) {
            interpolatedRatio = this.interpolator.getInterpolation(deltaStrength);
            interpolatedRatio = AutoScrollListener.clamp(interpolatedRatio, -1.0f, 1.0f);
        }
        // Outside both zones, or with equal pull from both ends, this returns exactly zero and
        // skips the minimum-velocity floor.
        if (interpolatedRatio == 0.0f) {
            return 0.0f;
        }
        float acceleration = this.rampUp[scrollDirection];
        float minVel = this.minVelocity[scrollDirection];
        float maxVel = this.maxVelocity[scrollDirection];
        float baseVelocity = acceleration * viewOrigin;
        if (interpolatedRatio > 0.0f) {
            return AutoScrollListener.clamp(interpolatedRatio * baseVelocity, minVel, maxVel);
        }
        return -AutoScrollListener.clamp(-interpolatedRatio * baseVelocity, minVel, maxVel);
    }

    /**
     * Strength is 1 at the edge and falls linearly to 0 at edgeMax; a zero-width zone yields 0. A
     * negative distance means the pointer is past this edge, and it counts as full strength only
     * while scrolling is set.
     */
    public final float computeEdgeStrength(float distanceFromEdge, float edgeMax) {
        if (edgeMax != 0.0f && distanceFromEdge < edgeMax) {
            if (distanceFromEdge >= 0.0f) {
                return 1.0f - distanceFromEdge / edgeMax;
            }
            if (this.scrolling) {
                return 1.0f;
            }
        }
        return 0.0f;
    }

    /**
     * While animating is set, this only clears scrolling. Otherwise the elapsed time since
     * startTime, bounded to 0..rampDownDuration, becomes effectiveRampDown (200 ms in stays 200
     * under the 500 ms default). stopValue and stopTime then capture the ramp at that moment.
     */
    public final void advance() {
        if (this.animating) {
            this.scrolling = false;
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        ScrollerState state = this.scrollState;
        long startTime = state.startTime;
        int elapsed = (int)(now - startTime);
        int maxDuration = state.rampDownDuration;
        state.effectiveRampDown = elapsed > maxDuration ? maxDuration : (elapsed < 0 ? 0 : elapsed);

        state.stopValue = state.valueAt(now);
        state.stopTime = now;
    }

    /**
     * Only the vertical velocity decides. For 0, y / |y| is NaN, which casts to int 0, so the
     * result is false. Downward needs items after the visible ones, or a last child reaching below
     * the list height. Upward needs items before the first visible one, or a first child above the
     * top. An empty list returns false.
     */
    public final boolean canScrollFurther() {
        ScrollerState state = this.scrollState;
        float yDirection = state.targetVelocityY;
        int direction = (int)(yDirection / Math.abs(yDirection));
        Math.abs(state.targetVelocityX);
        if (direction != 0) {
            TransferInfo list = this.listView;
            int count = list.getCount();
            if (count != 0) {
                int childCount = list.getChildCount();
                int firstVisibleIndex = list.getFirstVisiblePosition();
                if (direction > 0
                        ? firstVisibleIndex + childCount < count
                        || list.getChildAt(childCount - 1).getBottom() > list.getHeight()
                        : direction < 0 && (firstVisibleIndex > 0 || list.getChildAt(0).getTop() < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Nothing happens unless enabled is true.
        if (this.enabled) {
            int action = motionEvent.getActionMasked();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    this.advance();
                    return false;
                }
                // Actions other than down, up, move or cancel are ignored.
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    this.advance();
                    return false;
                }
            } else {
                // A down resets scheduled and then falls through to the same velocity update as a
                // move.
                this.pressed = true;
                this.scheduled = false;
            }
            float scrollDeltaX = this.computeScrollDelta(0, motionEvent.getX(), view.getWidth(), this.host.getWidth());
            float scrollDeltaY = this.computeScrollDelta(1, motionEvent.getY(), view.getHeight(), this.host.getHeight());
            ScrollerState state = this.scrollState;
            state.targetVelocityX = scrollDeltaX;
            state.targetVelocityY = scrollDeltaY;
            // A start happens only when nothing is scrolling and the list has room vertically; the
            // runnable is created on first use and reused afterwards.
            if (!this.scrolling && this.canScrollFurther()) {
                TaskRunnable7 scrollRunnable = this.scroller;
                if (scrollRunnable == null) {
                    scrollRunnable = new TaskRunnable7(0, this);
                    this.scroller = scrollRunnable;
                }
                this.scrolling = true;
                this.animating = true;
                // the first start after a touch-down waits for the tap timeout
                if (!this.scheduled && this.tapDelay > 0) {
                    this.host.postOnAnimationDelayed(scrollRunnable, this.tapDelay);
                } else {
                    scrollRunnable.run();
                }
                this.scheduled = true;
            }
        }
        return false;
    }
}
