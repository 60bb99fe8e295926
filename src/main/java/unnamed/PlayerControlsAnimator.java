/*
 * Drives the showing and hiding of a media player controls layout. The constructor finds the
 * control groups and builds 250 ms animator sets that slide the progress bar and bottom bar down
 * or up while fading, moving between fully shown, progress-bar-only and hidden. toggleVisibility
 * starts the set that matches visibilityState. scheduleHide then cancels pending hide tasks and
 * posts at most one new one on the view. updateVisibilityState records a new state, shows or hides
 * the whole view and tells its visibility listeners.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.media3.ui.PlayerView;

import com.jalsabex.app.R;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows, hides and animates the parts of a player controls view.
 * Visibility states: 0 = fully shown, 1 = only the progress bar shown, 2 = hidden, 3 = hiding.
 */
public final class PlayerControlsAnimator {
    /**
     * Horizontal space the view takes: its laid-out width plus left and right margins when its
     * params carry margins, or 0 for null. Width 100 with margins 8 and 8 gives 116.
     */
    public static int getWidthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
            width += marginLp.leftMargin + marginLp.rightMargin;
        }
        return width;
    }

    public static ObjectAnimator createTranslationAnimator(View target, float start, float end) {
        // The property is set by name, so each frame calls the target's setTranslationY.
        return ObjectAnimator.ofFloat(target, "translationY", start, end);
    }

    /** Views that stay in the layout as invisible while non-essential buttons are hidden. */
    public static boolean isAlwaysVisibleView(View view) {
        int viewId = view.getId();
        return viewId == R.id.exo_bottom_bar
            || viewId == R.id.exo_media_route_button_placeholder
            || viewId == R.id.exo_prev
            || viewId == R.id.exo_next
            || viewId == R.id.exo_rew
            || viewId == R.id.exo_rew_with_amount
            || viewId == R.id.exo_ffwd
            || viewId == R.id.exo_ffwd_with_amount;
    }

    // Views
    public final PlayerControlsView playerView;
    public final ViewGroup topControls, centerControls, minimalControls, bottomBar,
            timeView, basicControls, extraControls, extraControlsScrollView;
    public final View controlsBackground, progressView, overflowShowButton;

    // State
    public boolean isFullyShown;
    public int visibilityState = 0;
    /**
     * Holds the views that setViewVisibility last showed, including those kept INVISIBLE for their
     * space; isViewShown reads this set, not the views' own visibility.
     */
    public final HashSet<View> visibleViews = new HashSet<>();

    // Animators
    public final AnimatorSet showAnimation;
    public final AnimatorSet showFullAnimation;
    public final AnimatorSet hideAnimation;
    public final AnimatorSet hideMinimalAnimation;
    public final AnimatorSet hideFullAnimation;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;
    /**
     * When true, setViewVisibility keeps views matched by isAlwaysVisibleView INVISIBLE rather
     * than VISIBLE.
     */
    public boolean hideNonEssentialButtons;

    // Configuration
    public boolean autoHideEnabled = true;

    // Runnables
    public final HideBarsRunnable hideBarsRunnable = new HideBarsRunnable(4, this);
    public final DelayedClearTask hideRunnable = new DelayedClearTask(13, this);
    public final Callback3 transitionRunnable = new Callback3(10, this);
    public final DpadDownAction timeoutHideRunnable = new DpadDownAction(5, this);
    public final HideTimeoutRunnable timeoutRunnable = new HideTimeoutRunnable(7, this);
    public final ControlsTouchListener touchListener = new ControlsTouchListener(this);

    public PlayerControlsAnimator(PlayerControlsView view) {
        playerView = view;

        // Find views
        topControls = (ViewGroup) view.findViewById(R.id.exo_top_controls);
        controlsBackground = view.findViewById(R.id.exo_controls_background);
        centerControls = (ViewGroup) view.findViewById(R.id.exo_center_controls);
        minimalControls = (ViewGroup) view.findViewById(R.id.exo_minimal_controls);
        bottomBar = (ViewGroup) view.findViewById(R.id.exo_bottom_bar);
        timeView = (ViewGroup) view.findViewById(R.id.exo_time);
        progressView = view.findViewById(R.id.exo_progress);
        basicControls = (ViewGroup) view.findViewById(R.id.exo_basic_controls);
        extraControls = (ViewGroup) view.findViewById(R.id.exo_extra_controls);
        extraControlsScrollView = (ViewGroup) view.findViewById(R.id.exo_extra_controls_scroll_view);
        overflowShowButton = view.findViewById(R.id.exo_overflow_show);
        View overflowHideButton = view.findViewById(R.id.exo_overflow_hide);
        // Listeners are attached only when both overflow buttons exist; if there is just one, it
        // gets none.
        if (overflowShowButton != null && overflowHideButton != null) {
            overflowShowButton.setOnClickListener(new OverflowClickListener(this));
            overflowHideButton.setOnClickListener(new OverflowClickListener(this));
        }

        // Create the visibility animators.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        // These locals are not the fields of the same names set at the end. This fade-out is
        // played by both hideAnimation and hideFullAnimation, and the fade-in below by both show
        // sets, so their listeners fire for either set.
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new FadeAnimatorListener(this));
        fadeOutAnimator.addListener(new TimeBarAnimatorListener(this));

        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new FadeAnimatorListener(this));
        fadeInAnimator.addListener(new ShowListener(this));

        Resources resources = view.getResources();
        // transitionHeight slides the bottom bar down until only the progress bar shows;
        // translateHeight moves it fully out. With a 60 px bar and a 12 px progress bar these are
        // 48 and 60.
        float transitionHeight = resources.getDimension(R.dimen.exo_styled_bottom_bar_height) - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        float translateHeight = resources.getDimension(R.dimen.exo_styled_bottom_bar_height);

        hideAnimation = new AnimatorSet();
        // An AnimatorSet duration applies to every child animation, overriding their own
        // durations.
        hideAnimation.setDuration(250L);
        hideAnimation.addListener(new HideAnimatorListener(this, view));
        // Hide goes from shown to progress-bar-only, 0 to transitionHeight, with a fade.
        // hideMinimal continues from transitionHeight to translateHeight without fading, and
        // hideFull goes 0 to translateHeight in one step; the two show sets reverse hide and
        // hideFull.
        hideAnimation.play(fadeOutAnimator)
            .with(createTranslationAnimator(progressView, 0, transitionHeight))
            .with(createTranslationAnimator(bottomBar, 0, transitionHeight));

        hideMinimalAnimation = new AnimatorSet();
        hideMinimalAnimation.setDuration(250L);
        hideMinimalAnimation.addListener(new MultiTargetAnimatorListener(this, view));
        hideMinimalAnimation.play(createTranslationAnimator(progressView, transitionHeight, translateHeight))
            .with(createTranslationAnimator(bottomBar, transitionHeight, translateHeight));

        hideFullAnimation = new AnimatorSet();
        hideFullAnimation.setDuration(250L);
        hideFullAnimation.addListener(new MultiTargetAnimatorListener(this, view));
        hideFullAnimation.play(fadeOutAnimator)
            .with(createTranslationAnimator(progressView, 0, translateHeight))
            .with(createTranslationAnimator(bottomBar, 0, translateHeight));

        showAnimation = new AnimatorSet();
        showAnimation.setDuration(250L);
        showAnimation.addListener(new ShowAnimatorListener(this));
        showAnimation.play(fadeInAnimator)
            .with(createTranslationAnimator(progressView, transitionHeight, 0))
            .with(createTranslationAnimator(bottomBar, transitionHeight, 0));

        showFullAnimation = new AnimatorSet();
        showFullAnimation.setDuration(250L);
        showFullAnimation.addListener(new ShowAnimatorListener(this));
        showFullAnimation.play(fadeInAnimator)
            .with(createTranslationAnimator(progressView, translateHeight, 0))
            .with(createTranslationAnimator(bottomBar, translateHeight, 0));

        // The field animators run 0 to 1 and 1 to 0 with their own listeners; FadeInListener
        // receives 1 with the fade-in and 0 with the fade-out.
        this.fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        this.fadeInAnimator.setDuration(250L);
        this.fadeInAnimator.addUpdateListener(new FadeInUpdateListener(this));
        this.fadeInAnimator.addListener(new FadeInListener(1, this));

        this.fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
        this.fadeOutAnimator.setDuration(250L);
        this.fadeOutAnimator.addUpdateListener(new FadeInUpdateListener(this));
        this.fadeOutAnimator.addListener(new FadeInListener(0, this));
    }

    /**
     * Progress 0 puts the extra-controls panel one full width to the right, with time and basic
     * controls opaque; progress 1 brings the panel to 0 and the others to alpha 0. A 200 px panel
     * at 0.25 shifts 150 px with alpha 0.75, and the shift is truncated to whole pixels.
     */
    public final void applyTransitionProgress(float progress) {
        if (extraControlsScrollView != null) {
            final float WIDTH_ANIMATION_FRACTION = 1;
            extraControlsScrollView.setTranslationX((int) (extraControlsScrollView.getWidth() * (WIDTH_ANIMATION_FRACTION - progress)));
        }
        if (timeView != null) {
            timeView.setAlpha(1 - progress);
        }
        if (basicControls != null) {
            basicControls.setAlpha(1 - progress);
        }
    }

    public final boolean isViewShown(View view) {
        return view != null && visibleViews.contains(view);
    }

    public final void postDelayedIfValid(Runnable runnable, long delayMs) {
        // Negative delays post nothing; a delay of 0 still goes through the view's message queue.
        if (delayMs >= 0) {
            playerView.postDelayed(runnable, delayMs);
        }
    }

    /**
     * Removing these four first keeps at most one of them pending.
     */
    public final void cancelHideCallbacks() {
        playerView.removeCallbacks(timeoutRunnable);
        playerView.removeCallbacks(hideRunnable);
        playerView.removeCallbacks(timeoutHideRunnable);
        playerView.removeCallbacks(transitionRunnable);
    }

    public final void scheduleHide() {
        // In state 3, pending tasks are left as they are.
        if (visibilityState == 3) {
            return;
        }
        cancelHideCallbacks();
        int showTimeout = playerView.getShowTimeoutMs();
        // A timeout of 0 or less disables auto-hide; the cancel above has already cleared any
        // pending task.
        if (showTimeout <= 0) {
            return;
        }
        // The progress-bar-only state waits a fixed 2000 ms for transitionRunnable instead of the
        // configured timeout; other states use the timeout.
        if (!autoHideEnabled) {
            postDelayedIfValid(timeoutRunnable, showTimeout);
        } else if (visibilityState == 1) {
            postDelayedIfValid(transitionRunnable, 2_000);
        } else {
            postDelayedIfValid(timeoutHideRunnable, showTimeout);
        }
    }

    public final void setViewVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // GONE frees the layout space and drops the view from visibleViews; the INVISIBLE branch
        // keeps the space and still counts the view as shown.
        if (!visible) {
            view.setVisibility(View.GONE);
            visibleViews.remove(view);
        } else if (hideNonEssentialButtons && isAlwaysVisibleView(view)) {
            // keeps the layout space of the view
            view.setVisibility(View.INVISIBLE);
            visibleViews.add(view);
        } else {
            view.setVisibility(View.VISIBLE);
            visibleViews.add(view);
        }
    }

    public final void updateVisibilityState(int hidingState) {
        int previousVisibilityState = visibilityState;
        visibilityState = hidingState;
        // Only entering state 2 hides the whole view, and only leaving 2 shows it; moves among
        // other states leave it as it is.
        if (hidingState == 2) {
            playerView.setVisibility(View.GONE);
        } else if (previousVisibilityState == 2) {
            playerView.setVisibility(View.VISIBLE);
        }
        // Listeners hear only actual changes, each told whether the view is VISIBLE. The
        // CopyOnWriteArrayList loop walks a snapshot, so listeners may change the list meanwhile.
        if (previousVisibilityState != hidingState) {
            for (ControlsVisibilityListener visibilityListener : (CopyOnWriteArrayList<ControlsVisibilityListener>) playerView.visibilityListeners) {
                int visible = playerView.getVisibility();
                visibilityListener.onControlsVisibilityChanged(visible == View.VISIBLE);
            }
        }
    }

    public final void toggleVisibility() {
        if (!autoHideEnabled) {
            updateVisibilityState(0);
            scheduleHide();
        } else {
            // State 1 starts showAnimation from the progress-bar-only offset, and 2 starts
            // showFullAnimation from fully off screen. 3 only sets isFullyShown, 4 returns without
            // rescheduling, and 0 or any other value just restarts the hide timer below.
            switch (visibilityState) {
                case 1:
                    showAnimation.start();
                    break;
                case 2:
                    showFullAnimation.start();
                    break;
                case 3:
                    isFullyShown = true;
                    break;
                case 4:
                    return;
                default:
                    break;
            }
            scheduleHide();
        }
    }
}
