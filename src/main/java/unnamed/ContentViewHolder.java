package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;


/**
 * Base of the phone and TV content rows (list, grid, album and storage cards). The adapter binds
 * a row through bindItem with the node and its selection state; a subclass draws the node in
 * bindData. The static helpers load a row's icon and show its selection mark.
 */
public abstract class ContentViewHolder extends RecyclerView.ViewHolder {
    public ContentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Loads the node's icon into the view: an app icon, an image or video thumbnail, or the type
     * icon as fallback, dropping any load still pending for the view.
     */
    public static void loadIcon(FileNode node, Context context, ImageView imageView, TextView nameView, boolean loadThumbnails) {
        GeneralUtils.bindImageWithFallback(context, node, imageView, nameView, true, loadThumbnails, null);
    }

    /** Cancels an image load still pending for the view. */
    public static void clearIcon(ImageView imageView) {
        try {
            Glide.with(imageView).clear(imageView);
        } catch (RuntimeException ignored) {
            // no request manager for a detached view
        }
    }

    /** The selection mark shows while selecting (visible) and is checked for a selected row. */
    public static void updateSelection(RadioButton box, boolean checked, boolean visible) {
        if (box == null) {
            return;
        }
        box.setVisibility(visible ? View.VISIBLE : View.GONE);
        box.setChecked(checked);
    }

    /** Draws node into the row; a null node or a placeholder resets the row. */
    public void bindData(Context context, FileNode node, boolean selecting, boolean selected) {
    }

    public final void bindItem(Context context, FileNode node, boolean selecting, boolean selected) {
        this.bindData(context, node, selecting, selected);
    }

    public void onViewRecycled() {
    }

    public void onViewDetached() {
    }

    /** On TV the rows take the focus the remote moves. */
    public void enableTvFocus() {
        this.itemView.setFocusable(true);
        this.itemView.setFocusableInTouchMode(false);
    }

    public void disableTvFocus() {
        this.itemView.setFocusable(false);
    }
}
