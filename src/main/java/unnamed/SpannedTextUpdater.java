/*
 * Puts a loaded document's spannable text into a DocFileView's TextView, running each plugin's
 * hooks around setText. owner.finish is called on every exit path. result carries the plugin list
 * in host and the built text in target, and a null result shows the loading-error string instead.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.docFileViewer.DocFileView;

import java.util.Iterator;
import java.util.List;

public final class SpannedTextUpdater implements Runnable {
    public final DocLoadTask owner;
    public final DocFileView docView;
    public final Context context;
    public final boolean sizeTooLong;
    public final ClearAccountsAction result;

    public SpannedTextUpdater(DocLoadTask owner, DocFileView view, ClearAccountsAction result, Context context, boolean sizeTooLong) {
        this.owner = owner;
        this.docView = view;
        this.result = result;
        this.context = context;
        this.sizeTooLong = sizeTooLong;
    }

    @Override
    public final void run() {
        DocLoadTask owner = this.owner;
        // When the task was cancelled, or the view is null or has no parent, all work is skipped
        // but the owner still finishes.
        if (owner.cancelled || this.docView == null || this.docView.getParent() == null) {
            owner.finish();
            return;
        }

        TextView view = this.docView.getTextView();
        if (view == null) {
            owner.finish();
            return;
        }

        ClearAccountsAction action = this.result;
        // With no result, the error string is shown and the plugins are never called.
        if (action == null) {
            view.setText(this.context.getString(R.string.error_in_loading));
        } else {
            if (this.sizeTooLong) {
                // The too-long flag is only ever set to true here and never cleared.
                this.docView.setIsSizeTooLong(true);
            }

            OtpSession plugins = (OtpSession) action.host;
            SpannableStringBuilder builder = (SpannableStringBuilder) action.target;

            Iterator<Plugin> iterator = ((List<Plugin>) plugins.entries).iterator();
            while (iterator.hasNext()) {
                // Every plugin's beforeSetText runs before setText and every afterSetText runs
                // after it, each pass in list order.
                iterator.next().beforeSetText(view, builder);
            }
            // BufferType.SPANNABLE keeps the stored text a Spannable, so the afterSetText hooks
            // can still work with its spans.
            view.setText(builder, TextView.BufferType.SPANNABLE);
            Iterator<Plugin> iterator2 = ((List<Plugin>) plugins.entries).iterator();
            while (iterator2.hasNext()) {
                iterator2.next().afterSetText(view);
            }
        }

        owner.finish();
    }
}
