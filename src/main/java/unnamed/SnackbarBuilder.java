package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one action, shown at the bottom of the activity (AppHelpers.showRetrySnackbar):
 * the action runs callback, actionButton only closes the prompt. request records the outcome:
 * value TRUE when the action was taken, FALSE when the prompt was closed without it.
 */
public final class SnackbarBuilder {
    public final Activity activity;
    public final Runnable callback;
    public final ResultHolder request;
    public final TextView messageView;
    public final TextView actionView;
    /** The button that closes the prompt without the action. */
    public final TextView actionButton;
    public final LinearLayout content;
    public AlertDialog dialog;

    public SnackbarBuilder(Context context, String message, Runnable callback, ResultHolder request) {
        this.activity = ActivityUtils.findActivity(context);
        this.callback = callback;
        this.request = request;
        Context viewContext = activity != null ? activity : context;
        int padding = (int) AppUtils.dpToPx(viewContext.getResources(), 16f);
        content = new LinearLayout(viewContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding / 2);
        messageView = new TextView(viewContext);
        messageView.setText(message);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(viewContext);
        buttons.setGravity(Gravity.END);
        actionButton = new TextView(viewContext);
        actionView = new TextView(viewContext);
        for (TextView button : new TextView[] {actionButton, actionView}) {
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setFocusable(true);
            button.setClickable(true);
            buttons.addView(button);
        }
        content.addView(buttons);
        actionButton.setOnClickListener(v -> finish(false));
        actionView.setOnClickListener(v -> finish(true));
    }

    public void setActionText(int textRes) {
        actionView.setText(textRes);
    }

    /** False when there is no usable activity to show it in, or showing fails. */
    public boolean show() {
        if (activity == null || !ActivityUtils.isUsable(activity)) {
            return false;
        }
        try {
            dialog = new AlertDialog.Builder(activity).setView(content).setOnCancelListener(d -> record(false)).create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.show();
            actionView.requestFocus();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void finish(boolean actionTaken) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        record(actionTaken);
        if (actionTaken) {
            callback.run();
        }
    }

    private void record(boolean actionTaken) {
        if (!request.ready) {
            request.value = actionTaken;
            request.ready = true;
        }
    }
}
