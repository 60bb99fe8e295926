/*
 * Backs the settings list of a PlayerControlView. Each row's title, optional subtitle and optional
 * icon come from parallel arrays indexed by position, and the row count is titles.length. Rows the
 * player cannot serve are collapsed to zero size rather than removed, so positions and ids (the
 * position itself) stay stable.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.app.R;

public final class SettingsListAdapter extends BaseRecyclerAdapter {
    public final PlayerControlView fragment;
    public final Drawable[] icons;
    public final String[] subtitles;
    public final String[] titles;

    public SettingsListAdapter(PlayerControlView playerControlView, String[] strArr, Drawable[] drawableArr) {
        super();
        this.fragment = playerControlView;
        this.titles = strArr;
        // Subtitles start all null, so every subtitle view is hidden on bind until an entry is
        // filled in. The icons array is indexed by the same positions and needs at least
        // titles.length entries.
        this.subtitles = new String[strArr.length];
        this.icons = drawableArr;
    }

    @Override
    public final int getItemCount() {
        return this.titles.length;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        SettingsViewHolder settingsViewHolder = (SettingsViewHolder) viewHolder;
        if (isItemEnabled(i)) {
            // Enabled rows get full width and wrapped height (-1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT). Disabled rows get a 0 by 0 size, so they take no space.
            settingsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        } else {
            settingsViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        settingsViewHolder.titleView.setText(this.titles[i]);
        String str = this.subtitles[i];
        TextView textView = settingsViewHolder.subtitleView;
        if (str == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(str);
        }
        Drawable drawable = this.icons[i];
        ImageView imageView = settingsViewHolder.iconView;
        if (drawable == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PlayerControlView playerControlView = this.fragment;
        View view = LayoutInflater.from(playerControlView.getContext()).inflate(R.layout.exo_styled_settings_list_item, viewGroup, false);
        return new SettingsViewHolder(playerControlView, view);
    }

    public final boolean isItemEnabled(int i) {
        PlayerControlView playerControlView = this.fragment;
        Player playerControl = playerControlView.player;
        // With no player every row is disabled. Row 0 follows command 13, row 1 needs both 30 and
        // 29, and any other row is enabled.
        if (playerControl != null) {
            if (i == 0) {
                return playerControl.isCommandAvailable(13);
            }
            if (i != 1 || playerControl.isCommandAvailable(30) && playerControlView.player.isCommandAvailable(29)) {
                return true;
            }
        }
        return false;
    }
}
