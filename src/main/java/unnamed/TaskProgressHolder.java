/*
 * Inflates one row of the running-tasks screen and fills its parts. setIcon, setLabel and
 * setProgress each write only to views the layout actually contains, and they substitute empty
 * text for null. A click on the cancel button is passed to the current listener along with this
 * holder. release drops both the listener and the click hookup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the running-tasks screen: the task's icon, its label, a progress bar with its text
 * and title, and a cancel button that reports to the listener.
 */
public final class TaskProgressHolder implements ProgressInfo, View.OnClickListener {
    public final ViewGroup root;
    public final ImageView icon;
    public final TextView label;
    public final TextView subLabel;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView progressTitle;
    public final View cancelButton;
    public CallbackListener listener;

    public TaskProgressHolder(int layoutResId, ViewGroup parent, Context context) {
        // Inflated with attachToRoot false, so the caller adds root to the parent itself.
        this.root = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, parent, false);
        this.icon = root.findViewById(com.jalsabex.app.R.id.progress_icon);
        this.label = root.findViewById(com.jalsabex.app.R.id.progress_label);
        this.subLabel = root.findViewById(com.jalsabex.app.R.id.progress_sub_label);
        this.progressBar = root.findViewById(com.jalsabex.app.R.id.progress_bar);
        this.progressText = root.findViewById(com.jalsabex.app.R.id.progress_text);
        this.progressTitle = root.findViewById(com.jalsabex.app.R.id.progress_title);
        this.cancelButton = root.findViewById(com.jalsabex.app.R.id.btn_cancel_task);
        // A layout may lack any of these views, in which case findViewById yields null, so every
        // use below is null-checked.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
    }

    /** A non-positive id leaves the icon as the layout has it. */
    public void setIcon(int resId) {
        if (icon != null && resId > 0) {
            icon.setImageResource(resId);
        }
    }

    /** The second text is hidden when empty. */
    public void setLabel(String text, String secondText) {
        if (label != null) {
            label.setText(text == null ? "" : text);
        }
        if (subLabel != null) {
            subLabel.setText(secondText == null ? "" : secondText);
            // Both null and "" hide the second line, while any other text, even spaces, shows it.
            subLabel.setVisibility(secondText == null || secondText.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** Progress is clamped to 0..100. */
    public void setProgress(String text, int progress, String title) {
        if (progressBar != null) {
            // The max is set to 100 on each call so the value reads as a percent; e.g. 150 shows
            // as 100 and -5 as 0.
            progressBar.setMax(100);
            progressBar.setProgress(Math.max(0, Math.min(100, progress)));
        }
        if (progressText != null) {
            progressText.setText(text == null ? "" : text);
        }
        if (progressTitle != null) {
            progressTitle.setText(title == null ? "" : title);
        }
    }

    @Override
    public void onClick(View view) {
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        CallbackListener current = listener;
        if (current != null) {
            current.onCancelClicked(this);
        }
    }

    /** Unhooks the cancel button and the listener. */
    public void release() {
        // After this, a click reaches no listener.
        listener = null;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
    }
}
