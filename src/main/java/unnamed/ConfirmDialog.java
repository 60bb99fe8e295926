package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.jalsabex.app.R;

/** A themed dialog showing a message with a positive and a cancel button (layout dialog_confirm). */
public class ConfirmDialog extends AlertDialogWrapper {
    public ConfirmDialog(Context context, String message) {
        super(context, R.style.ThemeDialogDefault);
        setContentView(R.layout.dialog_confirm);
        TextView messageView = findViewById(R.id.dialog_confirm_msg);
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
