/*
 * Binds a content row in one static call: each view present gets text through a null-tolerant
 * setter, ContentViewHolder loads the icon and sets the selection mark, and FileUtils decides
 * whether size and date show and how they read.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * Fills the common views of a content row (any view may be null): name, icon or thumbnail, size
 * ("folder" for folders), date, type and the selection mark. A null node or the empty-folder row
 * clears the row.
 */
final class RowBinder {
    private RowBinder() {
    }

    static void bind(Context context, View itemView, FileNode node, boolean selecting, boolean selected, ImageView icon, RadioButton checkBox, TextView nameView, TextView sizeView, TextView dateView, TextView typeView) {
        // Falls back to the row view's context when none is passed, so itemView must then be
        // non-null.
        Context ctx = context != null ? context : itemView.getContext();
        // The clear path blanks every view and sets the mark unselected, so a recycled row keeps
        // nothing of its last item.
        if (ctx == null || node == null || node instanceof PlaceholderItem) {
            if (icon != null) {
                ContentViewHolder.clearIcon(icon);
                icon.setImageDrawable(null);
            }
            setText(nameView, "");
            setText(sizeView, "");
            setText(dateView, "");
            setText(typeView, "");
            ContentViewHolder.updateSelection(checkBox, false, false);
            return;
        }
        setText(nameView, node.getDisplayName());
        if (icon != null) {
            icon.setTag(node.getIconTag());
            icon.setImageResource(node.iconRes);
            ContentViewHolder.loadIcon(node, ctx, icon, nameView, true);
        }
        if (sizeView != null) {
            if (node.isDirectory()) {
                sizeView.setText(R.string.folder);
            } else {
                setText(sizeView, FileUtils.hidesSize(node) ? "" : FileUtils.formatSizeAuto(node.size));
            }
        }
        if (dateView != null) {
            long modified = node.getModifiedTime();
            // A modified time of zero or less counts as unknown and leaves the date blank.
            boolean hide = modified <= 0L || FileUtils.hidesDate(node);
            setText(dateView, hide ? "" : FileUtils.formatDate(modified));
        }
        setText(typeView, node.typeName);
        ContentViewHolder.updateSelection(checkBox, selected, selecting);
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text is written as empty so earlier text is still replaced.
            view.setText(text == null ? "" : text);
        }
    }
}
