package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;
    public final int kind;
    public final Object target;

    public DialogCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
        this.kind = 0;
        this.target = null;
    }

    /** Kind 1: the video resume prompt was cancelled, which goes on like "continue". */
    public DialogCancelListener(int kind, Object target) {
        this.fragment = null;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (kind == 1) {
            PlaybackController2 controller = (PlaybackController2) target;
            controller.dismissResumeDialog();
            controller.skipResumePrompt();
            controller.resumeOrStartPlayback(true);
            return;
        }
        DialogFragment fragment = this.fragment;
        Dialog dialog = fragment.getDialog();
        // The cancel is forwarded only while the fragment still holds its dialog. A null dialog
        // ends the call with nothing done.
        if (dialog != null) {
            fragment.onCancel(dialog);
        }
    }
}
