package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalsabex.filemanager.views.PPreviewView;

/**
 * A posted step, chosen by kind: 0 one frame of a list's edge auto-scroll; 1 lays out the SMB
 * connect dialog again; 3 gives the file list the focus back; 4 runs the wrapped task; 5 applies
 * the preview's paddings and insets again after a layout pass; 6 retries showing the preview popup
 * at its kept size; 8 ends the double-tap window of the video view, a lone tap toggling its
 * controls.
 */
public final class TaskRunnable7 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable7(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                scrollFrame((AutoScrollListener) target);
                return;
            case 1:
                ((ConnectDialog) target).refreshLayout();
                return;
            case 3: {
                FileContentFragment fragment = (FileContentFragment) target;
                View list = fragment.listView;
                if (!fragment.destroyed && !fragment.viewDestroyed && list != null) {
                    list.requestFocus();
                }
                return;
            }
            case 4:
                ((Runnable) target).run();
                return;
            case 5: {
                PPreviewView view = (PPreviewView) target;
                if (!view.released) {
                    view.applyPadding();
                    view.updateInsets();
                }
                return;
            }
            case 6: {
                PreviewController controller = (PreviewController) target;
                if (controller.lastSize != null) {
                    controller.updateSize(controller.lastSize);
                }
                return;
            }
            default: {
                VideoControlsView view = (VideoControlsView) target;
                if (view.lastTapTimeMs == 0L) {
                    return;
                }
                view.lastTapTimeMs = 0L;
                if (view.lastTapControllerVisible) {
                    view.hideController();
                } else {
                    view.showController();
                }
            }
        }
    }

    /**
     * One frame of the auto-scroll: the ramp starts on the first frame after a start request, the
     * list scrolls by velocity times the eased ramp value times the time since the last frame,
     * and the next frame is posted until the ramp-down ends or the list cannot scroll further.
     */
    public void scrollFrame(AutoScrollListener listener) {
        if (!listener.scrolling) {
            return;
        }
        ScrollerState state = listener.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (listener.animating) {
            listener.animating = false;
            state.startTime = now;
            state.stopTime = -1L;
            state.deltaTime = now;
            state.stopValue = 0.5f;
        }
        boolean finished = state.stopTime > 0L && now > state.stopTime + state.effectiveRampDown;
        if (finished || !listener.canScrollFurther()) {
            listener.scrolling = false;
            return;
        }
        float value = state.getValueAt(now);
        float scale = -4f * value * value + 4f * value;
        long elapsed = now - state.deltaTime;
        state.deltaTime = now;
        int deltaY = (int) (elapsed * scale * state.targetVelocityY);
        listener.listView.scrollListBy(deltaY);
        listener.host.postOnAnimation(this);
    }
}
