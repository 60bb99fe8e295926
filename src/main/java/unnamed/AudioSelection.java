/*
 * Bundles many unrelated small roles into one class: each constructor stores the objects one role
 * needs in the two untyped slots, primary and secondary, and records a role number in type. Each
 * method casts those slots back to the types it expects, so a method works only on an instance
 * built by the matching constructor and otherwise fails with a ClassCastException. The roles
 * include opening a directory on an SMB share, serializing event messages into a reused buffer,
 * passing window insets to a pager's children, parsing a transport stream program table, listing
 * and reading the files of one folder, dumping loader state and forwarding player calls to an
 * activity. listNames and readFileBytes share a per-thread name map, so a name can be read only
 * after listNames ran on the same thread and before clear.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.SectionReader;
import androidx.media3.extractor.ts.TsPayloadReader;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;

import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.digests.SHAKEDigest;

import com.jalsabex.filemanager.activities.MusicPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AudioSelection implements MetadataLoader, NamedFileSource, PlayerOptionListener, ArtworkLoader, SmbAction, SectionPayloadReader, androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * Role number set by each constructor; within the class only toString reads it, and it
     * describes a loader manager for 3 and falls back to the default otherwise.
     */
    public final int type;
    /**
     * First slot; its type depends on the constructor (a folder path, a byte stream, a Rect, a
     * scratch bit buffer, a lifecycle owner and so on).
     */
    public Object primary;
    /**
     * Second slot, paired with primary in the same way; most methods read their main collaborator
     * from here.
     */
    public Object secondary;

    /**
     * Folder role (type 10): primary is the folder path and secondary a fresh ThreadLocal that
     * listNames fills and clear empties.
     */
    public AudioSelection(String str) {
        this.type = 10;
        this.secondary = new ThreadLocal();
        this.primary = str;
    }

    @Override
    public void run() {
        // Needs the instance built with an SmbClient in secondary and an SmbUrl in primary.
        SmbClient client = (SmbClient) this.secondary;
        SmbUrl smbUrl = (SmbUrl) this.primary;
        SmbFile smbFile = client.toSmbFile(smbUrl);
        smbFile.checkPath();
        // The share handle is closed on every path: after success further down, or in the outer
        // catch, where a failure while closing is attached to the original error as suppressed.
        TreeHandle smbShare = smbFile.openShare();
        try {
            try {
                Account2 diskShare = smbShare.share;
                String windowsPath = SmbFile.toWindowsPath(smbFile.path);
                diskShare.getClass();
                // Open the directory on the share and release the handle right away
                diskShare.openDirectory(windowsPath, EnumSet.of(AccessMask.FILE_LIST_DIRECTORY, AccessMask.FILE_ADD_SUBDIRECTORY), EnumSet.of(FileAttribute.FILE_ATTRIBUTE_DIRECTORY), ShareAccess.ALL, 3, EnumSet.of(CreateOption.FILE_DIRECTORY_FILE)).close();
            } catch (RuntimeException th) {
                // A file-not-found failure leaves the share usable; any other runtime failure
                // marks the share invalid before the error is rethrown.
                if (!MiscUtils.isFileNotFound(th)) {
                    smbShare.invalidate();
                }
                throw th;
            }
        } catch (Throwable th) {
            try {
                smbShare.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        smbShare.close();
        // The cached attributes are dropped only after the directory was opened and the share
        // closed without error.
        smbFile.cachedAttributes = null;
    }

    /**
     * Record layout: a and b, each followed by a zero byte, then c and d as big-endian longs, then
     * the bytes of e. writeBytes keeps only the low byte of each char. All calls share one buffer,
     * which is reset here so that the output holds only this record. An IOException is rethrown
     * unchecked.
     */
    public byte[] serialize(EventMessage ef1Var) {
        // Works only on the stream-pair role from the int constructor with a value other than 13,
        // where secondary wraps primary; the reset is what keeps earlier records out of this one.
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.primary;
        byteArrayOutputStream.reset();
        try {
            DataOutputStream dataOutputStream = (DataOutputStream) this.secondary;
            // For example, scheme "ab", an empty value and 3 message bytes give 2 + 1 + 0 + 1 + 8
            // + 8 + 3 = 23 bytes.
            dataOutputStream.writeBytes(ef1Var.schemeIdUri);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeBytes(ef1Var.value);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeLong(ef1Var.durationMs);
            dataOutputStream.writeLong(ef1Var.id);
            dataOutputStream.write(ef1Var.messageData);
            dataOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // propagate always throws, wrapping the checked exception, so the null return is never
            // reached.
            Throwables.propagate(e);
            return null;
        }
    }

    /**
     * primary holds a mode string: "auto" is always active, "track" only with a non-null
     * TrackInfo2 in secondary that reports itself valid, and any other value, null included, is
     * inactive.
     */
    public boolean isActive() {
        String str = (String) this.primary;
        if ("auto".equals(str)) {
            return true;
        }
        if ("track".equals(str)) {
            TrackInfo2 trackInfo2 = (TrackInfo2) this.secondary;
            return trackInfo2 != null && trackInfo2.isValid();
        }
        return false;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        // Needs the pager role (type 16) with the ViewPager in secondary and a reusable Rect in
        // primary.
        ViewGroup pager = (androidx.viewpager.widget.ViewPager) this.secondary;
        // The pager applies the insets to itself first; only what it leaves is passed on to the
        // children.
        androidx.core.view.WindowInsetsCompat applied = androidx.core.view.ViewCompat.onApplyWindowInsets(view, insets);
        // When the insets are consumed, they are returned unchanged and no child sees them.
        if (applied.isConsumed()) {
            return applied;
        }
        // The same Rect is reused across calls; each call overwrites it with the insets the pager
        // left before the children lower it.
        Rect rect = (Rect) this.primary;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        // Dispatch the insets to every child and keep the smallest value of each side
        int childCount = pager.getChildCount();
        // Every child gets the same insets, not what an earlier child left. Example: a top inset
        // of 48 with children returning 48 and 0 ends with rect.top 0, so the result reports the
        // top as used.
        for (int i = 0; i < childCount; i++) {
            androidx.core.view.WindowInsetsCompat childInsets = androidx.core.view.ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // The builder class is chosen by API level, newest first; the library builder makes the
        // same choice inside.
        int sdk = Build.VERSION.SDK_INT;
        androidx.core.view.WindowInsetsCompat.Builder builder;
        if (sdk >= 36) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else if (sdk >= 35) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else if (sdk >= 34) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else if (sdk >= 31) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else if (sdk >= 30) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else if (sdk >= 29) {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        } else {
            builder = new androidx.core.view.WindowInsetsCompat.Builder(applied);
        }
        // Only the system window insets are replaced, by the per-side minimum; other inset types
        // in applied carry over through the builder.
        builder.setSystemWindowInsets(androidx.core.graphics.Insets.of(rect.left, rect.top, rect.right, rect.bottom));
        return builder.build();
    }

    @Override
    public void setOption(String str, boolean z) {
        // Needs an instance whose secondary is the MusicPlayerActivity; the option name and flag
        // are passed to the activity unchanged.
        MusicPlayerActivity activity = (MusicPlayerActivity) this.secondary;
        Object obj = MusicPlayerActivity.LOCK;
        activity.applyOption(str, z);
    }

    @Override
    public String resolveLabel(String str) {
        // The argument is ignored: the label is always that of the FileNode held in primary.
        MusicPlayerActivity activity = (MusicPlayerActivity) this.secondary;
        FileNode item = (FileNode) this.primary;
        Object obj = MusicPlayerActivity.LOCK;
        return activity.getLabel(item);
    }

    /** The metadata loader's calls are the player option calls under their other names. */
    @Override
    public String resolve(String path) {
        // The path makes no difference to the label, because resolveLabel ignores its argument.
        return resolveLabel(path);
    }

    @Override
    public void onResolved(String path, boolean switched) {
        setOption(path, switched);
    }

    // Reads a program association table and registers a section reader for each program map
    @Override
    public void consume(ParsableByteArray sectionData) {
        // Needs the instance built from a TsProgramTable (type 14), with the 4-byte scratch buffer
        // in primary.
        TsProgramTable extractor = (TsProgramTable) this.secondary;
        SparseArray readers = extractor.readers;
        ParsableBitArray scratch = (ParsableBitArray) this.primary;
        // Only a section whose first byte is 0 and whose next byte has its top bit set is parsed;
        // any other section is skipped without changing the readers.
        if (sectionData.readUnsignedByte() == 0 && (sectionData.readUnsignedByte() & 0x80) != 0) {
            // Skips the rest of the section header so the read position sits on the first 4-byte
            // program entry.
            sectionData.skipBytes(6);
            // Whole entries only: 12 bytes left give 3 entries, and with 13 the last byte is not
            // read.
            int programCount = sectionData.bytesLeft() / 4;
            for (int i = 0; i < programCount; i++) {
                sectionData.readBytes(scratch.data, 0, 4);
                scratch.setPosition(0);
                // Each entry holds a 16-bit program number, 3 bits that are skipped, and a 13-bit
                // PID; entries with program number 0 carry no program map and are passed over.
                int programNumber = scratch.readBits(16);
                scratch.skipBits(3);
                if (programNumber == 0) {
                    scratch.skipBits(13);
                } else {
                    int pid = scratch.readBits(13);
                    // A PID that already has a reader is left alone, so remainingPmts counts only
                    // newly added readers.
                    if (readers.get(pid) == null) {
                        readers.put(pid, new SectionReader(new TsProgramTable.PmtReader(extractor, pid)));
                        extractor.remainingPmts++;
                    }
                }
            }
            // Unless extractor.mode is 2 (HLS), the reader at PID 0 is removed once this table has been
            // read.
            if (extractor.mode != 2) {
                readers.remove(0);
            }
        }
    }

    /**
     * Nothing to set up: consume needs only the extractor and the scratch buffer given to the
     * constructor.
     */
    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput connector, TsPayloadReader.TrackIdGenerator generator) {
    }

    // Reads a listed file by its bare name; paths and files over 8 MiB are refused
    @Override
    public byte[] readFileBytes(String str) {
        try {
            // Only bare names are accepted: empty names, the dot entries and names holding a
            // slash, backslash or NUL character get null before any lookup.
            if (TextUtils.isEmpty(str) || ".".equals(str) || "..".equals(str) || str.indexOf('/') >= 0 || str.indexOf('\\') >= 0 || str.indexOf(0) >= 0) {
                return null;
            }
            // The map is the one the last listNames stored on this thread; without it, or for a
            // name it does not hold, the result is null.
            Map map2 = (Map) ((ThreadLocal) this.secondary).get();
            FileNode item = map2 == null ? null : (FileNode) map2.get(str);
            if (item == null) {
                return null;
            }
            try {
                long size = item.size;
                // Directories, empty files and files whose listed size is over the limit are
                // refused before the file is opened.
                if (item.isDirectory() || size <= 0 || size > 8388608) {
                    return null;
                }
                InputStream open = item.openInput();
                byte[] result;
                try {
                    // The starting capacity is the listed size capped at 64 KiB; for example a
                    // 1000-byte file starts at 1000.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) Math.min(size, 65536));
                    try {
                        byte[] bArr = new byte[65536];
                        int i = 0;
                        while (true) {
                            int read = open.read(bArr);
                            if (read == -1) {
                                result = byteArrayOutputStream.toByteArray();
                                break;
                            }
                            // The running total is checked against the same limit as the listed
                            // size, so a stream longer than its listing stops at the limit and
                            // yields null, not partial data.
                            i += read;
                            if (i > 8388608) {
                                result = null;
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                    } catch (Throwable th) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    byteArrayOutputStream.close();
                } catch (Throwable th3) {
                    if (open != null) {
                        try {
                            open.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                    }
                    throw th3;
                }
                open.close();
                return result;
            } catch (IOException e) {
                // IOExceptions pass through as they are and any other exception is wrapped in one;
                // the outer catch rethrows either without it being declared.
                throw e;
            } catch (Exception e3) {
                throw new IOException(e3);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isAvailable(String str) {
        // True only when both the argument and the folder path in primary are non-empty.
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty((String) this.primary);
    }

    @Override
    public ArrayList listNames() {
        try {
            ArrayList arrayList = new ArrayList();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            List<FileNode> list;
            try {
                // A null child list is read as an empty folder; an exception while listing
                // surfaces as an IOException.
                List listChildren = FileNode.fromPath((String) this.primary).listChildren(true);
                list = listChildren != null ? listChildren : new ArrayList();
            } catch (Exception e) {
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
            for (FileNode item2 : list) {
                if (item2 != null) {
                    try {
                        // Only files with a non-empty name are kept; an entry that throws while
                        // being checked is skipped.
                        if (!item2.isDirectory() && !TextUtils.isEmpty(item2.getName2())) {
                            // The returned list keeps duplicate names in listing order, while the
                            // map keeps the first node for each name, so two entries named "a.mp3"
                            // both appear but readFileBytes reads the first.
                            arrayList.add(item2.getName2());
                            if (!linkedHashMap.containsKey(item2.getName2())) {
                                linkedHashMap.put(item2.getName2(), item2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Remembered per thread so readFileBytes can look files up by name
            ((ThreadLocal) this.secondary).set(linkedHashMap);
            // Each call replaces this thread's map, so readFileBytes sees only the latest listing.
            return arrayList;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Drops this thread's map; readFileBytes then returns null until listNames runs again on this
     * thread.
     */
    @Override
    public void clear() {
        ((ThreadLocal) this.secondary).remove();
    }

    /**
     * Needs the loader role (type 3), with a LoaderViewModel in secondary; nothing is printed when
     * it holds no loaders. Lines use str as the prefix for each entry, str plus four spaces for
     * its fields and two more spaces for loader and callback details.
     */
    public void dump(String str, PrintWriter printWriter) {
        if (((LoaderViewModel) this.secondary).c.size() > 0) {
            printWriter.print(str);
            printWriter.println("Loaders:");
            String concat = str.concat("    ");
            int i = 0;
            while (true) {
                SparseArrayCompat ws4Var = ((LoaderViewModel) this.secondary).c;
                if (i < ws4Var.size()) {
                    LoaderViewModel.Info fo2Var = (LoaderViewModel.Info) ws4Var.valueAt(i);
                    printWriter.print(str);
                    printWriter.print("  #");
                    printWriter.print(((LoaderViewModel) this.secondary).c.keyAt(i));
                    printWriter.print(": ");
                    printWriter.println(fo2Var.toString());
                    printWriter.print(concat);
                    printWriter.print("mId=");
                    // The id is always printed as 0 and the arguments as null; neither is read
                    // from the loader.
                    printWriter.print(0);
                    printWriter.print(" mArgs=");
                    printWriter.println((Object) null);
                    printWriter.print(concat);
                    printWriter.print("mLoader=");
                    printWriter.println(fo2Var.l);
                    LoaderViewModel.TaskLoader ov5Var = fo2Var.l;
                    String loaderPrefix = concat.concat("  ");
                    ov5Var.getClass();
                    printWriter.print(loaderPrefix);
                    printWriter.print("mId=");
                    printWriter.print(0);
                    printWriter.print(" mListener=");
                    printWriter.println(ov5Var.a);
                    // These flag lines are printed only when one of their flags is set, so an idle
                    // loader prints just its listener.
                    if (ov5Var.b || ov5Var.e) {
                        printWriter.print(loaderPrefix);
                        printWriter.print("mStarted=");
                        printWriter.print(ov5Var.b);
                        printWriter.print(" mContentChanged=");
                        printWriter.print(ov5Var.e);
                        printWriter.print(" mProcessingChange=");
                        printWriter.println(false);
                    }
                    if (ov5Var.c || ov5Var.d) {
                        printWriter.print(loaderPrefix);
                        printWriter.print("mAbandoned=");
                        printWriter.print(ov5Var.c);
                        printWriter.print(" mReset=");
                        printWriter.println(ov5Var.d);
                    }
                    if (ov5Var.g != null) {
                        printWriter.print(loaderPrefix);
                        printWriter.print("mTask=");
                        printWriter.print(ov5Var.g);
                        printWriter.print(" waiting=");
                        ov5Var.g.getClass();
                        printWriter.println(false);
                    }
                    if (ov5Var.h != null) {
                        printWriter.print(loaderPrefix);
                        printWriter.print("mCancellingTask=");
                        printWriter.print(ov5Var.h);
                        printWriter.print(" waiting=");
                        ov5Var.h.getClass();
                        printWriter.println(false);
                    }
                    if (fo2Var.n != null) {
                        printWriter.print(concat);
                        printWriter.print("mCallbacks=");
                        printWriter.println(fo2Var.n);
                        LoaderViewModel.Observer go2Var = fo2Var.n;
                        String callbacksPrefix = concat.concat("  ");
                        go2Var.getClass();
                        printWriter.print(callbacksPrefix);
                        printWriter.print("mDeliveredData=");
                        printWriter.println(go2Var.e);
                    }
                    printWriter.print(concat);
                    printWriter.print("mData=");
                    LoaderViewModel.TaskLoader ov5Var2 = fo2Var.l;
                    Object obj = fo2Var.e;
                    // The NOT_SET marker is printed as null, so an entry with no data shows the
                    // same as one holding null.
                    if (obj == LoaderViewModel.Info.NOT_SET) {
                        obj = null;
                    }
                    ov5Var2.getClass();
                    StringBuilder sb = new StringBuilder(64);
                    if (obj == null) {
                        sb.append("null");
                    } else {
                        // Data is shown as its class's simple name plus the identity hash of that
                        // class, not of the data object.
                        Class<?> cls = obj.getClass();
                        sb.append(cls.getSimpleName());
                        sb.append("{");
                        sb.append(Integer.toHexString(System.identityHashCode(cls)));
                        sb.append("}");
                    }
                    printWriter.println(sb.toString());
                    printWriter.print(concat);
                    printWriter.print("mStarted=");
                    // Started means the counter c is above zero.
                    printWriter.println(fo2Var.c > 0);
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Stores its first argument in primary and its second in secondary; the boolean is not read.
     */
    public AudioSelection(Object obj, Object obj2, int i, boolean z) {
        this.type = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Gives a folder-role instance for the parent folder of a StateHolder node; other nodes, an
     * empty parent path or an exception while reading it give null.
     */
    public static AudioSelection fromStateHolder(FileNode yo) {
        if (!(yo instanceof StateHolder)) {
            return null;
        }
        try {
            String parentPath = yo.getParentPath();
            if (!TextUtils.isEmpty(parentPath)) {
                return new AudioSelection(parentPath);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The owner must also be a ViewModelStoreOwner, or the cast fails.
     */
    public static AudioSelection forOwner(LifecycleOwner owner) {
        return new AudioSelection(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 3:
                StringBuilder sb = new StringBuilder(128);
                sb.append("LoaderManager{");
                sb.append(Integer.toHexString(System.identityHashCode(this)));
                sb.append(" in ");
                // Example result: "LoaderManager{1a2b3c in PlayerActivity{4d5e6f}}", where both
                // hex values are identity hashes and differ between runs.
                Class<?> ownerClass = ((LifecycleOwner) this.primary).getClass();
                sb.append(ownerClass.getSimpleName());
                sb.append("{");
                sb.append(Integer.toHexString(System.identityHashCode(ownerClass)));
                sb.append("}}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Unlike the four-argument form, the first argument goes to secondary and the second to
     * primary.
     */
    public AudioSelection(Object obj, Object obj2, int i) {
        this.type = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    public AudioSelection(androidx.viewpager.widget.ViewPager pager) {
        this.type = 16;
        this.secondary = pager;
        this.primary = new Rect();
    }

    /**
     * Sets only the role number; both slots stay null.
     */
    public AudioSelection(int i, boolean z) {
        this.type = i;
    }

    /**
     * ViewModelProvider returns the same LoaderViewModel for the same store, so every instance
     * built for one owner shares its loaders.
     */
    public AudioSelection(LifecycleOwner owner, ViewModelStore store) {
        this.type = 3;
        this.primary = owner;
        store.getClass();
        CreationExtras extras = CreationExtras.Empty.INSTANCE;
        ViewModelProvider.Factory factory = LoaderViewModel.FACTORY;
        this.secondary = (LoaderViewModel) new ViewModelProvider(store, factory, extras).get(LoaderViewModel.class);
    }

    /**
     * Only the fragment (primary) and the frame layout (secondary) are kept.
     */
    public AudioSelection(androidx.viewpager2.adapter.a adapter, androidx.fragment.app.Fragment nVar, FrameLayout frameLayout) {
        this.type = 2;
        this.primary = nVar;
        this.secondary = frameLayout;
    }

    /**
     * The dialog is created only when the activity is still alive; otherwise primary stays null.
     */
    public AudioSelection(Activity activity, String str) {
        this.type = 8;
        this.secondary = activity;
        if (ActivityUtils.isAlive(activity)) {
            this.primary = new PasteErrorDialog(activity, str);
        }
    }

    /**
     * Both animation constructors use type 1 and fill only one slot: a view Animation in primary
     * here, an AnimatorSet in secondary in the other.
     */
    public AudioSelection(final Animation animation) {
        this.type = 1;
        this.primary = animation;
        this.secondary = null;
    }

    public AudioSelection(Animator animator) {
        this.type = 1;
        this.primary = null;
        AnimatorSet animatorSet = new AnimatorSet();
        this.secondary = animatorSet;
        animatorSet.play(animator);
    }

    /**
     * ImmutableList.copyOf takes a snapshot of the collection and throws on null elements; the int
     * array is kept as given.
     */
    public AudioSelection(Collection y, int[] iArr) {
        this.type = 6;
        this.primary = ImmutableList.copyOf(y);
        this.secondary = iArr;
    }

    /**
     * The 4-byte scratch buffer holds one table entry at a time in consume.
     */
    public AudioSelection(TsProgramTable extractor) {
        this.type = 14;
        this.secondary = extractor;
        this.primary = new ParsableBitArray(new byte[4], 4);
    }

    /**
     * 13 builds the digest pair; any other value builds the stream pair serialize uses, with
     * secondary writing into primary.
     */
    public AudioSelection(int i) {
        this.type = i;
        switch (i) {
            case 13:
                // A SHAKE128/SHAKE256 pair, the symmetric primitives of a post-quantum engine; 0 is the
                // first CryptoServicePurpose.
                this.primary = new SHAKEDigest(128, CryptoServicePurpose.AGREEMENT);
                this.secondary = new SHAKEDigest(256);
                return;
            default:
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.primary = stream;
                this.secondary = new DataOutputStream(stream);
                return;
        }
    }

    // Rethrows a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave a method that does not declare
        // it; the RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
