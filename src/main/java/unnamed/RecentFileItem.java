/*
 * Adapts a file node into a row of the recent-files list. Most getters defer to the wrapped node
 * and fall back to fields copied in the constructor when the node is null or throws, so a vanished
 * file does not break binding. bindView fills a RecentFileViewHolder, takes the browser and
 * selection model from a MainActivity context, and registers this item as the click listener.
 * onClick then opens the parent folder, rebuilding an SMB node with the source's credentials where
 * needed.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RecentFileItem extends BaseFileItem {
    public final FileNode delegate;

    public final long modifiedTime;
    public Context context;
    public ActivityHandler fileListener;
    public ListSelectionController selectionManager;

    public RecentFileItem(Context context, FileNode node, long modifiedAtMs) {
        this.context = context;
        this.delegate = node;
        // Negative times clamp to 0, and getTimestamp treats 0 as unset.
        this.modifiedTime = Math.max(0L, modifiedAtMs);

        this.autoClose = false;
        this.fileType = node.fileType;
        this.typeName = node.typeName;
        this.iconRes = node.iconRes;
        this.thumbRes = node.thumbRes;
        // Reading an unreadable node can throw; the fields then keep their defaults, and the
        // getters below still prefer the live node.
        try {
            this.path = node.getPath();
            this.name = node.getName();
            this.directory = node.isDirectory();
            this.size = node.size;
        } catch (Exception ignored) {
        }
    }

    public static RecentFileItem create(Context ctx, FileNode node, long modifiedAtMs) {
        // Returns null without a context, so callers must handle a missing item.
        return ctx != null ? new RecentFileItem(ctx, node, modifiedAtMs) : null;
    }

    @Override
    public boolean isExists() {
        try {
            // A null delegate or any exception counts as not existing.
            return delegate != null && delegate.isExists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        try {
            return delegate != null ? delegate.getName() : name;
        } catch (Exception e) {
            return name;
        }
    }

    @Override
    public String getParentPath() {
        try {
            return delegate != null ? delegate.getParentPath() : parentPath;
        } catch (Exception e) {
            return parentPath;
        }
    }

    @Override
    public String getPath() {
        try {
            return delegate != null ? delegate.getPath() : path;
        } catch (Exception e) {
            return path;
        }
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public boolean isDirectory() {
        try {
            // A null delegate yields false rather than the copied flag; only an exception falls
            // back to directory.
            return delegate != null && delegate.isDirectory();
        } catch (Exception e) {
            return directory;
        }
    }

    @Override
    public long getTimestamp() {
        // A positive time given at construction wins; otherwise the inherited super.modifiedTime
        // is used, as happens after a negative input was clamped to 0.
        return modifiedTime > 0L ? modifiedTime : super.modifiedTime;
    }

    @Override
    public List listFiles(boolean showHidden) {
        // With no node wrapped, returns null rather than an empty list.
        if (delegate != null) {
            return delegate.listChildren(showHidden);
        }
        return null;
    }

    @Override
    public void open(Activity activity, ActivityHandler handler) {
        if (delegate != null) {
            delegate.openNode(activity, handler);
            return;
        }
        super.open(activity, handler);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // Binding without a host fragment keeps the selection radio hidden.
        bindView(viewHolder, null);
    }

    public void bindView(ViewHolder viewHolder, PhoneHomeFragment hostFragment) {
        if (!(viewHolder instanceof RecentFileViewHolder)) {
            return;
        }
        View itemView = viewHolder.itemView;
        if (itemView == null) {
            return;
        }

        RecentFileViewHolder holder = (RecentFileViewHolder) viewHolder;
        TextView nameView = holder.nameText;
        RadioButton selectionRadio = holder.radioButton;
        TextView dateView = holder.dateText;
        TextView timeView = holder.timeText;
        TextView sizeView = holder.sizeText;
        ImageView optionView = holder.moreButton;

        // A stored MainActivity context is kept, otherwise the view's context is tried. Only a
        // MainActivity supplies the listener and selection model, so an item bound elsewhere keeps
        // whatever it had before.
        Context hostContext = context instanceof MainActivity ? context : itemView.getContext();
        if (hostContext instanceof MainActivity) {
            this.context = hostContext;
            try {
                MainActivity activity = (MainActivity) hostContext;
                fileListener = activity.browser;
                selectionManager = activity.fileListModel;
            } catch (Exception ignored) {
            }
        }

        // This item listens for clicks on the name, option and action views; onClick filters them
        // by view id.
        if (nameView != null) {
            nameView.setOnClickListener(this);
        }
        if (optionView != null) {
            optionView.setOnClickListener(this);
        }
        if (holder.leftAction != null) {
            holder.leftAction.setOnClickListener(this);
        }
        if (holder.rightAction != null) {
            holder.rightAction.setOnClickListener(this);
        }

        try {
            // The wrapped node is passed when present, so the image comes from the real file;
            // binding failures are ignored.
            GeneralUtils.bindImageWithFallback(
                    context,
                    delegate != null ? delegate : this,
                    holder.thumbnail,
                    holder.fallbackText,
                    true,
                    true,
                    null
            );
        } catch (Exception ignored) {
        }

        if (holder.divider != null) {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        if (dateView != null) {
            dateView.setText(FileUtils.formatDate(getTimestamp()));
        }
        if (timeView != null) {
            // Formats in the default locale with 24-hour H:mm, for example 9:05 or 21:05, using a
            // new formatter on each bind.
            timeView.setText(new SimpleDateFormat("H:mm", Locale.getDefault()).format(new Date(getTimestamp())));
        }

        if (nameView != null) {
            String pathValue;
            try {
                pathValue = getParentPath();
            } catch (Exception ignored) {
                pathValue = null;
            }
            // The name view shows the parent folder's last segment, not the file name. Trailing
            // slashes are stripped, then File.getName takes the last part, so /storage/Download/
            // becomes Download. If that part is empty, the stripped path itself is shown; a
            // missing parent shows an empty string.
            String displayName = TextUtils.isEmpty(pathValue) ? "" : FileUtils.stripTrailingSlashes(pathValue);
            String parsedName = new File(displayName).getName();
            if (!TextUtils.isEmpty(parsedName)) {
                displayName = parsedName;
            }
            nameView.setText(displayName);
        }

        if (optionView != null) {
            // Folders hide the option button and get an empty size text.
            optionView.setVisibility(isDirectory() ? View.GONE : View.VISIBLE);
        }
        if (sizeView != null) {
            if (isDirectory()) {
                sizeView.setText("");
            } else {
                sizeView.setText(FileUtils.formatSizeAuto(size));
            }
        }

        boolean selectionVisible = false;
        try {
            // The radio shows only while the host fragment reports it is active.
            selectionVisible = hostFragment != null && hostFragment.isActive();
        } catch (Exception ignored) {
        }
        if (selectionRadio != null) {
            selectionRadio.setVisibility(selectionVisible ? View.VISIBLE : View.GONE);
            boolean isSelected = false;
            try {
                // Selection is looked up by this item's index in a copy of the model's items; any
                // error leaves the radio unchecked.
                isSelected = selectionManager != null
                        && selectionManager.isSelected(ListSelectionController.indexOfItem(selectionManager.copyItems(), this));
            } catch (Exception ignored) {
            }
            selectionRadio.setChecked(isSelected);
        }
    }

    // Opens the folder the recent file came from.
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the four come-from views act; every other clicked view is ignored.
        if (v.getId() != R.id.home_recent_file_come_from
                && v.getId() != R.id.home_recent_file_come_from_icon
                && v.getId() != R.id.home_recent_file_come_from_container
                && v.getId() != R.id.home_recent_file_come_from_hit_area) {
            return;
        }

        String parentPath = null;
        try {
            parentPath = getParentPath();
        } catch (Exception ignored) {
        }
        // Nothing opens without a parent path, or without a file listener picked up from a
        // MainActivity during binding.
        if (TextUtils.isEmpty(parentPath) || fileListener == null) {
            return;
        }

        Context context = v.getContext();
        // The clicked view's activity is preferred, and the stored context is the fallback.
        Activity activity = ActivityUtils.findActivity(context);
        if (activity == null) {
            activity = ActivityUtils.findActivity(this.context);
        }

        FileNode targetNode = null;
        // SMB parents are rebuilt with the source's credentials, a trailing separator and the
        // folder's name; any other node is built from the path alone.
        if (delegate instanceof SmbFileNode) {
            try {
                String normalizedPath = parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator;
                String nodeName = FileUtils.getFileName(normalizedPath);
                targetNode = SmbFileNode.createNode(((SmbFileNode) delegate).getCredentialsOrDefault(), normalizedPath, nodeName);
            } catch (Exception ignored) {
            }
        } else {
            targetNode = FileNode.fromPath(parentPath);
        }

        if (!ActivityUtils.isActivityValid(activity) || targetNode == null) {
            return;
        }

        try {
            // A UsageEvent is posted on the bus before the folder opens.
            RxBus.getInstance().post(new UsageEvent());
            targetNode.openNode(activity, fileListener);
        } catch (Exception e) {
            // On failure, a toast shows the exception's message, or the folder-gone string when
            // the message is empty.
            String message = TextUtils.isEmpty(e.getMessage())
                    ? ResourceHelper.getStringRes(R.string.error_folder_gone)
                    : e.getMessage();
            try {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }
}
