/*
 * Shows a full-screen progress dialog for the task registered under "TASK:CACHE". onCreateDialog
 * builds the dialog, binds its views and takes the task's first item; a missing activity, a layout
 * failure or an empty task leaves cacheItem null and installs a DialogShowListener instead.
 * onResume then dismisses the dialog when cacheItem is null, and otherwise fills the status and
 * name texts and wires the action button. onCancel only records a flag, and onDestroy cancels the
 * task when that flag is set, then drops its view and task references.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.List;

public class CacheProgressDialogFragment extends DialogFragment {
    public Dialog dialog;
    public CacheTask cacheTask;
    public FileNode cacheItem;
    public boolean cancelled;
    public View decorView;

    public TextView statusText;
    public TextView detailText;
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView subtitleText;
    public TextView titleText;

    public Button actionButton;

    public ButtonGroup buttonBinder;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        FragmentActivity act = getActivity();
        // Without an attached activity, the application instance supplies the context, so a bare
        // dialog can still be returned.
        ContextWrapper context = act == null ? FileManagerApplication.instance : act;

        dialog = new Dialog(context, R.style.ThemeDialogDefault);

        if (act == null) {
            attachShowListener();
            return dialog;
        }

        // If the layout can't be inflated, the dialog is returned empty, with cacheItem still
        // null.
        try {
            dialog.setContentView(R.layout.dialog_cache_progress);
        } catch (Exception e) {
            attachShowListener();
            return dialog;
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Hides the platform title view; titleText from the layout carries the title instead.
        View title = dialog.findViewById(android.R.id.title);
        if (title != null) title.setVisibility(View.GONE);

        if (dialog.getWindow() != null) {
            decorView = dialog.getWindow().getDecorView();
        }

        View contentView;
        ProgressViews views;
        try {
            contentView = ViewDialogUtils.getDialogContentView(dialog);
            views = ProgressViews.create(contentView);
        } catch (Exception e) {
            attachShowListener();
            return dialog;
        }

        statusText = views.statusText;
        detailText = views.detailText;
        progressBar = views.progressBar;
        percentText = views.percentText;
        subtitleText = views.subtitleText;
        titleText = views.titleText;

        actionButton = views.actionButton;

        // The action button is paired with itself and handed to ButtonGroup, which onDestroy
        // releases.
        ArrayList<ViewPair> bindings = new ArrayList<>();
        bindings.add(new ViewPair(
                actionButton,
                new View[] { actionButton }
        ));
        buttonBinder = new ButtonGroup(dialog, actionButton, bindings);

        CacheTask task = TaskRegistry.get("TASK:CACHE");
        cacheTask = task;
        List<?> items;
        // A null task means there is nothing to show; otherwise the items are copied, so later
        // changes to task.items don't affect this lookup, and a null list counts as empty.
        if (task == null) {
            items = null;
        } else if (task.items == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(task.items);
        }
        if (items == null || items.isEmpty()) {
            attachShowListener();
            return dialog;
        }

        // Only the first item is used; the cast assumes the task holds FileNode entries.
        cacheItem = (FileNode) items.get(0);

        // A null first entry gets the same show listener as the other failure paths.
        if (cacheItem == null) attachShowListener();

        return dialog;
    }

    public final void attachShowListener() {
        if (dialog == null) return;
        dialog.setOnShowListener(new DialogShowListener(this));
    }

    public final void updateProgress(String title, int percent, String subtitle) {
        // Before the views are bound, or after onDestroy clears them, progress updates are
        // ignored.
        if (progressBar == null) return;

        // Clamps to 0..100, e.g. 150 shows as 100 and -5 as 0; the percent label uses the clamped
        // value.
        int p = Math.max(0, Math.min(100, percent));
        progressBar.setProgress(p);
        if (titleText != null) titleText.setText(title == null ? "" : title);
        if (percentText != null) percentText.setText(p + "%");
        if (subtitleText != null) subtitleText.setText(subtitle);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Set only when the dialog is cancelled; a plain dismiss leaves it false, so onDestroy
        // won't cancel the task.
        this.cancelled = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (cancelled && cacheTask != null) {
            try {
                // Cancellation errors are swallowed so the cleanup below still runs.
                cacheTask.cancel();
            } catch (Exception ignored) {
            }
        }

        if (buttonBinder != null) {
            buttonBinder.release();
            buttonBinder = null;
        }

        if (actionButton != null) {
            try {
                actionButton.setOnClickListener(null);
            } catch (Exception ignored) {
            }
        }

        if (dialog != null) {
            try {
                dialog.setOnShowListener(null);
            } catch (Exception ignored) {
            }
        }

        // Cleared references make the null checks in updateProgress and onResume treat the
        // fragment as torn down.
        dialog = null;
        cacheTask = null;
        cacheItem = null;
        statusText = null;
        detailText = null;
        progressBar = null;
        percentText = null;
        subtitleText = null;
        titleText = null;
        actionButton = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Any failed setup in onCreateDialog ends here: the dialog closes itself on resume.
        if (cacheItem == null) {
            try {
                dismiss();
            } catch (Exception ignored) {
            }
            return;
        }

        if (statusText != null) statusText.setText(R.string.acquired);
        if (detailText != null) {
            String name = "";
            try {
                // A failing name lookup falls back to an empty detail text.
                if (cacheItem != null) name = cacheItem.getName2();
            } catch (Exception ignored) {
            }
            detailText.setText(name);
        }

        if (actionButton != null) {
            // A new handler is attached on every resume, replacing the previous one; onDestroy
            // removes it.
            actionButton.setOnClickListener(new CacheClickHandler(0, this));
        }

        Dialog dlg = getDialog();
        if (dlg != null && dlg.getWindow() != null) {
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog dlg = getDialog();
        Context ctx = dlg == null ? getActivity() : dlg.getContext();
        View content = ViewDialogUtils.getDialogContentView(dlg);
        ViewDialogUtils.setupDialogFocus(ctx, content);

        if (dlg != null && dlg.getWindow() != null) {
            // Stretches the window to fill the screen each time the fragment starts.
            dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
