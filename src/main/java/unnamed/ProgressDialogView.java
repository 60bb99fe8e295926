/*
 * Inflates a progress layout and keeps its views, each of which may be absent from it. All text
 * goes through show, which hides a view whose text is null or empty. updateProgress stores the
 * file, item and clamped percent so refresh can redraw them later. Button clicks go to whichever
 * callback is set at click time, and release clears that callback and both click listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * The content of a task's progress dialog: title, subtitle with a detail line, a status line,
 * the progress bar with the file and item being worked on, and the abort and background buttons,
 * which report to the callback.
 */
public final class ProgressDialogView implements ProgressInfo, View.OnClickListener {
    public final View rootView;
    public final Dialog dialog;
    public CallbackListener callback;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final TextView fileView;
    public final TextView itemView;
    public final View abortButton;
    public final View backgroundButton;
    public String file;
    public String item;
    public int progress;

    public ProgressDialogView(int layoutResId, Dialog dialog, Activity activity) {
        this.dialog = dialog;
        // Inflated with no parent and not attached, so rootView stands alone until something adds
        // it to a window or dialog.
        this.rootView = LayoutInflater.from(activity).inflate(layoutResId, null, false);
        // findViewById returns null for an id the layout lacks, which is why every later use of
        // these views checks for null first.
        this.titleView = rootView.findViewById(R.id.task_progress_title);
        this.subtitleView = rootView.findViewById(R.id.task_progress_subtitle);
        this.detailView = rootView.findViewById(R.id.task_progress_detail);
        this.statusView = rootView.findViewById(R.id.task_progress_status);
        this.progressBar = rootView.findViewById(R.id.task_progress_bar);
        this.fileView = rootView.findViewById(R.id.task_progress_file);
        this.itemView = rootView.findViewById(R.id.task_progress_item);
        this.abortButton = rootView.findViewById(R.id.btn_abort_task);
        this.backgroundButton = rootView.findViewById(R.id.btn_move_task_to_bg);
        if (abortButton != null) {
            abortButton.setOnClickListener(this);
        }
        if (backgroundButton != null) {
            backgroundButton.setOnClickListener(this);
        }
    }

    /**
     * Null text is shown as empty, and null or empty text sets GONE so the line takes no space;
     * e.g. show(detailView, "") hides the detail line.
     */
    private static void show(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
            view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        show(titleView, title);
    }

    public void setSubtitle(String subtitle, String detail) {
        show(subtitleView, subtitle);
        show(detailView, detail);
    }

    public void setStatusText(String text) {
        show(statusView, text);
    }

    /** Keeps the values and shows them; progress is clamped to 0..100. */
    public void updateProgress(String file, int progress, String item) {
        this.file = file;
        this.item = item;
        // Clamped before storing, e.g. 150 becomes 100 and -5 becomes 0, so the bar never gets a
        // value outside its range.
        this.progress = Math.max(0, Math.min(100, progress));
        refresh();
    }

    /** Shows the last progress values again. */
    public void refresh() {
        if (progressBar != null) {
            // The maximum is set on each refresh so the stored percent maps straight onto the bar.
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }
        show(fileView, file);
        show(itemView, item);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no callback is set.
        CallbackListener listener = callback;
        if (listener == null) {
            return;
        }
        // Buttons are matched by identity; any other view that reaches this listener is ignored.
        if (view == abortButton) {
            listener.onCancelClicked(this);
        } else if (view == backgroundButton) {
            listener.onMoveToBackground();
        }
    }

    public void release() {
        // With the callback cleared first, a click already queued reaches onClick, finds no
        // listener and does nothing.
        callback = null;
        if (abortButton != null) {
            abortButton.setOnClickListener(null);
        }
        if (backgroundButton != null) {
            backgroundButton.setOnClickListener(null);
        }
    }
}
