/*
 * Binds one file entry into a list row: name, icon, size or folder label, date and selection
 * state. A null context falls back to the row's own context. Null entries and placeholders clear
 * every view instead. Each getter call on the entry is wrapped, so a throwing getter leaves that
 * field blank or unknown rather than failing the bind. Every path ends with updateSelection.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.Date;

public final class FileItemViewHolder extends ContentViewHolder {
    public TextView dateView;
    public RadioButton checkBox;
    public FrameLayout overlay;
    public TextView sizeView;
    public ImageView thumbnail;
    public TextView nameView;

    public FileItemViewHolder(final View view) {
        super(view);
    }

    @Override
    public final void bindData(final Context context, final FileNode fileItem, final boolean b, final boolean b2) {
        // Any of these views may be null; every use below checks first.
        final RadioButton checkBox = this.checkBox;
        final ImageView thumbnail = this.thumbnail;
        final View overlay = this.overlay;
        final TextView nameView = this.nameView;
        final TextView sizeView = this.sizeView;
        final TextView dateView = this.dateView;
        Context context2 = context;
        if (context2 == null) {
            context2 = this.itemView.getContext();
        }
        // Null items and placeholders take the reset branch at the end.
        if (context2 != null && fileItem != null && !(fileItem instanceof PlaceholderItem)) {
            if (nameView != null) {
                nameView.setTextColor(context2.getResources().getColorStateList(R.color.tv_content_title_text_selector, null));
            }
            if (sizeView != null) {
                sizeView.setTextColor(context2.getResources().getColorStateList(R.color.tv_content_text_selector, null));
            }
            if (dateView != null) {
                dateView.setTextColor(context2.getResources().getColorStateList(R.color.tv_content_text_selector, null));
            }
            // The name and icon tag fall back to an empty string if their getters throw.
            String name2;
            try {
                name2 = fileItem.getName2();
            }
            catch (Exception ex) {
                name2 = "";
            }
            String iconTag;
            try {
                iconTag = fileItem.getIconTag();
            }
            catch (Exception ex2) {
                iconTag = "";
            }
            if (nameView != null) {
                nameView.setText((CharSequence)name2);
            }
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            if (thumbnail != null) {
                // The icon tag is stored on the thumbnail before loadIcon is called.
                thumbnail.setTag((Object)iconTag);
            }
            ContentViewHolder.loadIcon(fileItem, context2, thumbnail, nameView, true);
            // An SMB share shows its share name in the date view and hides the size, then returns
            // early, skipping the size and date logic below.
            if (fileItem instanceof SmbFileNode) {
                final SmbFileNode smbFileNode = (SmbFileNode)fileItem;
                if (smbFileNode.isShare()) {
                    if (dateView != null) {
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setText((CharSequence)smbFileNode.share);
                    }
                    if (sizeView != null) {
                        sizeView.setVisibility(View.GONE);
                    }
                    ContentViewHolder.updateSelection(checkBox, b2, b);
                    return;
                }
            }
            if (sizeView != null) {
                sizeView.setVisibility(View.VISIBLE);
                Boolean directory;
                try {
                    directory = fileItem.isDirectory();
                }
                catch (Exception ex3) {
                    directory = null;
                }
                Long size;
                try {
                    size = fileItem.size;
                }
                catch (Exception ex4) {
                    size = null;
                }
                // Precedence: a directory shows the folder label; an unknown size, or one
                // FileUtils.hidesSize rejects, shows blank; otherwise formatSizeAuto formats the
                // byte count.
                if (Boolean.TRUE.equals(directory)) {
                    sizeView.setText(R.string.folder);
                }
                else if (size == null || FileUtils.hidesSize(fileItem)) {
                    sizeView.setText((CharSequence)"");
                }
                else {
                    sizeView.setText((CharSequence)FileUtils.formatSizeAuto((long)size));
                }
            }
            if (dateView != null) {
                Long modifiedTime;
                try {
                    modifiedTime = fileItem.getModifiedTime();
                }
                catch (Exception ex5) {
                    modifiedTime = null;
                }
                boolean hideDate = false;
                try {
                    // The date is hidden only for local entries that are not links and that
                    // FileUtils.hidesDate accepts. An exception here leaves hideDate false.
                    hideDate = fileItem instanceof LocalFileNode && FileUtils.hidesDate(fileItem) && !((LocalFileNode)fileItem).isLink;
                }
                catch (Exception ex6) {}
                if (hideDate) {
                    dateView.setVisibility(View.GONE);
                    ContentViewHolder.updateSelection(checkBox, b2, b);
                    return;
                }
                // A modified time of 0 is treated like a missing one: the view is blanked and
                // hidden.
                if (modifiedTime == null || modifiedTime == 0L) {
                    dateView.setText((CharSequence)"");
                    dateView.setVisibility(View.GONE);
                }
                else {
                    dateView.setText((CharSequence)FileUtils.formatDate((long)modifiedTime));
                    dateView.setVisibility(View.VISIBLE);
                }
            }
            ContentViewHolder.updateSelection(checkBox, b2, b);
        }
        else {
            // Clears the icon, both thumbnail tags and all texts, and makes the size and date
            // views visible again, so a reused holder keeps no state from the entry it showed
            // before.
            if (thumbnail != null) {
                ContentViewHolder.clearIcon(thumbnail);
                thumbnail.setTag((Object)null);
                thumbnail.setTag(R.id.view_tag_key, (Object)null);
                thumbnail.setImageDrawable(null);
            }
            if (nameView != null) {
                nameView.setText((CharSequence)"");
                nameView.setTag((Object)null);
            }
            if (sizeView != null) {
                sizeView.setText((CharSequence)"");
                sizeView.setVisibility(View.VISIBLE);
            }
            if (dateView != null) {
                dateView.setText((CharSequence)"");
                dateView.setVisibility(View.VISIBLE);
            }
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            // Both selection flags are passed as false for cleared rows.
            ContentViewHolder.updateSelection(checkBox, false, false);
        }
    }
}
