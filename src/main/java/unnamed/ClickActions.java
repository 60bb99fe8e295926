/*
 * Handles clicks on the TV console fragment's controls, with the branch picked by the action code
 * given at construction. Code 0 asks the fragment to request network state. Code 1 stops the web
 * transfer service if it counts as running; otherwise it prepares a start, but only on a Wi-Fi
 * connection. Any other code opens a feedback dialog, or moves focus into that dialog if one is
 * already showing. Most calls are wrapped so that a thrown exception is swallowed instead of
 * reaching the click dispatcher.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalsabex.app.R;
import com.jalsabex.httptransfer.WebService;

import java.util.ArrayList;

public final class ClickActions implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the feedback dialog.
     */
    public final int action;
    public final TvConsoleFragment fragment;

    public ClickActions(TvConsoleFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            try {
                fragment.requestNetworkState();
            } catch (Exception ignored) {
            }
        } else if (i == 1) {
            TvConsoleFragment tvConsolePage = this.fragment;
            if (tvConsolePage.context == null) {
                return;
            }
            // Without a service binder, the static WebService.running flag decides. With one, the
            // server counts as running only when the SWITCH_FOR_WEB_SERVICES preference is true
            // and isServerRunning reports true. Any exception leaves this false, which routes the
            // click to the start path.
            boolean isRunning = false;
            try {
                ServiceBinder serviceBinder = tvConsolePage.serverController;
                if (serviceBinder == null) {
                    isRunning = WebService.running;
                } else {
                    WebService webService = serviceBinder.webService;
                    boolean serviceRunning = WebService.running;
                    // Falls back to the service itself as the context when it has no application
                    // context.
                    Context applicationContext = webService.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = webService;
                    }
                    boolean switchForWebServices = false;
                    try {
                        switchForWebServices = ObjectUtils.readBoolean(applicationContext, "SWITCH_FOR_WEB_SERVICES", false);
                    } catch (Exception ignored) {
                    }
                    isRunning = switchForWebServices && webService.isServerRunning();
                }
            } catch (Exception ignored) {
            }
            Context context = tvConsolePage.context;
            if (isRunning) {
                boolean success = false;
                try {
                    success = WebService.stopWebService(context);
                } catch (Exception ignored) {
                }
                // Passes true only when the stop call returned false or threw, then schedules a
                // status refresh.
                tvConsolePage.updateTransferState(!success);
                tvConsolePage.scheduleStatusRefresh();
                return;
            }
            boolean isConnected = false;
            try {
                isConnected = NetworkMonitor.isWifiConnected(context);
            } catch (Exception ignored) {
            }
            // Without Wi-Fi, the state is set to false, server info is refreshed and an error
            // toast is shown; nothing further runs.
            if (!isConnected) {
                tvConsolePage.updateTransferState(false);
                tvConsolePage.refreshServerInfo();
                tvConsolePage.showToast(R.string.error_no_wifi_connected);
                return;
            }
            // A failure creating the download directory is ignored, and the start path continues.
            try {
                StorageUtils.ensureDownloadDir();
            } catch (Exception ignored) {
            }
            // Set before interceptStart, so the flag is already raised if that call takes over the
            // start.
            tvConsolePage.refreshPending = true;
            FragmentActivity activity = null;
            try {
                activity = tvConsolePage.getActivity();
            } catch (Exception ignored) {
            }
            try {
                // When interceptStart returns true it has taken over, so refreshTransferState is
                // skipped; a null activity is still passed to it.
                if (FragmentUtils.interceptStart(activity, tvConsolePage)) {
                    return;
                }
            } catch (Exception ignored) {
            }
            tvConsolePage.refreshTransferState();
        } else {
            Context activity = null;
            TvConsoleFragment tvConsolePage = this.fragment;
            try {
                activity = tvConsolePage.getActivity();
            } catch (Exception ignored) {
            }
            // Without an attached activity no dialog can be built, so the click does nothing.
            if (activity == null) {
                return;
            }
            Dialog dialog = tvConsolePage.loadingDialog;
            // A dialog that is already showing is not duplicated. Focus moves to its positive
            // button, and the click ends whether or not focusing throws.
            if (dialog != null && dialog.isShowing()) {
                View positiveButton = tvConsolePage.loadingDialog.findViewById(R.id.positive);
                if (positiveButton != null) {
                    try {
                        positiveButton.setFocusableInTouchMode(true);
                        positiveButton.requestFocus();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            }
            AlertDialogWrapper feedbackDialog = ViewDialogUtils.createThemedDialog(activity, R.style.ThemeDialogNoAnimation);
            if (feedbackDialog == null) {
                return;
            }
            try {
                feedbackDialog.requestWindowFeature(1);
                View content = LayoutInflater.from(activity).inflate(R.layout.dialog_tv_feedback, null, false);
                Drawable drawable = activity.getDrawable(R.drawable.tv_metro_home_bg);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable background = new BitmapDrawable(tvConsolePage.getResources(), ((BitmapDrawable) drawable).getBitmap());
                    background.setGravity(119);
                    content.setBackground(background);
                }
                content.setClipToOutline(true);
                content.setOutlineProvider(new RoundedOutlineProvider(tvConsolePage));
                ((TextView) content.findViewById(R.id.tv_feedback_url)).setText("https://feedback.example/api/feedback");
                View positiveButton = content.findViewById(R.id.positive);
                positiveButton.setOnClickListener(new FeedbackPositiveClickListener(tvConsolePage, feedbackDialog));
                feedbackDialog.setContentView(content);
                ArrayList pairs = new ArrayList();
                pairs.add(new ViewPair(positiveButton, new View[]{positiveButton}));
                new ButtonGroup(feedbackDialog, positiveButton, pairs);
                feedbackDialog.setOnDismissListener(new FeedbackDismissListener(tvConsolePage, feedbackDialog, view));
                feedbackDialog.setOnShowListener(new FeedbackShowListener(tvConsolePage, feedbackDialog, positiveButton));
                // Stored before show so that a later click finds it through the isShowing check
                // above.
                tvConsolePage.loadingDialog = feedbackDialog;
                feedbackDialog.show();
            } catch (Exception ignored) {
                // On failure, the field is cleared only if it still points at this dialog, and
                // then the dialog is dismissed quietly.
                if (tvConsolePage.loadingDialog == feedbackDialog) {
                    tvConsolePage.loadingDialog = null;
                }
                TvConsoleFragment.dismissQuietly(feedbackDialog);
            }
        }
    }
}
