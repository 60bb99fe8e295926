package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with an action button and a cancel button. The action runs the action, cancel (or
 * closing the dialog any other way) runs the cancel action; either closes the dialog.
 */
public final class MessageDialog {
    public final Activity activity;
    public final AlertDialog dialog;
    public final TextView messageView;
    public final Button actionButton;
    public final TextView cancelButton;
    public boolean acted;

    public MessageDialog(Activity activity, CharSequence message, Runnable action, Runnable onCancel) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density + 0.5f);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        messageView = new TextView(activity);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(activity);
        actionButton = new Button(activity);
        buttons.addView(cancelButton);
        buttons.addView(actionButton);
        root.addView(buttons);
        dialog = new AlertDialog.Builder(activity).setView(root).create();
        actionButton.setOnClickListener(v -> {
            acted = true;
            dialog.dismiss();
            if (action != null) {
                action.run();
            }
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (!acted && onCancel != null) {
                onCancel.run();
            }
        });
    }

    public void setButtonText(int resId) {
        actionButton.setText(resId);
    }

    /** Shows the dialog; false when it cannot be shown. */
    public boolean show() {
        if (!ActivityUtils.isUsable(activity)) {
            return false;
        }
        try {
            dialog.show();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
