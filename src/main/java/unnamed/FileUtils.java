/*
 * Static helpers for a file manager. They cover path strings (slashes, /sdcard aliases, parent and
 * name, extensions), checks on file nodes (hidden, image, symbolic link, entries of the recycle
 * directory, SMB), unique name generation, recursive deletion with cancellation, stream copying
 * with progress, size and date formatting, breadcrumb trails, and mapping between real paths and
 * side-navigation display paths, plus storage statistics. Most helpers accept null or empty input
 * and catch exceptions, returning false, null or the input instead of throwing. Prefix tests go
 * through normalizeTrailingSeparator so a sibling such as "/a/bc" never counts as inside "/a/b",
 * and resolveStoragePath makes /sdcard aliases compare equal to the real external storage path.
 */
package unnamed;

import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members; the class holds shared lookup tables and stateless helpers, so callers use
 * it without an instance.
 */
public abstract class FileUtils {
    /**
     * Block device names matched against the name column of /proc/partitions in
     * computeStorageStats to find the whole-device size.
     */
    public static final ArrayList blockDeviceNames = new ArrayList(Arrays.asList("mmcblk0", "rknand_user"));
    /**
     * Paths that computeStorageStats queries with StatFs when the root is a SystemRootFolder. The
     * second entry is the value StorageUtils.externalRoot held when this class was initialised.
     */
    public static final String[] systemStoragePaths;
    /**
     * Multi-part extensions that getFileExtension returns whole, so "a.tar.gz" yields "tar.gz"
     * rather than "gz". Matching is case-sensitive.
     */
    public static final String[] compressedExtensions;
    /**
     * Extensions that isImageFile accepts, compared ignoring case.
     */
    public static final String[] imageExtensions;
    /**
     * Maps an alias to a path prefix. toRealPath replaces the first matching prefix with its
     * alias. The static block creates it empty.
     */
    public static final HashMap pathAliases;

    static {
        new ArrayList(Arrays.asList("/storage/disk0", "/storage/disk1", "/storage/disk2", "/storage/disk3", "/storage/disk4", "/storage/disk5", "/storage/disk6", "/storage/disk7"));
        // The array keeps the string StorageUtils.externalRoot referenced at class load. A later
        // reassignment of that field does not change it.
        systemStoragePaths = new String[]{"/system", StorageUtils.externalRoot};
        pathAliases = new HashMap();
        imageExtensions = new String[]{"jpg", "jpeg", "png"};
        compressedExtensions = new String[]{"tar.gz", "tar.bz2", "tar.lzma"};
    }

    /**
     * Null input and any exception from the file API both give false rather than an error.
     */
    public static boolean isHiddenFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            String name = file.getName();
            // O método isHidden() da API de arquivos ou um nome iniciado por '.' significam que o item é oculto
            if (file.isHidden() || !TextUtils.isEmpty(name) && name.startsWith(".")) {
                return true;
            }
            file.getParent();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both sides go through resolveStoragePath, so "/sdcard/x" and the real external path match.
     * The result is true when the node's path is StorageUtils.recycleDir itself or lies inside it.
     * It is false when either path is empty.
     */
    public static boolean isUnderExternalStorage(FileNode fileNode) {
        if (fileNode == null) {
            return false;
        }
        String resolveStoragePath = resolveStoragePath(getFilePath(fileNode));
        String resolveStoragePath2 = resolveStoragePath(StorageUtils.recycleDir);
        if (!TextUtils.isEmpty(resolveStoragePath) && !TextUtils.isEmpty(resolveStoragePath2)) {
            // The separator-terminated prefix keeps siblings out: with recycleDir "/a/b", "/a/b/c"
            // matches but "/a/bc" does not.
            return resolveStoragePath.equals(resolveStoragePath2) || resolveStoragePath.startsWith(normalizeTrailingSeparator(resolveStoragePath2));
        }
        return false;
    }

    /**
     * Two paths count as the same volume when StatFs reports identical block count, block size,
     * free blocks and available blocks for both. If either StatFs cannot be built or queried, the
     * result is false.
     */
    public static boolean isSameVolume(String path1, String path2) {
        if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
            return false;
        }
        StatFs stat1 = null;
        StatFs stat2 = null;
        try {
            StatFs stat = new StatFs(path1);
            StatFs stat12 = new StatFs(path2);
            stat2 = stat12;
            stat1 = stat;
        } catch (Exception unused) {
        }
        try {
            return stat1 != null && stat2 != null && stat1.getBlockCountLong() == stat2.getBlockCountLong() && stat1.getBlockSizeLong() == stat2.getBlockSizeLong() && stat1.getFreeBlocksLong() == stat2.getFreeBlocksLong() && stat1.getAvailableBlocksLong() == stat2.getAvailableBlocksLong();
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Four conditions must all hold: the node is a readable LocalFileNode, it is not a directory,
     * its fileType is IMAGE, and its name ends in jpg, jpeg or png in any case. For example,
     * "Photo.JPG" passes because "JPG" equalsIgnoreCase "jpg".
     */
    public static boolean isImageFile(FileNode fileNode) {
        try {
            if (!(fileNode instanceof LocalFileNode) || fileNode.directory || !fileNode.readable || !FileType.IMAGE.equals(fileNode.fileType)) {
                return false;
            }
            String str = null;
            try {
                str = fileNode.getName();
            } catch (Exception unused) {
            }
            // If getName threw, str stays null, getFileExtension returns null, and the method
            // returns false.
            String fileExtension = getFileExtension(str);
            if (!TextUtils.isEmpty(fileExtension)) {
                for (String str2 : imageExtensions) {
                    if (fileExtension.equalsIgnoreCase(str2)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception unused2) {
            return false;
        }
    }

    /**
     * Only local nodes sitting directly inside the recycle directory qualify. Symbolic links there
     * return true at once. Other nodes return true only when TypedHolder returns a non-empty path
     * for the node's name. Any exception in the lookup gives false.
     */
    public static boolean hasCachedMetadata(FileNode fileNode) {
        if (isDirectChildOfExternal(fileNode) && (fileNode instanceof LocalFileNode)) {
            if (((LocalFileNode) fileNode).isLink) {
                return true;
            }
            try {
                TypedHolder typedHolder = TypedHolder.getInstance(FileManagerApplication.instance);
                String str = null;
                try {
                    str = fileNode.getName();
                } catch (Exception unused) {
                }
                return !TextUtils.isEmpty(typedHolder.getPathByName(str));
            } catch (Exception e2) {
                return false;
            }
        }
        return false;
    }

    /**
     * Matches the exact name ".nomedia" and any name starting with the write-probe prefix. Both
     * are skipped by hasExternalFiles when deciding whether the directory has real content.
     */
    public static boolean isIgnoredFileName(String name) {
        return ".nomedia".equals(name) || !TextUtils.isEmpty(name) && name.startsWith(".fileone_write_probe_");
    }

    /**
     * Returns true as soon as StorageUtils.recycleDir lists one entry that isIgnoredFileName
     * rejects. It is false for an empty or unset path, a null listing (missing or unreadable
     * directory), or any exception.
     */
    public static boolean hasExternalFiles() {
        String recycleDir = StorageUtils.recycleDir;
        if (TextUtils.isEmpty(recycleDir)) {
            return false;
        }
        try {
            String[] list = new File(recycleDir).list();
            if (list == null) {
                return false;
            }
            for (String str : list) {
                if (!isIgnoredFileName(str)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e2) {
            return false;
        }
    }

    public static boolean isSmbPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.regionMatches(true, 0, "smb://", 0, 6);
    }

    /**
     * Tries lstat first, which reports a link without following it. If lstat fails, it falls back
     * to comparing canonical and absolute forms. A file reached through a linked parent is not
     * flagged, because only the parent is canonicalised before the name is appended.
     */
    public static boolean isSymbolicLink(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (OsConstants.S_ISLNK(Os.lstat(file.getAbsolutePath()).st_mode)) {
                return true;
            }
        } catch (Throwable th) {
            // The throwable goes to ViewDialogUtils.rethrowIfError. If that call returns, the
            // canonical-path fallback below still runs.
            ViewDialogUtils.rethrowIfError(th);
        }
        try {
            // Canonicalising only the parent resolves links above the file while keeping the
            // file's own name. A second canonicalisation that differs from this path then means
            // the last component is a link.
            File canonicalFile = file.getParentFile() == null ? file.getCanonicalFile() : new File(file.getParentFile().getCanonicalFile(), file.getName());
            return !canonicalFile.getCanonicalFile().equals(canonicalFile.getAbsoluteFile());
        } catch (Exception unused) {
            // A failure to resolve counts as a link. deleteRecursively then deletes the entry
            // itself instead of descending into it.
            return true;
        }
    }

    /**
     * Trailing slashes are removed first. Null or empty input comes back as null, and "/" comes
     * back as "". With the external directory at "/storage/emulated/0", "/sdcard/DCIM/" becomes
     * "/storage/emulated/0/DCIM". substring(7) keeps the "/" that follows "/sdcard", and
     * substring(11) does the same after "/mnt/sdcard".
     */
    public static String resolveStoragePath(String str) {
        String stripTrailingSlashes = stripTrailingSlashes(str);
        // Caminho vazio é devolvido sem alteração
        if (TextUtils.isEmpty(stripTrailingSlashes)) {
            return stripTrailingSlashes;
        }
        String stripTrailingSlashes2;
        try {
            // If the external storage directory cannot be read, the empty fallback makes the
            // method return the stripped input unchanged.
            stripTrailingSlashes2 = stripTrailingSlashes(Environment.getExternalStorageDirectory().getAbsolutePath());
        } catch (Exception unused) {
            stripTrailingSlashes2 = "";
        }
        // Troca os apelidos /sdcard e /mnt/sdcard pelo diretório real do armazenamento externo
        if (TextUtils.isEmpty(stripTrailingSlashes2)) {
            return stripTrailingSlashes;
        } else if (stripTrailingSlashes.equals("/sdcard")) {
            return stripTrailingSlashes2;
        } else {
            if (stripTrailingSlashes.startsWith("/sdcard/")) {
                return StringUtils.builder(stripTrailingSlashes2).append(stripTrailingSlashes.substring(7)).toString();
            }
            if (stripTrailingSlashes.equals("/mnt/sdcard")) {
                return stripTrailingSlashes2;
            }
            return stripTrailingSlashes.startsWith("/mnt/sdcard/") ? StringUtils.builder(stripTrailingSlashes2).append(stripTrailingSlashes.substring(11)).toString() : stripTrailingSlashes;
        }
    }

    /**
     * Null-safe wrapper: a null node or an exception from getPath both yield null. Callers rely on
     * this and test the result with TextUtils.isEmpty.
     */
    public static String getFilePath(FileNode fileNode) {
        if (fileNode == null) {
            return null;
        }
        try {
            return fileNode.getPath();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Copies until end of stream and returns the number of bytes copied. The first task receives
     * progress through advance(read) after each chunk. The second task's cancelled flag is polled
     * before each read and after each write, and when it is set the copy throws
     * InterruptedIOException. Both task parameters may be the same object.
     */
    public static long copyStream(InputStream inputStream, EntryOutputStream entryOutputStream, DecompressTask decompressTask, DecompressTask decompressTask2) throws IOException {
        long j = 0;
        if (inputStream == null) {
            // If throwIo returns normally, the method returns 0.
            TypedDispatcher.throwIo("stream is null");
        } else {
            // Reads in 512 KiB chunks. A read of 0 bytes writes and counts nothing and loops
            // again.
            byte[] bArr = new byte[524288];
            while (!decompressTask2.cancelled) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    return j;
                }
                if (read != 0) {
                    entryOutputStream.write(bArr, 0, read);
                    decompressTask.advance(read);
                    j += read;
                    if (decompressTask2.cancelled) {
                        throw new InterruptedIOException("cancelled");
                    }
                }
            }
            throw new InterruptedIOException("cancelled");
        }
        return 0L;
    }

    /**
     * Removes every leading slash with one regex: "///a/b" becomes "a/b". Null and empty strings
     * come back unchanged.
     */
    public static String stripLeadingSlashes(String str) {
        return TextUtils.isEmpty(str) ? str : str.replaceFirst("^/*", "");
    }

    /**
     * Removes every trailing slash: "/a//" becomes "/a" and "/" becomes "". Unlike
     * stripLeadingSlashes, null or empty input returns null, so callers must handle null.
     */
    public static String stripTrailingSlashes(String str) {
        return TextUtils.isEmpty(str) ? null : str.replaceFirst("/*$", "");
    }

    /**
     * Only when the string ends in "/" is StringUtils.chop(1, str, 0) applied; otherwise the
     * input, including null or empty, is returned as is.
     */
    public static String removeTrailingSeparator(String str) {
        return TextUtils.isEmpty(str) ? str : str.endsWith("/") ? StringUtils.chop(1, str, 0) : str;
    }

    /**
     * NaN and infinities map to 0. BigDecimal(double) uses the exact binary value, then rounds
     * half up to one decimal: 1.25 is exact in binary and becomes 1.3.
     */
    public static double roundToOneDecimal(double d2) {
        if (Double.isNaN(d2) || Double.isInfinite(d2)) {
            return 0.0d;
        }
        return new BigDecimal(d2).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Ends the path with exactly one separator. "/a" becomes "/a/", "/a//" becomes "/a/", and
     * "///" becomes "/". Null and empty strings come back unchanged. Prefix checks throughout the
     * class build on this.
     */
    public static String normalizeTrailingSeparator(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int length = str.length() - 1;
        char charAt = str.charAt(length);
        int i = length;
        // Recua sobre os separadores do fim do caminho
        while (charAt == File.separatorChar) {
            i--;
            if (i < 0) {
                break;
            }
            charAt = str.charAt(i);
        }
        // Nothing was stripped, so a separator is appended. Otherwise i marks the last
        // non-separator character and i + 2 keeps exactly one separator after it.
        if (i == length) {
            return new StringBuilder(str).append(File.separator).toString();
        }
        return i < 0 ? File.separator : str.substring(0, i + 2);
    }

    /**
     * Returns true on the first element for which NameUtils.matches(element, str) is true. A null
     * collection or an empty name gives false without iterating.
     */
    public static boolean containsName(Collection collection, String str) {
        if (collection != null && !TextUtils.isEmpty(str)) {
            Iterator<String> it = collection.iterator();
            while (it.hasNext()) {
                if (NameUtils.matches(it.next(), str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first delete of a file or directory tree. It returns true only when the target itself
     * was finally deleted. It stops at the first failed delete, failed listing or cancellation and
     * returns false, and anything already deleted stays deleted. Progress is advanced by 1 for
     * each non-directory child deleted, but not for directories, the top-level target or link
     * entries.
     */
    public static boolean deleteRecursively(File file, CancelSignal cancelSignal, ProgressListener progressListener) {
        File[] listFiles;
        if (file != null && (cancelSignal == null || !cancelSignal.isCancelled())) {
            // A symbolic link, or a path whose link status cannot be resolved, is deleted as a
            // single entry so deletion never follows it into another tree.
            if (isSymbolicLink(file)) {
                try {
                    if (file.delete()) {
                        return true;
                    }
                } catch (Exception unused) {
                }
                return false;
            }
            try {
                listFiles = file.listFiles();
            } catch (Exception unused3) {
                return false;
            }
            // A null listing means a plain file or an unlistable directory. Both skip straight to
            // deleting the target itself.
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    // Cancellation is checked before each child, so a cancel stops the walk
                    // between entries and leaves the rest in place.
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        return false;
                    }
                    if (listFiles[i] == null) {
                        continue;
                    }
                    boolean isDirectory;
                    try {
                        isDirectory = listFiles[i].isDirectory();
                    } catch (Exception unused4) {
                        return false;
                    }
                    // Verifica se o item percorrido é pasta ou não para tomar caminhos distintos
                    if (isDirectory) {
                        if (!deleteRecursively(listFiles[i], cancelSignal, progressListener)) {
                            return false;
                        }
                    } else {
                        File file2 = listFiles[i];
                        try {
                            if (!file2.delete()) {
                                return false;
                            }
                        } catch (Exception unused2) {
                            return false;
                        }
                        if (progressListener != null) {
                            progressListener.addProgress(1L);
                        }
                    }
                }
            }
            // Only after all children are gone can a directory be removed. A plain file is deleted
            // here directly.
            try {
                if (file.delete()) {
                    return true;
                }
            } catch (Exception unused) {
            }
            return false;
        }
        return false;
    }

    /**
     * Fixed year/month/day pattern in the default locale. A new SimpleDateFormat is built for each
     * call, so no formatter instance is shared between threads.
     */
    public static String formatDate(long j) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(j));
    }

    /**
     * Same approach as formatDate, but the pattern comes from the R.string.date_format resource.
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(ResourceHelper.getStringRes(R.string.date_format), Locale.getDefault()).format(date);
    }

    /**
     * i is the number of decimal places in the pattern and j is the size in bytes. Zero or
     * negative sizes print as "0" with the KB label. Units step at powers of 1024. The value is
     * first rounded to one decimal, then formatted. For example, j = 1536 with i = 2 gives 1.5 and
     * the pattern "##0.00", so the result is "1.50" plus the KB label.
     */
    public static String formatSize(int i, long j) {
        if (j <= 0) {
            return "0" + ResourceHelper.getStringRes(R.string.format_file_size_kb);
        }
        String str;
        DecimalFormat decimalFormat;
        if (i <= 0) {
            str = "##0";
        } else {
            // With i = 2 the loop produces "##0.00", which always prints two decimals.
            str = "##0.";
            for (int i2 = 0; i2 < i; i2++) {
                str = str.concat("0");
            }
        }
        decimalFormat = new DecimalFormat(str);
        if (j < 1024) {
            str = decimalFormat.format(roundToOneDecimal((double) j)) + ResourceHelper.getStringRes(R.string.format_file_size_byte);
        } else if (j < 1048576) {
            str = decimalFormat.format(roundToOneDecimal(((double) j) / 1024.0d)) + ResourceHelper.getStringRes(R.string.format_file_size_kb);
        } else if (j < 1073741824) {
            str = decimalFormat.format(roundToOneDecimal(((double) j) / 1048576.0d)) + ResourceHelper.getStringRes(R.string.format_file_size_mb);
        } else if (j < 1099511627776L) {
            str = decimalFormat.format(roundToOneDecimal(((double) j) / 1.073741824E9d)) + ResourceHelper.getStringRes(R.string.format_file_size_gb);
        } else {
            str = decimalFormat.format(roundToOneDecimal(((double) j) / 1.099511627776E12d)) + ResourceHelper.getStringRes(R.string.format_file_size_tb);
        }
        return str;
    }

    /**
     * Chooses the number of decimals from the scaled value: 100 or more gets none, 10 or more gets
     * one, and less gets two. For size = 5,000,000, temp goes 4882 and then 4 while scale reaches
     * 1 GiB. 4 < 10, so formatSize(2, size) prints "4.80" plus the MB label.
     */
    public static String formatSizeAuto(long size) {
        long temp = size;
        long scale = 1024;
        // Because scale may reach 1 TiB before the test fails, temp is at most the whole number of
        // TiB for the largest sizes.
        while (size / scale > 0 && scale <= 1073741824) {
            scale *= 1024;
            temp /= 1024;
        }
        if (temp >= 100) {
            return formatSize(0, size);
        }
        if (temp >= 10) {
            return formatSize(1, size);
        }
        return formatSize(2, size);
    }

    /** The path of a free name beside path: its folder plus makeUniqueFileName's name. */
    public static String uniquePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // getParentDirectory always ends in a separator, so no extra one is needed. For an
        // existing "/a/b.txt", the result is "/a/b(1).txt" when that name is free.
        return getParentDirectory(path) + makeUniqueFileName(path);
    }

    /**
     * Returns only a name, never a path. If the path does not exist, cannot be resolved or cannot
     * be checked, the input's last segment is returned. Otherwise it tries "base(1).ext",
     * "base(2).ext" and so on in the same parent until one does not exist. Each candidate is built
     * from the original name, so numbers never pile up.
     */
    public static String makeUniqueFileName(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        FileNode fromPath = FileNode.fromPath(str);
        if (fromPath == null) {
            return getFileName(str);
        }
        try {
            if (!fromPath.isExists()) {
                return getFileName(str);
            }
        } catch (Exception unused4) {
            return getFileName(str);
        }
        String str2 = null;
        try {
            str2 = fromPath.getName();
        } catch (Exception unused) {
        }
        if (TextUtils.isEmpty(str2)) {
            return str2;
        }
        boolean isDirectory = false;
        try {
            isDirectory = fromPath.isDirectory();
        } catch (Exception unused3) {
        }
        // Pastas mantêm o separador final nos caminhos testados
        boolean action = isDirectory || str.endsWith(File.separator);
        String fileName = str2;
        int i = 1;
        // 46 is the character code of '.'. A name with no dot, or only a leading dot as in
        // ".bashrc", gets the number at the end, giving ".bashrc(1)".
        int lastIndexOf = fileName.lastIndexOf(46);
        if (lastIndexOf <= 0) {
            lastIndexOf = fileName.length();
        }
        while (true) {
            if (fromPath == null) {
                return fileName;
            }
            try {
                if (!fromPath.isExists()) {
                    return fileName;
                }
                // The counter is checked after the existence test. Once i reaches 1000,
                // "base(999).ext" is returned even if it already exists.
                if (i >= 1000) {
                    return fileName;
                }
            } catch (Exception unused2) {
                return fileName;
            }
            StringBuilder sb = new StringBuilder();

            // Primeiro trecho: o nome sem a extensão
            sb.append(str2.substring(0, lastIndexOf));

            // Segunda parte: o número entre parênteses
            sb.append("(");
            sb.append(i);
            sb.append(")");

            // Terceira parte: a extensão
            sb.append(str2.substring(lastIndexOf));

            fileName = sb.toString();
            i++;
            // The next candidate sits in the same parent as the previous one. For folders a
            // separator is kept at the end so FileNode.fromPath resolves it as a directory.
            fromPath = FileNode.fromPath(getParentDirectory(getFilePath(fromPath)) + fileName + (action ? File.separator : ""));
        }
    }

    /**
     * Same numbering scheme as makeUniqueFileName, but membership is only an exact contains() test
     * against the given collection, with no file system access. It checks str and then "(1)"
     * through "(998)". If all of them are taken, or the collection is null or empty, the original
     * str is returned.
     */
    public static String makeUniqueNameIn(Collection collection, String str) {
        if (!TextUtils.isEmpty(str) && collection != null && collection.size() != 0) {
            String str2;
            int lastIndexOf = str.lastIndexOf(46);
            if (lastIndexOf <= 0) {
                lastIndexOf = str.length();
            }
            String str3 = str;
            for (int i = 1; i < 1000; i++) {
                if (!collection.contains(str3)) {
                    return str3;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(str.substring(0, lastIndexOf));
                sb.append("(");
                sb.append(i);
                sb.append(")");
                sb.append(str.substring(lastIndexOf));
                str2 = sb.toString();
                str3 = str2;
            }
        }
        return str;
    }

    /**
     * Builds the trail that ends at targetNode. It is empty for a null node and otherwise always
     * starts with a (rootTitle, rootPath) crumb. The rest comes from one of three sources, in
     * order of preference: the callback chain for ProxyHome roots, the node's stored breadcrumbs,
     * or the split of the node's path.
     */
    public static ArrayList buildBreadcrumbs(String rootPath, String rootTitle, FileNode targetNode, SmbServerFinder smbFinder, SelectionCallback callback) {

        ArrayList list = new ArrayList();
        if (targetNode == null) {
            return list;
        }
        list.add(new BreadcrumbItem(rootTitle, rootPath));
        String title;
        String name2;
        BreadcrumbItem crumb;
        int i;
        List nodePaths;

        try {
            nodePaths = targetNode.breadcrumbs;
        } catch (Exception e) {
            nodePaths = null;
        }
        // Sem caminhos armazenados e com raiz ProxyHome, a trilha é montada a partir da cadeia de callbacks
        if ((nodePaths == null || nodePaths.size() == 0) && TextUtils.equals(rootPath, "ProxyHome") && !(targetNode instanceof HomeItem)) {
            List callbacks = new ArrayList();
            SelectionCallback proxyNode = callback;
            // Walks upward through parent links and inserts each callback at the front, so the
            // list runs from outermost to innermost. The walk stops at null or at a callback of
            // type 0 or 1, which is not added.
            while (true) {
                if (proxyNode == null) {
                    break;
                }
                int proxyRole = proxyNode.type;
                if (proxyRole == 1 || proxyRole == 0) {
                    break;
                }
                callbacks.add(0, proxyNode);
                proxyNode = proxyNode.parent;
            }

            // Se a lista de callbacks não estiver vazia
            if (callbacks.size() > 0) {
                Iterator iterator = callbacks.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object next2;
                    next2 = iterator.next();
                    SelectionCallback proxyCallback = (SelectionCallback) next2;
                    if (proxyCallback != null) {
                        String callbackTitle = proxyCallback.title;
                        String callbackPath = proxyCallback.path;
                        crumb = new BreadcrumbItem(callbackTitle, callbackPath);
                        crumb.source = proxyCallback;
                        list.add(crumb);
                    }
                }

                List result = null;
                try {
                    // After the chain's crumbs, the node adds its own crumbs for the given
                    // callback. A failure here still returns the root and chain crumbs.
                    result = targetNode.getBreadcrumbs(callback);
                } catch (Exception e) {
                }
                // Verifica se a resultante parcial não é nula nem vazia
                if (result != null && result.size() > 0) {
                    Iterator iterator2 = result.iterator();
                    while (true) {
                        if (!iterator2.hasNext()) {
                            break;
                        }
                        Object next3;
                        next3 = iterator2.next();
                        crumb = (BreadcrumbItem) next3;
                        if (crumb != null) {
                            list.add(crumb);
                        }
                    }
                }
                return list;
            }
        }

        // Caso a lista não seja nula, inclui um a um os objetos no array.
        if (nodePaths != null && nodePaths.size() > 0) {
            BreadcrumbItem crumb1 = (BreadcrumbItem) nodePaths.get(0);
            // If the first stored crumb already points at rootPath, it is skipped so the root does
            // not appear twice.
            if (crumb1 != null && TextUtils.equals(crumb1.path, rootPath)) {
                i = 1;
            } else {
                i = 0;
            }
            while (i < nodePaths.size()) {
                crumb1 = (BreadcrumbItem) nodePaths.get(i);
                if (crumb1 != null) {
                    list.add(crumb1);
                }
                i++;
            }
        } else {
            String filePath = getFilePath(targetNode);
            try {
                name2 = targetNode.getName();
            } catch (Exception e) {
                name2 = null;
            }
            if (!TextUtils.isEmpty(filePath)) {
                String fileName;
                // The trail is split from the path only when the node's name matches the path's
                // last segment or the node is the root itself. Otherwise a single crumb is added
                // with the node's own name and path.
                if (TextUtils.equals(name2, getFileName(filePath)) || TextUtils.equals(filePath, rootPath)) {
                    FileNode parentNode = null;
                    try {
                        parentNode = targetNode.getParentNode();
                    } catch (Exception e) {}
                    // Se possuir um diretório pai, armazena diretamente dentro do array
                    if (parentNode != null) {
                        String parentPath = getFilePath(parentNode);
                        if (!TextUtils.equals(parentPath, rootPath)) {
                            try {
                                fileName = parentNode.getName();
                            } catch (Exception e) {
                                fileName = null;
                            }
                            list.add(new BreadcrumbItem(fileName, parentPath));
                        }
                        list.add(new BreadcrumbItem(name2, filePath));
                        return list;
                    }
                    title = null;
                    if ("smb://".equalsIgnoreCase(rootPath) && smbFinder != null && (targetNode instanceof SmbFileNode)) {
                        String smbHost = null;
                        try {
                            smbHost = SmbServerFinder.extractHost(filePath);
                        } catch (Exception e) {}
                        if (!TextUtils.isEmpty(smbHost)) {
                            try {
                                String host = SmbServerFinder.normalizeHost(smbHost);
                                if (SmbServerFinder.isValidHost(host)) {
                                    title = (String) smbFinder.hostNames.get(host);
                                }
                            } catch (Exception e) {}
                        }
                    }

                    String rootRef = "";
                    // When the path lies under rootPath, the remainder is split and crumb paths
                    // are built on rootPath. For example, rootPath "/storage/emulated/0" and
                    // filePath "/storage/emulated/0/DCIM/Camera" give "DCIM" and then "Camera"
                    // with their full paths. Otherwise rootRef starts empty and "/x/y" yields "/x"
                    // and "/x/y".
                    if (!TextUtils.isEmpty(rootPath) && (filePath.startsWith(normalizeTrailingSeparator(rootPath)) || filePath.equals(rootPath))) {
                        filePath = stripTrailingSlashes(stripLeadingSlashes(filePath.substring(rootPath.length())));
                        rootRef = rootPath;
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        String[] array = filePath.split(File.separator);
                        for (int j = 0; j < array.length; j++) {
                            if (TextUtils.isEmpty(array[j])) {
                                continue;
                            }
                            if (rootRef.endsWith(File.separator)) {
                                rootRef = new StringBuilder(rootRef).append(array[j]).toString();
                            } else {
                                String prefixed = StringUtils.append(rootRef, File.separator);
                                rootRef = new StringBuilder(prefixed).append(array[j]).toString();
                            }

                            // Em nós SMB, as pastas intermediárias e a pasta final levam o separador no fim
                            if (targetNode instanceof SmbFileNode) {
                                boolean addSeparator = true;
                                if (j == array.length - 1) {
                                    try {
                                        addSeparator = targetNode.isDirectory();
                                    } catch (Exception ex) {
                                        addSeparator = false;
                                    }
                                }
                                // The guard keeps a separator from being added to a path equal to
                                // rootPath.
                                if (addSeparator && !rootRef.equals(rootPath)) {
                                    rootRef = StringUtils.append(rootRef, File.separator);
                                }
                            }
                            if (j == 0 && !TextUtils.isEmpty(title)) {
                                list.add(new BreadcrumbItem(title, rootRef));
                            } else {
                                list.add(new BreadcrumbItem(array[j], rootRef));
                            }
                        }
                    }
                } else {
                    list.add(new BreadcrumbItem(name2, filePath));
                }
            }
        }
        return list;
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable.
     * Otherwise, or if that yields null, it uses the internal cache directory. The directory is
     * created if missing. The result is null if no directory is available, creation fails or
     * anything throws.
     */
    public static String getCacheDirectory(FileManagerApplication fileManagerApplication) {
        String cachePath = null;
        String path = null;
        if (fileManagerApplication == null) {
            return null;
        }
        File dir = null;
        try {
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                dir = fileManagerApplication.getExternalCacheDir();
            }
        } catch (Exception unused) {
        }
        if (dir == null) {
            try {
                dir = fileManagerApplication.getCacheDir();
            } catch (Exception unused2) {
            }
        }
        try {
            if (dir == null) {
                return null;
            }
            // Usa a pasta se ela existir ou se conseguir criá-la
            if (dir.exists() || dir.mkdirs()) {
                path = dir.getPath();
            }
            return path;
        } catch (Exception unused3) {
            return cachePath;
        }
    }

    /**
     * Empty input returns "" rather than null. Otherwise the string is passed to
     * SmbServerStore.normalizeUrl, after dropping one trailing separator if present.
     */
    public static String encodeSmbPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (File.separator.equals(str.substring(str.length() - 1, str.length()))) {
            // Remove o separador final
            str = StringUtils.chop(1, str, 0);
        }
        return SmbServerStore.normalizeUrl(str);
    }

    /** Localiza o volume e o item lateral que contêm o caminho e grava as posições em point. */
    public static void locateInVolumes(Map map, String str, Point point) {
        // point is written only when a side-navigation item matches. Empty input, a null map,
        // paths under "/data/media/0/volume/", or no match all leave it as it was.
        if (TextUtils.isEmpty(str) || map == null) {
            return;
        }
        String str2 = "ProxyHome";
        String externalName = "/data/media/0/volume/";
        if (!TextUtils.isEmpty(externalName) && str.startsWith(externalName)) {
            String referenciaCompleta = "^" + Pattern.quote(externalName);
            String substituto = Matcher.quoteReplacement(str2 + File.separator);
            str.replaceFirst(referenciaCompleta, substituto);
        } else if (com.jalsabex.filemanager.manager.NavigationManager.getInstance() == null || com.jalsabex.filemanager.manager.NavigationManager.getInstance().sectionLabels == null) {
            return;
        } else {
            String[] listaVolumes = com.jalsabex.filemanager.manager.NavigationManager.getInstance().sectionLabels;
            int posicaoAtual = -1;
            // point.x counts only non-empty section labels, including those absent from the map.
            // point.y counts every entry of that label's list, including null ones, so both
            // indexes line up with the displayed positions.
            for (String tituloVolume : listaVolumes) {
                if (!TextUtils.isEmpty(tituloVolume)) {
                    posicaoAtual++;
                    if (map.containsKey(tituloVolume)) {
                        List locaisVolume = (List) map.get(tituloVolume);
                        if (locaisVolume == null) {
                            continue;
                        } else {
                            int localAtual = -1;
                            Iterator it = locaisVolume.iterator();
                            while (it.hasNext()) {
                                localAtual++;
                                SideNavItem sideNavItem = (SideNavItem) it.next();
                                if (sideNavItem == null) {
                                    continue;
                                } else {
                                    String str6 = sideNavItem.path;
                                    if (TextUtils.isEmpty(str6) || TextUtils.isEmpty(sideNavItem.title)) {
                                        continue;
                                    }
                                    String str5 = File.separator;
                                    // An item whose path is the root "/" is skipped, since every
                                    // absolute path would otherwise match it.
                                    if (str5.equals(str6)) {
                                        continue;
                                    } else if (str.startsWith(normalizeTrailingSeparator(str6)) || str.equals(str6)) {
                                        point.x = posicaoAtual;
                                        point.y = localAtual;
                                        str.replaceFirst("^" + Pattern.quote(stripTrailingSlashes(str6)), Matcher.quoteReplacement(new StringBuilder(str5).append(sideNavItem.title).toString()));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no item matched. The external root is checked with the same
            // equal-or-prefix test, and point is not changed.
            String referenciaPath = stripTrailingSlashes(StorageUtils.externalRoot);
            if (!TextUtils.isEmpty(referenciaPath) && (str.equals(referenciaPath) || str.startsWith(normalizeTrailingSeparator(referenciaPath)))) {
                String sdcardLabel = ResourceHelper.getStringRes(R.string.sdcard);
                str.replaceFirst("^" + Pattern.quote(referenciaPath), Matcher.quoteReplacement(File.separator + sdcardLabel));
            }
        }
    }

    /**
     * The extension is returned without the dot. Multi-part archive extensions are checked first:
     * "a.tar.gz" gives "tar.gz". That check is case-sensitive, so "a.TAR.GZ" gives "GZ".
     * "archive." gives "". Null, empty, ".bashrc" and names without a dot give null.
     */
    public static String getFileExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Nomes sem '.' ou iniciados por '.' não têm extensão
        int indexOf = str.lastIndexOf(46);
        if (indexOf != -1 && indexOf != 0) {
            for (String str2 : compressedExtensions) {
                if (str.endsWith("." + str2)) {
                    return str2;
                }
            }
            return str.substring(indexOf + 1);
        }
        return null;
    }

    /**
     * Trailing slashes are stripped first, so "/a/b/" gives "b" and a name without separators
     * comes back whole. "/" gives "", and null or empty input gives null.
     */
    public static String getFileName(String str) {
        String stripTrailingSlashes = stripTrailingSlashes(str);
        if (stripTrailingSlashes == null) {
            return null;
        }
        String str2 = File.separator;
        // O nome é o trecho depois do último separador
        return stripTrailingSlashes.contains(str2) ? stripTrailingSlashes.substring(stripTrailingSlashes.lastIndexOf(str2) + 1) : stripTrailingSlashes;
    }

    /**
     * The result always ends in a separator: "/a/b" and "/a/b/" give "/a/", while "/a", "a", null
     * and "" all give "/".
     */
    public static String getParentDirectory(String str) {
        String directory;
        String stripTrailingSlashes = stripTrailingSlashes(str);
        if (TextUtils.isEmpty(stripTrailingSlashes)) {
            directory = File.separator;
        } else {
            String str2 = File.separator;
            // Sem separador ou só com o da raiz, o pai é a raiz; senão é o trecho até o último separador
            int lastIndexOf = stripTrailingSlashes.lastIndexOf(str2);
            if (lastIndexOf <= 0) {
                directory = str2;
            } else {
                return stripTrailingSlashes.substring(0, lastIndexOf + 1);
            }
        }
        return directory;
    }

    /**
     * Exportable cloud nodes show their PDF name, and web-linkable cloud nodes give null. Dirty
     * nodes show only their name, and all others their full path. Null input or any exception
     * gives null.
     */
    public static String getDisplayPath(FileNode fileNode) {
        if (fileNode != null) {
            try {
                if (fileNode instanceof CloudFileNode) {
                    CloudFileNode cloudFileNode = (CloudFileNode) fileNode;
                    if (cloudFileNode.isExportable()) {
                        return cloudFileNode.pdfName();
                    }
                    if (cloudFileNode.isWebLinkable()) {
                        return null;
                    }
                }
                if (fileNode.dirty) {
                    return fileNode.getName();
                }
                return fileNode.getPath();
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Reverses the display form built from side-navigation titles. The first segment of
     * "/Title/rest" is matched against every item's title across all map lists, and the title
     * prefix is replaced with the item's path. Input without a leading separator gets one first.
     * Null or empty input and a null map come back unchanged.
     */
    public static String toRealPath(String str, HashMap map) {
        if (TextUtils.isEmpty(str) || map == null) {
            return str;
        }
        String str4 = File.separator;
        if (!str.startsWith(str4)) {
            str = StringUtils.prefix(str4, str);
        }
        String[] split = str.split("/");
        if (split.length >= 2) {
            String firstSegment = split[1];
            if (!TextUtils.isEmpty(firstSegment)) {
                Iterator it = map.values().iterator();
                while (it.hasNext()) {
                    List list = (List) it.next();
                    if (list == null) {
                        continue;
                    }
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        SideNavItem sideNavItem = (SideNavItem) it2.next();
                        if (sideNavItem == null) {
                            continue;
                        }
                        String str5 = sideNavItem.path;
                        if (TextUtils.isEmpty(str5) || TextUtils.isEmpty(sideNavItem.title) || !firstSegment.equals(sideNavItem.title)) {
                            continue;
                        }
                        // For the ProxyHome item, "/Title" or "/Title/" alone return the marker
                        // "ProxyHome". A longer path has the title prefix removed, leaving no
                        // leading slash ("/Home/x/y" becomes "x/y"). Then the first alias whose
                        // target prefixes the rest replaces that prefix, and scanning continues.
                        if (str5.equals("ProxyHome")) {
                            String separator = File.separator;
                            String titlePath = separator + sideNavItem.title;
                            String titlePrefix = StringUtils.append(titlePath, separator);
                            if (!str.equals(titlePath)) {
                                if (str.startsWith(titlePrefix)) {
                                    str = str.substring(titlePrefix.length());
                                } else if (str.startsWith(titlePath)) {
                                    str = stripLeadingSlashes(str.substring(titlePath.length()));
                                }
                                if (!TextUtils.isEmpty(str)) {
                                    // Troca o primeiro prefixo conhecido pelo seu apelido
                                    ArrayList aliasKeys = new ArrayList(pathAliases.keySet());
                                    for (int i = 0; i < aliasKeys.size(); i++) {
                                        String alias = (String) aliasKeys.get(i);
                                        String aliasTarget = (String) pathAliases.get(alias);
                                        if (!TextUtils.isEmpty(aliasTarget) && str.startsWith(aliasTarget)) {
                                            str = str.replaceFirst("^" + Pattern.quote(aliasTarget), Matcher.quoteReplacement(alias));
                                            break;
                                        }
                                    }
                                    continue;
                                }
                            }
                            return "ProxyHome";
                        }
                        boolean isSmb = isSmbPath(str5);
                        String title = sideNavItem.title;
                        if (isSmb) {
                            str = str.replaceFirst("^/" + Pattern.quote(title) + "/", Matcher.quoteReplacement(str5));
                            continue;
                        }
                        // Local items swap "/Title" for the real path: "/Internal/DCIM" with item
                        // path "/storage/emulated/0" becomes "/storage/emulated/0/DCIM". Because
                        // firstSegment must equal the title, a longer segment such as "/Internalx"
                        // never reaches this line.
                        str = str.replaceFirst("^/" + Pattern.quote(title), Matcher.quoteReplacement(str5));
                    }
                }
                return str;
            }
        }
        return str;
    }

    /**
     * Counts directories and files in nodes, ignoring nulls and placeholder items, and sums the
     * files' sizes. A node whose isDirectory throws is skipped entirely. Volume space is read only
     * when rootNode is locked. Device size is computed only for a SystemRootFolder root and stays
     * 0 otherwise.
     */
    public static StorageSpace computeStorageStats(List nodes, FileNode rootNode) {

        int subdirectoryCount = 0;
        int fileCount = 0;
        long totalFileBytes = 0;

        if (nodes != null) {
            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                FileNode currentNode = (FileNode) iterator.next();
                if (currentNode != null && !(currentNode instanceof PlaceholderItem)) {
                    try {
                        if (currentNode.isDirectory()) {
                            subdirectoryCount++;
                            continue;
                        }
                        fileCount++;
                        totalFileBytes += currentNode.size;
                    } catch (Exception ex) {
                    }
                }
            }
        }

        long availableBytes = 0;
        long totalBytes = 0;
        // Na raiz do sistema, volumes com o mesmo tamanho em sequência contam uma vez e o tamanho do dispositivo vem de /proc/partitions
        boolean isSystemRoot = false;
        if (rootNode != null && rootNode.locked) {
            String[] pathsToQuery;
            if (rootNode instanceof SystemRootFolder) {
                pathsToQuery = systemStoragePaths;
                isSystemRoot = true;
            } else {
                pathsToQuery = new String[]{getFilePath(rootNode)};
            }
            int length = pathsToQuery.length;
            long previousTotal = 0;
            for (int i = 0; i < length; i++) {
                String path = pathsToQuery[i];
                if (!TextUtils.isEmpty(path)) {
                    try {
                        StatFs fileDescriptor = new StatFs(path);
                        long blockSize = fileDescriptor.getBlockSizeLong();
                        long blockCount = fileDescriptor.getBlockCountLong();
                        long parsedAvailable = fileDescriptor.getAvailableBlocksLong() * blockSize;
                        long parsedTotal = blockCount * blockSize;
                        // At the system root, a volume whose total equals the previous one counted
                        // is skipped, so "/system" and the external root are not summed twice when
                        // they report the same size. Only neighbouring entries are compared.
                        if (!isSystemRoot || parsedTotal != previousTotal) {
                            availableBytes += parsedAvailable;
                            totalBytes += parsedTotal;
                            previousTotal = parsedTotal;
                        }
                    } catch (Exception e) {}
                }
            }
        }

        long deviceBytes = 0;
        if (isSystemRoot) {
            File partitionListFile = new File("/proc/partitions");
            try {
                if (partitionListFile.exists() && partitionListFile.canRead()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(partitionListFile));
                        String[] tokens = new String[4];
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) break;
                            // /proc/partitions lines hold major, minor, size in 1 KiB blocks, and
                            // name. The first four non-empty fields are collected. Header and
                            // blank lines give fewer than four and are skipped, so stale tokens
                            // from an earlier line are never used.
                            String[] parts = line.split("\\s");
                            int index = 0;
                            for (int i12 = 0; i12 < parts.length; i12++) {
                                if (!TextUtils.isEmpty(parts[i12]) && index < 4) {
                                    tokens[index] = parts[i12];
                                    index++;
                                }
                            }
                            if (index >= 4 && blockDeviceNames.contains(tokens[3])) {
                                // The reader is closed and nulled before parsing so the cleanup
                                // below does not close it again.
                                reader.close();
                                deviceBytes = Long.parseLong(tokens[2]) * 1024;
                                reader = null;
                                break;
                            }
                        }
                    } catch (Exception e2) {
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e3) {
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The whole-device size is rounded up to the next power of two in GiB, for 2^0 through
            // 2^9 GiB. For example, 58 GiB becomes 64 GiB. Exactly 32 GiB also becomes 64 GiB
            // because the test is >=. Sizes of 512 GiB or more stay unrounded.
            if (deviceBytes > 0) {
                // Arredonda para a próxima potência de dois em GiB
                int i12 = 0;
                while (true) {
                    if (i12 < 10) {
                        double pw = Math.pow(2.0d, (double) i12);
                        if (((double) deviceBytes) >= pw * 1.073741824E9d) {
                            i12++;
                        } else {
                            deviceBytes = ((long) Math.pow(2.0d, (double) i12)) * 1073741824;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // Without a matching partition line, the device size falls back to the summed
                // StatFs total.
                deviceBytes = totalBytes;
            }
        }
        return new StorageSpace(subdirectoryCount, fileCount, totalFileBytes, deviceBytes, availableBytes, totalBytes);
    }

    /**
     * True when str equals StorageUtils.appDataDir (with trailing slashes stripped) or lies under
     * it. It is false if either is empty.
     */
    public static boolean isDataPath(String str) {
        String safeUserBase = stripTrailingSlashes(StorageUtils.appDataDir);
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(safeUserBase) && (str.equals(safeUserBase) || str.startsWith(normalizeTrailingSeparator(safeUserBase)));
    }

    /**
     * Matches the apk, apkm and xapk extensions ignoring case, so "x.APKM" is true. Names without
     * an extension give false.
     */
    public static boolean isApkFile(String str) {
        String fileExtension;
        if (TextUtils.isEmpty(str) || (fileExtension = getFileExtension(str)) == null) {
            return false;
        }
        return fileExtension.equalsIgnoreCase("apk") || fileExtension.equalsIgnoreCase("apkm") || fileExtension.equalsIgnoreCase("xapk");
    }

    /**
     * The node must be a non-directory whose display path AppUtils.isPreviewable accepts. It then
     * qualifies if it is dirty, or else if it exists. Any exception gives false.
     */
    public static boolean isCompressedFile(FileNode fileNode) {
        try {
            if (fileNode != null && !fileNode.isDirectory() && AppUtils.isPreviewable(getDisplayPath(fileNode))) {
                return fileNode.dirty || fileNode.isExists();
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * True only for cloud nodes that report isWebLinkable. Every other node type, or an exception,
     * gives false.
     */
    public static boolean isSmbShare(FileNode fileNode) {
        try {
            if (fileNode instanceof CloudFileNode) {
                return ((CloudFileNode) fileNode).isWebLinkable();
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * True when the node's parent path, with aliases resolved, equals the recycle directory.
     * Failing that, its own path must start with "recycleDir/" and the remainder must contain no
     * separator. For example, with recycleDir "/r", "/r/a" qualifies but "/r/a/b" and "/r" do not.
     */
    public static boolean isDirectChildOfExternal(FileNode fileNode) {
        String recycleDir = StorageUtils.recycleDir;
        boolean equals = false;
        if (fileNode == null) {
            return false;
        }
        String str = null;
        try {
            str = fileNode.getParentPath();
        } catch (Exception unused) {
        }
        String resolveStoragePath = resolveStoragePath(str);
        String resolveStoragePath2 = resolveStoragePath(recycleDir);
        if (!TextUtils.isEmpty(resolveStoragePath) && resolveStoragePath.equals(resolveStoragePath2)) {
            return true;
        }
        String resolveStoragePath3 = resolveStoragePath(getFilePath(fileNode));
        String normalizeTrailingSeparator = normalizeTrailingSeparator(resolveStoragePath2);
        if (TextUtils.isEmpty(resolveStoragePath3) || TextUtils.isEmpty(normalizeTrailingSeparator) || !resolveStoragePath3.startsWith(normalizeTrailingSeparator)) {
            return false;
        }
        String substring = resolveStoragePath3.substring(normalizeTrailingSeparator.length());
        if (!TextUtils.isEmpty(substring) && !substring.contains(File.separator)) {
            equals = true;
        }
        return equals;
    }

    /** True for a local node that is the recycle directory itself (not one of its entries). */
    public static boolean isRecycleBin(FileNode fileNode) {
        if (!(fileNode instanceof LocalFileNode)) {
            return false;
        }
        // Both sides are alias-resolved, so a node reached through "/sdcard" still matches.
        String path = resolveStoragePath(getFilePath(fileNode));
        return !TextUtils.isEmpty(path) && path.equals(resolveStoragePath(StorageUtils.recycleDir));
    }

    /** True for the phone home list, whose selectable entries are the recent files; nothing is pasted there. */
    public static boolean isRecent(FileNode fileNode) {
        return fileNode instanceof FileListProvider;
    }

    public static boolean isLocalFile(FileNode fileNode) {
        return fileNode instanceof LocalFileNode;
    }

    /** The MIME type of a file node from its name's extension; null for folders and unknown types. */
    public static String getMimeType(FileNode fileNode) {
        // Unlike most helpers here, exceptions from isDirectory or getName are not caught.
        if (fileNode == null || fileNode.isDirectory()) {
            return null;
        }
        return FileTypes.getMimeType(fileNode.getName());
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A list holding just one placeholder item counts as empty, the same as null or size 0.
     */
    public static boolean isEmptyOrPlaceholder(List list) {
        return list == null || list.size() == 0 || (list.size() == 1 && (list.get(0) instanceof PlaceholderItem));
    }

    /**
     * Rows of virtual entries that turned their size or date off, and storage volume rows, leave
     * that column empty.
     */
    public static boolean hidesSize(FileNode node) {
        if (node instanceof BaseFileItem) {
            return !((BaseFileItem) node).showSize;
        }
        return node instanceof LocalFileNode && ((LocalFileNode) node).isStorageRoot;
    }

    /**
     * Same rule as hidesSize, using the showDate flag of virtual entries.
     */
    public static boolean hidesDate(FileNode node) {
        if (node instanceof BaseFileItem) {
            return !((BaseFileItem) node).showDate;
        }
        return node instanceof LocalFileNode && ((LocalFileNode) node).isStorageRoot;
    }

    /** Leftovers of an interrupted resumable copy (".name.fileone-partial" and its ".meta"), never listed. */
    public static boolean isExcludedName(String name) {
        // The leading dot is required, so "x.fileone-partial" without it is still listed.
        return name != null && name.startsWith(".") && (name.endsWith(".fileone-partial") || name.endsWith(".fileone-partial.meta"));
    }
}
