package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * Row of a group header in the network list (layout phone_smb_group_layout): title, an arrow that
 * shows whether the group is expanded, and for the first group a refresh action. Clicking the row
 * expands or collapses the group.
 */
public final class GroupHeaderHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final View arrowView;
    public final View actionView;

    public GroupHeaderHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.smb_group_title);
        this.arrowView = view.findViewById(R.id.smb_group_arrow);
        this.actionView = view.findViewById(R.id.smb_group_action);
    }

    public final void bind(Context context, HeaderItem header, boolean expanded,
                           GroupActionListener toggleListener, RootActionListener actionListener) {
        if (titleView != null) {
            titleView.setText(header.getTitle(context));
        }
        if (expanded) {
            expand();
        } else {
            collapse();
        }
        itemView.setOnClickListener(toggleListener == null ? null : v -> toggleListener.onOptionToggled(header));
        if (actionView != null) {
            actionView.setOnClickListener(actionListener == null ? null : v -> actionListener.onDetachView());
        }
    }

    public final void showAction(boolean show) {
        if (actionView != null) {
            actionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void expand() {
        if (arrowView != null) {
            arrowView.setRotation(0f);
        }
    }

    public final void collapse() {
        if (arrowView != null) {
            arrowView.setRotation(-90f);
        }
    }
}
