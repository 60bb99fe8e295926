/*
 * Wraps a file as an entry in a recent-files list and binds it to a RecentFileViewHolder: icon or
 * thumbnail, modified date and time, parent folder name, size, and a selection radio button shown
 * only in edit mode. It is also the click listener for the parent-folder views, and opens that
 * folder through the host's browser session. bindItem finds the host MainActivity and stores its
 * session and selection controller, so onClick acts only after an earlier bind has stored a
 * session. Most lookups sit in try/catch blocks, so one failing part leaves the rest of the row
 * bound.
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
import java.util.Locale;

/**
 * Represents a FileNode for a Recent Item (Wrapper).
 */
public final class RecentFileItem2 extends LocalFileNode {

    public Context context;
    public ActivityHandler hostSession;
    public ListSelectionController recentFileManager;
    /**
     * When positive, replaces the file's own modified time in getModifiedTime; zero or a negative
     * value falls back to it.
     */
    public long overrideTimestamp;

    public RecentFileItem2(final File file) {
        super(file);
    }

    @Override
    public final long getModifiedTime() {
        return this.overrideTimestamp > 0 ? this.overrideTimestamp : this.modifiedTime;
    }

    /**
     * Bind the item to the appropriate View.
     *
     * @param holder View to bind
     */
    public final void bindItem(final ViewHolder holder,
                               final PhoneHomeFragment hostFragment) {
        // Other holder types and a missing item view are left untouched.
        if (!(holder instanceof RecentFileViewHolder) || holder.itemView == null) {
            return;
        }


        final RecentFileViewHolder viewHolder = (RecentFileViewHolder) holder;

        final RadioButton checkBox = viewHolder.O;

        final ImageView comeFromIcon = viewHolder.K;

        final TextView comeFromText = viewHolder.J;

        // Set the context.
        Context hostContext = this.context;
        // Prefers a MainActivity context stored earlier, else the item view's context; only a
        // MainActivity is stored, together with its browser and list model, which onClick and the
        // selection lookup need.
        if (!(hostContext instanceof MainActivity)) {
            hostContext = holder.itemView.getContext();
        }
        if (hostContext instanceof MainActivity) {
            this.context = hostContext;
            try {
                this.hostSession =
                        ((MainActivity) hostContext).browser;
                this.recentFileManager =
                        ((MainActivity) hostContext).fileListModel;
            } catch (Exception ignored) {
            }
        }

        // Set onClickListener.
        if (comeFromText != null) {
            comeFromText.setOnClickListener(this);
        }
        if (comeFromIcon != null) {
            comeFromIcon.setOnClickListener(this);
        }
        // All four parent-folder views route to onClick, which acts only on their ids.
        View comeFromContainer = viewHolder.L;
        if (comeFromContainer != null) {
            comeFromContainer.setOnClickListener(this);
        }
        View comeFromHitArea = viewHolder.M;
        if (comeFromHitArea != null) {
            comeFromHitArea.setOnClickListener(this);
        }
        final View rootContainer = viewHolder.N;
        if (rootContainer != null) {
            // This container is set invisible on every bind.
            rootContainer.setVisibility(View.INVISIBLE);
        }
        //繪製檔案類別icon及縮圖
        try {
            // The handler wraps the holder; any failure while loading the image is swallowed.
            GeneralUtils.bindImageWithFallback(this.context,
                    this,
                    viewHolder.E,
                    viewHolder.F,
                    true,
                    true,
                    new DelegatingHandler(11, viewHolder));
        } catch (Exception ignored) {
        }
        Long modifiedTime = null;
        try {
            // A failure leaves modifiedTime null, which blanks both the date and the time text.
            modifiedTime = getModifiedTime();
        } catch (Exception ignored) {
        }
        final TextView timeOnlyTextView = viewHolder.H;
        final TextView dateTextView = viewHolder.G;
        if (dateTextView != null) {
            String dateText =
                    modifiedTime == null ? "" : FileUtils.formatDate(modifiedTime);
            dateTextView.setText(dateText);
        }
        if (timeOnlyTextView != null) {
            String timeOnlyText =
                    modifiedTime == null ? "" : new SimpleDateFormat("H:mm", Locale.getDefault()).format(new Date(modifiedTime));
            timeOnlyTextView.setText(timeOnlyText);

        }
        //顯示檔案來自哪個資料夾
        String parentPath = null;
        try {
            parentPath = this.parentPath;
        } catch (Exception ignored) {
        }
        if (comeFromText != null) {
            String folderName = "";
            if (!TextUtils.isEmpty(parentPath)) {
                // Trailing slashes are stripped so getName yields the last segment, for example
                // /storage/Music gives Music; if that name is still empty, the stripped path
                // itself is shown.
                parentPath = FileUtils.stripTrailingSlashes(parentPath);
                folderName = new File(parentPath).getName();
                if (TextUtils.isEmpty(folderName)) {
                    folderName = parentPath;
                }
            }
            comeFromText.setText(folderName);
        }
        if (comeFromIcon != null) {
            comeFromIcon.setVisibility(View.VISIBLE);
        }
        //顯示檔案大小
        TextView sizeTextView = viewHolder.I;
        if (sizeTextView != null) {
            long sizeLong = this.size;
            String sizeTextStr = FileUtils.formatSizeAuto(sizeLong);
            sizeTextView.setText(sizeTextStr);
        }

        boolean editModeActive = false;
        if (hostFragment != null) {
            try {
                editModeActive = hostFragment.isActive();
            } catch (Exception ignored) {
            }
        }
        // The radio button is shown only while the host fragment reports isActive; it is gone
        // otherwise, and also when there is no fragment.
        int checkBoxVisibility = (editModeActive ? View.VISIBLE : View.GONE);
        if (checkBox != null) {
            checkBox.setVisibility(
                    checkBoxVisibility);
        }

        boolean isSelected = false;
        try {
            if (this.recentFileManager != null) {
                // Selection is looked up by the item's index in a copy of the controller's items;
                // any exception leaves it unchecked.
                isSelected =
                        this.recentFileManager.isSelected(ListSelectionController.indexOfItem(this.recentFileManager.copyItems(), this));
            }
        } catch (Exception ignored) {
        }
        if (checkBox != null) {
            if (isSelected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public final boolean equals(final Object object) {
        // Other types defer to the superclass's equals; two items are equal only if the superclass
        // agrees and both resolve to the same path, which is the file's absolute path when a file
        // is set, else the stored path.
        if (!(object instanceof RecentFileItem2)) {
            return super.equals(object);
        }
        if (this == object) {
            return true;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        final RecentFileItem2 item = (RecentFileItem2) object;
        String path = this.file == null ? this.path : this.file.getAbsolutePath();
        String anotherPath = item.file == null ? item.path : item.file.getAbsolutePath();
        return path == null ? anotherPath == null : path.equals(anotherPath);
    }

    /**
     * Binds the item without a host fragment.
     *
     * @param holder View to bind
     */
    @Override
    public final void setSortOrder(final ViewHolder holder) {
        // Binding without a fragment always hides the radio button.
        bindItem(holder, null);
    }

    @Override
    public final int getPermissions() {
        return 5;
    }

    @Override
    public final void onClick(View v) {
        // Reacts only to the four parent-folder views; any other view is ignored.
        if (v != null && (v.getId() == R.id.home_recent_file_come_from || v.getId() == R.id.home_recent_file_come_from_icon || v.getId() == R.id.home_recent_file_come_from_container || v.getId() == R.id.home_recent_file_come_from_hit_area)) {
            String parentPath = null;

            try {
                parentPath = this.parentPath;
            } catch (Exception ignored) {
            }

            // Needs a parent path and a session stored by an earlier bind; without either, the
            // click does nothing.
            if (TextUtils.isEmpty(parentPath)) {
                return;
            }

            if (this.hostSession == null) {
                return;
            }

            Context clickContext = v.getContext();
            // Falls back to the stored context when the clicked view's context yields no activity.
            Activity activity = ActivityUtils.getActivity(clickContext);
            if (activity == null) {
                activity = ActivityUtils.getActivity(this.context);
            }
            FileNode fileNode;
            try {
                fileNode = FileNode.fromPath(parentPath);
            } catch (Exception e) {
                fileNode = null;
            }
            if (ActivityUtils.isAlive(activity) && fileNode != null) {
                final Activity finalActivity = activity;
                try {
                    // Posts a UsageEvent and then opens the folder; if either step throws, the
                    // exception message, or a folder-gone string when the message is empty, is
                    // shown in a short toast.
                    RxBus.getInstance()
                            .post(new UsageEvent());
                    fileNode.openNode(finalActivity, this.hostSession);
                } catch (Exception e) {
                    String message = TextUtils.isEmpty(e.getMessage()) ? ResourceHelper.getStringRes(R.string.error_folder_gone) : e.getMessage();
                    try {
                        Toast.makeText(clickContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
