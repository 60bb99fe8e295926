package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.List;

/**
 * Static helpers shared across the app: the storage-access intents (the document-tree picker that
 * grants write access to a removable volume), view lookup for the hand-written bindings, and a few
 * small number and thread-context helpers.
 */
public final class IntentFactory {

    /** Returned by updateThreadContext when the context holds no thread-context element. */
    public static final Object NO_THREAD_ELEMENTS = new Object();

    /**
     * The document-tree picker used to obtain write access to a volume. On API 26+ it opens at the
     * first removable volume when there is one.
     */
    public static Intent createOpenDocumentTreeIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= 26) {
            String volumeId = removableVolumeId();
            if (volumeId != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                        DocumentsContract.buildRootUri("com.android.externalstorage.documents", volumeId));
            }
        }
        return intent;
    }

    /** Intent asking for access to a protected path (a paste that was refused). */
    public static Intent createAccessIntent() {
        return createOpenDocumentTreeIntent();
    }

    /** Intent asking for access to the root of a volume (an extract target that was refused). */
    public static Intent createRootIntent() {
        return createOpenDocumentTreeIntent();
    }

    /** Intent asking for access where a create was refused. */
    public static Intent createIntent() {
        return createOpenDocumentTreeIntent();
    }

    /** Intent asking for access where a delete was refused. */
    public static Intent create() {
        return createOpenDocumentTreeIntent();
    }

    /** Intent launched for request code 2, whose result is the granted tree. */
    public static Intent createAuthIntent() {
        return createOpenDocumentTreeIntent();
    }

    /** The picker again, opened at the SD card root, after a tree that was not a volume root. */
    public static Intent getSdCardRoot() {
        return createOpenDocumentTreeIntent();
    }

    /**
     * Volume id of a tree URI that is the root of a removable volume ("1234-ABCD:"), or null for a
     * null URI, a sub-folder, the primary storage or a URI that is no tree.
     */
    public static String getVolumeId(Uri treeUri) {
        if (treeUri == null) {
            return null;
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (Exception e) {
            return null;
        }
        if (documentId == null) {
            return null;
        }
        int colon = documentId.indexOf(':');
        String volume = colon < 0 ? documentId : documentId.substring(0, colon);
        String path = colon < 0 ? "" : documentId.substring(colon + 1);
        if (volume.isEmpty() || "primary".equalsIgnoreCase(volume) || !path.isEmpty()) {
            return null;
        }
        return volume;
    }

    /** The tree's document id ("ABCD-1234:") when it is the root of a removable volume, else null. */
    public static String toTreeUriString(Uri treeUri) {
        return getVolumeId(treeUri) == null ? null : DocumentsContract.getTreeDocumentId(treeUri);
    }

    private static String removableVolumeId() {
        try {
            Context context = FileManagerApplication.instance;
            if (context == null) {
                return null;
            }
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager == null) {
                return null;
            }
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            for (StorageVolume volume : volumes) {
                if (volume.isRemovable() && volume.getUuid() != null) {
                    return volume.getUuid();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Whether the app may read and write shared storage. */
    public static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Finds a view by id below root, not root itself, searching each direct child's subtree in
     * order. Null when root is no ViewGroup or nothing matches.
     */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Same lookup as findChildViewById, used by the home page bindings. */
    public static View findView(View root, int id) {
        return findChildViewById(root, id);
    }

    /** Attaches suppressed to primary unless they are the same throwable. */
    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        if (primary != suppressed) {
            primary.addSuppressed(suppressed);
        }
    }

    /** The long as an int; throws when it does not fit. */
    public static int checkedCast(long value) {
        int result = (int) value;
        if (result != value) {
            throw new IllegalArgumentException("Out of range: " + value);
        }
        return result;
    }

    /** Identity hash code in hex, as used in debug strings. */
    public static String hexHashCode(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /** Hash of the key's hashCode spread over the low bits (0 for null). */
    public static int smearedHash(Object key) {
        int hashCode = key == null ? 0 : key.hashCode();
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    /**
     * Last element reached by a progression from start towards end with the given non-zero step.
     */
    public static int lastElementOfProgression(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        int ma = a % c;
        if (ma < 0) {
            ma += c;
        }
        int mb = b % c;
        if (mb < 0) {
            mb += c;
        }
        int d = (ma - mb) % c;
        return d < 0 ? d + c : d;
    }

    /**
     * Installs the thread-context elements of context before a task runs on this thread and returns
     * the state to restore. The app defines no thread-context element type, so there is nothing to
     * install.
     */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return NO_THREAD_ELEMENTS;
    }

    /** Restores what updateThreadContext installed. */
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == NO_THREAD_ELEMENTS) {
            return;
        }
    }

    /** A thread-safe pool of at most size instances created by factory. */
    public static ResourcePool synchronizedPool(int size, TextHighlighter factory) {
        return new ResourcePool(size, factory);
    }
}
