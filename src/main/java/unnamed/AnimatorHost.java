/*
 * The animate calls only prepare a holder's view (alpha, or a translation back to its old place)
 * and queue it in one of four pending lists. runPendingAnimations then starts every queued
 * animation at once, moving each holder into runningAnimations or changeAnimations until its end
 * listener takes it out. endAnimation and endAnimations cut animations short at any stage.
 * isRunning, checked by dispatchFinishedWhenDone, reports done only when all six lists are empty.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

/**
 * The list's item animator: removed items fade out, added items fade in, moved items slide to
 * their new place and changed items cross-fade. Animations are queued by the animate calls and
 * started together by runPendingAnimations.
 */
public class AnimatorHost extends SimpleItemAnimator {
    /**
     * Created lazily and shared by every instance, only to supply ValueAnimator's default
     * interpolator.
     */
    private static ValueAnimator defaultInterpolatorSource;

    /**
     * Filled by the animate calls and emptied by runPendingAnimations; endAnimation also takes a
     * holder out of whichever of these lists holds it.
     */
    public final ArrayList<ViewHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<ViewHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<Move> pendingMoves = new ArrayList<>();
    public final ArrayList<ChangeRecord> pendingChanges = new ArrayList<>();
    /** Holders whose removal, addition or move is running. */
    public final ArrayList<ViewHolder> runningAnimations = new ArrayList<>();
    /** Holders of running change animations. */
    public final ArrayList<ViewHolder> changeAnimations = new ArrayList<>();

    /** A queued move: the holder, whose view is shifted back to where it was. */
    public static final class Move {
        public final ViewHolder holder;

        Move(ViewHolder holder) {
            this.holder = holder;
        }
    }

    @Override
    public boolean animateRemove(ViewHolder holder) {
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        resetAnimation(holder);
        holder.itemView.setAlpha(0.0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation is added first because resetAnimation clears it, so a view
        // caught mid-move starts from where it is shown.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        resetAnimation(holder);
        // For example fromX 100 with translationX 20 and toX 200 gives deltaX 80: the view is laid
        // out at 200 and shifted by -80, so it first shows at 120.
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no distance there is nothing to run: the move is reported finished now, and false
        // tells the caller not to wait for runPendingAnimations.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is laid out at its target: it starts shifted back to where it was.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new Move(holder));
        return true;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View oldView = oldHolder.itemView;
        // The old view's look is saved before resetAnimation makes it opaque and unshifted, then
        // put back, so the fade-out starts from what is on screen.
        float translationX = oldView.getTranslationX();
        float translationY = oldView.getTranslationY();
        float alpha = oldView.getAlpha();
        resetAnimation(oldHolder);
        oldView.setTranslationX(translationX);
        oldView.setTranslationY(translationY);
        oldView.setAlpha(alpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            // The new view starts where the old one shows: fromX 0, toX 50 and old translationX 10
            // give -40, placing it at 10, over the old view.
            newHolder.itemView.setTranslationX(-(int) (toX - fromX - translationX));
            newHolder.itemView.setTranslationY(-(int) (toY - fromY - translationY));
            newHolder.itemView.setAlpha(0.0f);
        }
        pendingChanges.add(new ChangeRecord(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Holders join the running lists before their animation starts, so isRunning stays true
        // until each end listener removes them.
        for (ViewHolder holder : pendingRemovals) {
            View view = holder.itemView;
            ViewPropertyAnimator animator = view.animate();
            runningAnimations.add(holder);
            animator.setDuration(getRemoveDuration()).alpha(0.0f)
                    .setListener(new FadeOutAnimatorListener(this, holder, view, animator)).start();
        }
        pendingRemovals.clear();
        for (Move move : pendingMoves) {
            ViewHolder holder = move.holder;
            View view = holder.itemView;
            ViewPropertyAnimator animator = view.animate();
            runningAnimations.add(holder);
            animator.translationX(0.0f).translationY(0.0f).setDuration(getMoveDuration())
                    .setListener(endListener(holder, animator, runningAnimations)).start();
        }
        pendingMoves.clear();
        // Both views of a change run for getChangeDuration: the old one fades out while the new
        // one slides to zero translation and fades in.
        for (ChangeRecord change : pendingChanges) {
            ViewHolder oldHolder = change.oldHolder;
            View oldView = oldHolder.itemView;
            ViewPropertyAnimator oldAnimator = oldView.animate();
            changeAnimations.add(oldHolder);
            oldAnimator.setDuration(getChangeDuration()).alpha(0.0f)
                    .setListener(new ItemAnimationEndListener(this, change, oldAnimator, oldView)).start();
            ViewHolder newHolder = change.newHolder;
            if (newHolder != null) {
                ViewPropertyAnimator newAnimator = newHolder.itemView.animate();
                changeAnimations.add(newHolder);
                newAnimator.translationX(0.0f).translationY(0.0f).alpha(1.0f).setDuration(getChangeDuration())
                        .setListener(endListener(newHolder, newAnimator, changeAnimations)).start();
            }
        }
        pendingChanges.clear();
        for (ViewHolder holder : pendingAdditions) {
            ViewPropertyAnimator animator = holder.itemView.animate();
            runningAnimations.add(holder);
            animator.alpha(1.0f).setDuration(getAddDuration())
                    .setListener(endListener(holder, animator, runningAnimations)).start();
        }
        pendingAdditions.clear();
    }

    /** Ends the holder's animation: its view is restored and the animation reported finished. */
    private AnimatorListenerAdapter endListener(ViewHolder holder, ViewPropertyAnimator animator, ArrayList<ViewHolder> running) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A view's property animator is reused for its later animations, so the listener
                // is detached first to keep it from firing for them.
                animator.setListener(null);
                View view = holder.itemView;
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                dispatchAnimationFinished(holder);
                // The holder leaves the list it was counted in before the check, so the last
                // animation to end leads to dispatchAnimationsFinished.
                running.remove(holder);
                dispatchFinishedWhenDone();
            }
        };
    }

    /** A removal finished: the view is made opaque again for reuse. */
    public void dispatchFinished(ViewHolder holder) {
        holder.itemView.setAlpha(1.0f);
        dispatchRemoveFinished(holder);
    }

    /** Reports the end of all animations once none is pending or running. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Ends whatever animation the holder has, so a new one starts from a clean view. */
    public void resetAnimation(ViewHolder holder) {
        // The interpolator goes back to the default, so the next animation on this view's animator
        // does not keep one set before.
        if (defaultInterpolatorSource == null) {
            defaultInterpolatorSource = new ValueAnimator();
        }
        holder.itemView.animate().setInterpolator(defaultInterpolatorSource.getInterpolator());
        endAnimation(holder);
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        // The non-short-circuit | removes the holder from both lists even when the first removal
        // succeeds.
        boolean pending = pendingRemovals.remove(holder) | pendingAdditions.remove(holder);
        // Walking backwards lets entries be removed by index without skipping the next one.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                pendingMoves.remove(i);
                pending = true;
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeRecord change = pendingChanges.get(i);
            if (change.oldHolder == holder || change.newHolder == holder) {
                pendingChanges.remove(i);
                pending = true;
            }
        }
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        // Only a holder that was still queued is reported here; its animation never started, so it
        // has no end listener to report it.
        if (pending) {
            dispatchAnimationFinished(holder);
        }
        runningAnimations.remove(holder);
        changeAnimations.remove(holder);
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Holders are copied into a new list first, because endAnimation removes them from the
        // lists being walked.
        ArrayList<ViewHolder> holders = new ArrayList<>();
        holders.addAll(pendingRemovals);
        holders.addAll(pendingAdditions);
        for (Move move : pendingMoves) {
            holders.add(move.holder);
        }
        for (ChangeRecord change : pendingChanges) {
            holders.add(change.oldHolder);
            if (change.newHolder != null) {
                holders.add(change.newHolder);
            }
        }
        holders.addAll(runningAnimations);
        holders.addAll(changeAnimations);
        for (ViewHolder holder : holders) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !runningAnimations.isEmpty() || !changeAnimations.isEmpty();
    }
}
