package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalsabex.app.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the virtual entries shown beside real files: the network root, home cards, recent
 * files, category lists, plain URLs. They always exist, have no bytes of their own unless a
 * subclass supplies a stream, and cannot be written, renamed or deleted. Subclasses fill in the
 * hooks below; the file node operations are routed to them.
 */
public abstract class BaseFileItem extends FileNode {
    public boolean remote;
    public String url;
    public String displayName;
    public boolean sortable;
    /** False for entries that open as a folder. */
    public boolean isFile = true;
    public boolean focusable;
    public boolean loaded;
    public boolean showCheckbox = true;
    public boolean showSize = true;
    public boolean showDate = true;
    public boolean showCount = true;
    /** The same label, link and flags under the names the home entries use. */
    public String title;
    public String uri;
    public boolean contentVisible = true;
    public boolean draggable;
    public boolean showBadge;

    protected BaseFileItem() {
        this.exists = true;
        this.special = true;
    }

    @Override
    public int getMenuRes() {
        return this.getMenuResId();
    }

    /** Takes the name from displayName and the type, icon and folder flag from isFile. */
    public final void refreshState() {
        if (this.displayName != null) {
            this.name = this.displayName;
        }
        this.directory = !this.isFile;
        this.refreshType();
    }

    @Override
    public String getName() {
        if (this.displayName != null) {
            return this.displayName;
        }
        return this.title != null ? this.title : super.getName();
    }

    @Override
    public boolean isDirectory() {
        return this.directory || !this.isFile;
    }

    /** The row layout kind this entry uses in the lists. */
    public int getViewType() {
        return 0;
    }

    /** The context menu of this entry, 0 for none. */
    public int getMenuResId() {
        return 0;
    }

    /** How many grid columns the entry's row spans. */
    public int getSpanCount() {
        return 1;
    }

    public int getSortOrder() {
        return 0;
    }

    @Override
    public void openNode(Activity activity, ActivityHandler handler) {
        this.onOpen(activity, handler);
    }

    public void onOpen(Activity activity, ActivityHandler handler) {
        this.open(activity, handler);
    }

    public void open(Activity activity, ActivityHandler handler) {
        super.openNode(activity, handler);
    }

    @Override
    public List listChildren(boolean showHidden) {
        return this.getChildren(showHidden);
    }

    public List getChildren(boolean showHidden) {
        return this.listFiles(showHidden);
    }

    public List listFiles(boolean showHidden) {
        return this.loadItems(showHidden);
    }

    public List loadItems(boolean showHidden) {
        return new ArrayList();
    }

    @Override
    public void setSortOrder(ViewHolder holder) {
        this.bind(holder);
    }

    public void bind(ViewHolder holder) {
        this.bindViewHolder(holder);
    }

    public void bindViewHolder(ViewHolder holder) {
    }

    public long getTimestamp() {
        return this.getModifiedTime();
    }

    @Override
    public InputStream openInput() throws IOException {
        return this.openStream();
    }

    public InputStream openStream() throws IOException {
        throw new FileNotFoundException(this.path);
    }

    @Override
    public OutputStream openOutput() throws AccessException {
        throw unsupported();
    }

    @Override
    public void rename(String newName) throws AccessException {
        throw unsupported();
    }

    @Override
    public void createFile() throws AccessException {
        throw unsupported();
    }

    @Override
    public void createFolder() throws AccessException {
        throw unsupported();
    }

    @Override
    public void delete(CancelSignal cancelSignal, ProgressListener progressListener) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void performCopy(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection selection) throws AccessException {
        throw unsupported();
    }

    @Override
    public boolean copyInto(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection selection) {
        return false;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public int getPermissions() {
        return 0;
    }

    @Override
    public void setSize(long time) {
    }

    private static AccessException unsupported() {
        return new AccessException(ResourceHelper.getStringRes(R.string.error_option_not_surport));
    }
}
