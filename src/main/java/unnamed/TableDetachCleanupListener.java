/*
 * When its TextView leaves the window, clears the scheduler of every TableSpan in the text, then
 * unregisters itself and clears the view's R.id.markwon_tables_scheduler tag. It therefore acts on
 * one detach only.
 */
package unnamed;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsabex.app.R;

public final class TableDetachCleanupListener implements View.OnAttachStateChangeListener {
    public final TextView textView;

    public TableDetachCleanupListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Object[] spans;
        TextView textView = this.textView;
        CharSequence text = textView.getText();
        // Empty or unstyled text skips the span step but still unregisters.
        if (!TextUtils.isEmpty(text) && text instanceof Spanned) {
            spans = ((Spanned) text).getSpans(0, text.length(), TableSpan.class);
        } else {
            spans = null;
        }
        if (spans != null && spans.length > 0) {
            for (Object objSpan : spans) {
                ((TableSpan) objSpan).scheduler = null;
            }
        }
        textView.removeOnAttachStateChangeListener(this);
        textView.setTag(R.id.markwon_tables_scheduler, null);
    }
}
