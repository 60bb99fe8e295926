/*
 * Looks up each view of the caching dialog once from its root, so callers reach them through
 * fields, and fails at creation when a required view is missing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsabex.app.R;

/** The views of the caching progress dialog (layout dialog_cache_progress). */
public final class ProgressViews {
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public TextView detailText;
    public TextView percentText;
    public ProgressBar progressBar;
    public Button actionButton;

    /** Throws when the progress bar or the button is missing. */
    public static ProgressViews create(View root) {
        ProgressViews views = new ProgressViews();
        views.titleText = root.findViewById(R.id.cache_title);
        // The text views are not checked, so any of them may be null when the layout omits it;
        // code that uses them must allow for that.
        views.subtitleText = root.findViewById(R.id.cache_subtitle);
        views.statusText = root.findViewById(R.id.cache_status);
        views.detailText = root.findViewById(R.id.cache_detail);
        views.percentText = root.findViewById(R.id.cache_percent);
        views.progressBar = root.findViewById(R.id.cache_progress);
        views.actionButton = root.findViewById(R.id.cache_action);
        // Only these two are required; the failure comes here at creation rather than at first
        // use.
        if (views.progressBar == null || views.actionButton == null) {
            throw new NullPointerException("dialog_cache_progress lacks cache_progress or cache_action");
        }
        return views;
    }
}
