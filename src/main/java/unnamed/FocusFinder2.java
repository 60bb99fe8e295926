package unnamed;

import android.view.View;

import com.jalsabex.app.R;

import java.io.IOException;

/** D-pad focus search, and the conversion of SMB runtime failures into IOException. */
public final class FocusFinder2 {
    /** The player controls' D-pad step (DisplayUtils.findNextFocus: up from the time bar to its up id, such as the top bar's back); null if none. */
    public static View findNextFocus(View root, View focused, int direction) {
        View next = DisplayUtils.findNextFocus(root, focused, direction);
        // Up from a control aims at the time bar; a disabled bar (an unseekable file) passes on to its own up id.
        if (next == null && direction == View.FOCUS_UP && DisplayUtils.isDpadNeighbor(root, focused)) {
            next = DisplayUtils.findNextFocus(root, root.findViewById(R.id.exo_progress), direction);
        }
        return next;
    }

    /**
     * The IOException an SMB operation reports for a runtime failure: the wrapped IOException when
     * there is one, otherwise a new one keeping the failure as its cause.
     */
    public static IOException wrap(RuntimeException error) {
        Throwable cause = error.getCause();
        if (cause instanceof IOException) {
            return (IOException) cause;
        }
        String message = error.getMessage();
        return new IOException(message == null ? error.toString() : message, error);
    }

    public static IOException rethrow(RuntimeException error) {
        return wrap(error);
    }
}
