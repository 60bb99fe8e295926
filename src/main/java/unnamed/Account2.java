/*
 * Each operation on a connected SMB disk share forwards to smbj's DiskShare and wraps what comes
 * back in the app's own types (DirectoryEntryInfo, FileAllInfo, OpenedFile, DiskEntry). Every call
 * catches smbj's SMBApiException and passes it through translate, so callers only meet
 * SmbStatusException with the failing path. Flag sets go through toSmbj, which maps the app's
 * enums onto smbj's by constant name. The entries returned by openFile and openDirectory carry
 * this share, and setFileInformation takes such an entry back to rename it by its file id.
 */
package unnamed;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileRenameInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.share.DiskShare;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * A connected disk share (smbj's DiskShare). Paths are share-relative with backslashes; the
 * disposition is 1-based (1 supersede, 2 open, 3 create, 4 open-if, 5 overwrite, 6 overwrite-if).
 * A status the server answers with comes out as SmbStatusException (FileNotFoundException404 for
 * a missing name).
 */
public final class Account2 extends ShareBase {
    /**
     * The share every operation here calls; the same object is also handed to ShareBase.
     */
    public final DiskShare disk;
    /** In its role as a notification's builder (MapBase.applyToBuilder): the platform Notification.Builder. */
    public Object platformBuilder;

    public Account2(DiskShare disk) {
        super(disk);
        this.disk = disk;
    }

    /** The directory's entries, "." and ".." included, as DirectoryEntryInfo. */
    public final ArrayList list(String path) {
        try {
            ArrayList out = new ArrayList();
            for (FileIdBothDirectoryInformation info : disk.list(path)) {
                out.add(new DirectoryEntryInfo(info));
            }
            return out;
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    public final FileAllInfo getFileInformation(String path) {
        try {
            return new FileAllInfo(disk.getFileInformation(path));
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    public final OpenedFile openFile(String path, Set accessMask, Set attributes, Set shareAccess, int disposition, Set createOptions) {
        try {
            // The disposition is turned into an array index: 2 selects values()[1]. A value below
            // 1 or past the last constant throws ArrayIndexOutOfBoundsException, which the catch
            // does not translate.
            return new OpenedFile(this, disk.openFile(path, toSmbj(accessMask, AccessMask.class), toSmbj(attributes, FileAttributes.class),
                    toSmbj(shareAccess, SMB2ShareAccess.class), SMB2CreateDisposition.values()[disposition - 1], toSmbj(createOptions, SMB2CreateOptions.class)));
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    public final DiskEntry openDirectory(String path, Set accessMask, Set attributes, Set shareAccess, int disposition, Set createOptions) {
        try {
            return new DiskEntry(this, disk.openDirectory(path, toSmbj(accessMask, AccessMask.class), toSmbj(attributes, FileAttributes.class),
                    toSmbj(shareAccess, SMB2ShareAccess.class), SMB2CreateDisposition.values()[disposition - 1], toSmbj(createOptions, SMB2CreateOptions.class)));
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    public final void removeFile(String path) {
        try {
            disk.rm(path);
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    public final void removeDirectory(String path, boolean recursive) {
        try {
            disk.rmdir(path, recursive);
        } catch (SMBApiException e) {
            throw translate(e, path);
        }
    }

    /** Renames the open entry fileId to info's share-relative path. */
    public final void setFileInformation(DiskEntry fileId, RenameInfo info) {
        try {
            // The root-directory field is 0L, so fileName alone names the target, and replace
            // decides whether an existing target may be overwritten.
            disk.setFileInformation(fileId.entry.getFileId(), new FileRenameInformation(info.replace, 0L, info.fileName));
        } catch (SMBApiException e) {
            // The target name is passed as the path, so an error reports the destination rather
            // than the entry being renamed.
            throw translate(e, info.fileName);
        }
    }

    /** Maps this app's flag enums onto smbj's enums of the same names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <E extends Enum<E>> Set<E> toSmbj(Set flags, Class<E> type) {
        // A null set gives an empty EnumSet, so null means no flags rather than failing.
        EnumSet<E> out = EnumSet.noneOf(type);
        if (flags != null) {
            for (Object flag : flags) {
                // Matching is by constant name. A name with no smbj constant makes Enum.valueOf
                // throw IllegalArgumentException, and an element that is not an enum throws
                // ClassCastException.
                out.add(Enum.valueOf(type, ((Enum) flag).name()));
            }
        }
        return out;
    }

    public static SmbStatusException translate(SMBApiException e, String path) {
        long status = e.getStatusCode();
        // Three not-found statuses, for a missing name, a missing path and no such file, become
        // FileNotFoundException404; every other status becomes a plain SmbStatusException.
        SmbStatusException out = status == SmbErrors.STATUS_OBJECT_NAME_NOT_FOUND || status == SmbErrors.STATUS_OBJECT_PATH_NOT_FOUND
                || status == SmbErrors.STATUS_NO_SUCH_FILE ? new FileNotFoundException404(status, path) : new SmbStatusException(status, path);
        // The smbj exception is kept as the cause, so its details stay in the stack trace.
        out.initCause(e);
        return out;
    }
}
