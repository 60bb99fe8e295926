/*
 * Holds shared storage paths and settings as static state, filled once in the static initializer
 * from the platform's public folders and the application's cache folder. Documents, the recycle
 * folder and the Android folder are built as siblings inside the Downloads folder's parent. The
 * helper methods create the downloads and recycle folders on demand and flip the stored
 * show-hidden preference with a tip toast.
 */
package unnamed;

import android.os.Environment;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class StorageUtils {
    public static boolean sEnabled;

    public static boolean sShowHidden = false;
    public static String lastPath;
    public static final String externalRoot;
    public static final String downloadsDir;
    public static final String documentsDir;
    public static final String picturesDir;
    public static final String recycleDir;
    public static String appDataDir;
    public static final int[] downloadLabelIds;
    public static final String dcimDir;
    public static final String cameraDir;
    public static final String androidDataDir;
    public static final int[] mediaTypeIds;

    public static boolean sDefaultFlag = false;
    /** The storage volumes last listed; null makes the next read list them again. */
    public static volatile java.util.List storageCache;
    public static int sPendingCount = 0;
    public static final LinkedHashMap pathAgePairs;
    public static final ArrayList<String> rootDirs;
    public static final String[] baseDirs;
    /** The default navigation entries (baseDirs) that the user may hide. */
    public static final java.util.List<String> removableKeys;
    public static final ArrayList<String> cameraDirs;
    public static final HashMap typeMap;
    /** Tree ids of the removable volumes ("volume:") and of granted trees ("volume:path") mapped to their folder paths. */
    public static final HashMap recentFiles = new HashMap<>();
    public static final ArrayList<FileType> videoTypes;
    public static final String defaultDir;
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        // externalRoot ends with the separator, so it can serve as a path prefix.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath).append(File.separator);
        String rootString = sb.toString();
        externalRoot = rootString;

        downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Documents is taken as a sibling folder of Downloads, not read from a platform constant.
        documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent() + File.separator + "Documents" ;

        String picTure = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        picturesDir = picTure;
        // The leading dot hides the recycle folder from listings that skip dot-names.
        String ratio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent()+File.separator+".recycle";
        recycleDir = ratio;

        // appDataDir is the only path that is not final; rootDirs keeps the value read here even
        // if it is reassigned later.
        appDataDir =  FileUtils.getCacheDirectory(FileManagerApplication.instance) ;
        downloadLabelIds = new int[] {
                R.string.download,
                R.string.documents
        };
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        dcimDir = dcimPath;

        cameraDir = new File(dcimPath, "Camera").getAbsolutePath();
        String androidDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent()+ File.separator+"Android";
        androidDataDir = androidDir;

        AbstractCollection downloadDirs = new DownloadDirCollection();
        downloadDirs.add(cameraDir + File.separator);
        downloadDirs.add(dcimPath + File.separator);
        downloadDirs.add(StorageUtils.documentsDir + File.separator);
        downloadDirs.add(StorageUtils.downloadsDir + File.separator);
        downloadDirs.add(rootPath + "/tencent/MicroMsg/WeChat/");
        downloadDirs.add(rootPath + "/tencent/MicroMsg/WeiXin/");
        AbstractCollection screenshotDirs = new ScreenshotDirCollection();
        screenshotDirs.add(rootPath + "/Pictures/Screenshots/");
        screenshotDirs.add(rootPath + "/截屏/");
        mediaTypeIds = new int[] {
                1, 3, 2, 5, 6
        };
        sDefaultFlag = true;
        pathAgePairs = new LinkedHashMap<>();
        String appDir = StorageUtils.appDataDir;

        // rootDirs is a mutable list in this order: downloads, documents, DCIM, pictures, app
        // data, recycle.
        rootDirs = new ArrayList<>(Arrays.asList(StorageUtils.downloadsDir,StorageUtils.documentsDir,StorageUtils.dcimDir, StorageUtils.picturesDir, appDir, StorageUtils.recycleDir));

        baseDirs = new String[]{StorageUtils.downloadsDir,StorageUtils.documentsDir};
        // Arrays.asList gives a fixed-size view backed by baseDirs, so it follows writes to the
        // array and throws on add or remove.
        removableKeys = Arrays.asList(baseDirs);
        cameraDirs = new ArrayList<>(Arrays.asList(StorageUtils.dcimDir));
        AbstractCollection qqDirs = new ReceivedFileDirCollection();
        qqDirs.add(rootPath + "/tencent/MicroMsg/Download/");
        qqDirs.add(rootPath + "/tencent/QQfile_recv/");
        typeMap = new HashMap<>();
        videoTypes = new ArrayList<>(Arrays.asList(
                FileType.VIDEO,
                FileType.EXTRAVIDEO,
                FileType.IMAGE
        ));
        defaultDir = StorageUtils.downloadsDir;

    }

    /**
     * Returns true if Downloads already is a folder or mkdirs creates it; a plain file at that
     * path gives false.
     */
    public static boolean ensureDownloadDir() {
        File dir = new File(downloadsDir);
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    /**
     * Three checks must all pass: the folder exists or is created, a probe file can be written and
     * removed, and a .nomedia file, which keeps the media scanner out, is present or newly
     * created.
     */
    public static boolean ensureRecycleDir() {
        File recycleDir = new File(StorageUtils.recycleDir);
        if (!((recycleDir.exists() && recycleDir.isDirectory()) || recycleDir.mkdirs())) {
            return false;
        }
        if (!isRecycleDirWritable(recycleDir)) {
            return false;
        }
        File marker = new File(recycleDir, ".nomedia");
        try {
            // Fails if .nomedia exists as a folder, since it is then neither a file nor absent.
            return marker.isFile() || (!marker.exists() && marker.createNewFile());
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean isRecycleDirWritable(File recycleDir) {
        // The nanoTime suffix makes a clash with an earlier leftover probe unlikely.
        File probe = new File(recycleDir, ".fileone_write_probe_" + System.nanoTime());
        try {
            // The folder counts as writable if the probe is created and is gone afterwards,
            // whatever delete returns; the finally block removes any probe left behind on every
            // path.
            return probe.createNewFile() && (probe.delete() || !probe.exists());
        } catch (Exception ignored) {
            return false;
        } finally {
            if (probe.exists()) {
                //noinspection ResultOfMethodCallIgnored
                probe.delete();
            }
        }
    }

    /**
     * Shows the tip for the new state, the hide tip when hidden files were shown, and then stores
     * the inverted flag under the same preference key.
     */
    public static void toggleHiddenFiles() {
        FileManagerApplication context = FileManagerApplication.instance;
        boolean showHidden = ObjectUtils.getBoolean(context, "KEY:IS:SHOW:HIDDEN", false);
        if (showHidden) {
            Toast.makeText(context, R.string.hide_files_tips, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.show_files_tips, Toast.LENGTH_SHORT).show();
        }
        ObjectUtils.putBoolean(context, "KEY:IS:SHOW:HIDDEN", !showHidden);
    }
}
