package unnamed;

import android.net.Uri;

/** Where feedback goes: the address the TV feedback dialog (ClickActions) shows too. */
public final class FeedbackLinks {
    public static final Uri FEEDBACK_URI = Uri.parse("https://feedback.example/api/feedback");

    private FeedbackLinks() {
    }
}
