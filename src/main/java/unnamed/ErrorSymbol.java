package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import java.io.InputStream;

/**
 * Multi-role helper chosen by {@link #kind}:
 * 10 reads the content of the file node in {@link #item} (ContentReader);
 * 11 creates view models of the classes in its InitializerEntry array;
 * 12 tells MainActivity that a shown folder's thumbnails are ready (FileUpdateListener);
 * 19 is a named marker object whose text is {@code <name>};
 * 22 is the "page back" accessibility command of a ViewPager2;
 * any kind holding a block cipher in {@link #item} encrypts blocks with it.
 */
public final class ErrorSymbol implements ContentReader, AccessibilityViewCommand, ViewModelProvider.Factory, FileUpdateListener {

    public final int kind;
    public final Object item;

    public ErrorSymbol(int kind) {
        this(kind, null);
    }

    public ErrorSymbol(int kind, Object item) {
        this.kind = kind;
        this.item = item;
    }

    /** Kind 10: size of the node's content. */
    @Override
    public long length() {
        return ((FileNode) item).size;
    }

    /** Kind 10: the node's content from the given offset. */
    @Override
    public InputStream openStream(long offset) {
        return ((FileNode) item).openStreamAt(offset);
    }

    /** Kind 11: a new instance of a registered view model class. */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        for (InitializerEntry entry : (InitializerEntry[]) item) {
            if (entry.clazz == modelClass) {
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create an instance of " + modelClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }

    /** Kind 12: the shown fragment redraws the folder when it is still MainActivity's current one. */
    @Override
    public void handleUpdate(FileNode node) {
        com.jalsabex.filemanager.activities.MainActivity activity = (com.jalsabex.filemanager.activities.MainActivity) item;
        if (activity.isCurrentFile(node)) {
            activity.notifyFragment(node);
        }
    }

    /** Kind 22: moves the pager one page back. */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ViewPager2 pager = (ViewPager2) view;
        if (pager.isUserInputEnabled()) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
        return true;
    }

    /** Encrypts or decrypts one block with the block cipher held in {@link #item}. */
    public int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        return ((org.bouncycastle.crypto.BlockCipher) item).processBlock(in, inOff, out, outOff);
    }

    @Override
    public String toString() {
        if (kind == 19) {
            return "<" + item + ">";
        }
        return super.toString();
    }
}
