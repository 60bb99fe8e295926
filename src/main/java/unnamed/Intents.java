package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;
import com.jalsabex.filemanager.activities.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system screens the file manager hands work to: viewing and sharing files through
 * the app's FileProvider, the app, display, device and wallpaper settings, and a second window.
 * Also answers which storage volume a path lies on.
 */
public final class Intents {
    private Intents() {
    }

    // ---- storage volumes ----

    /** The root of the volume holding path: /storage/<id> for a removable volume, else the main storage root. */
    public static String getStorageRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String volume = VolumeUtils.getVolumeKey(path);
        if (!TextUtils.isEmpty(volume)) {
            int at = path.indexOf(volume);
            return path.substring(0, at + volume.length());
        }
        String root = FileUtils.stripTrailingSlashes(StorageUtils.externalRoot);
        if (!TextUtils.isEmpty(root) && (path.equals(root) || path.startsWith(root + File.separator))) {
            return root;
        }
        return null;
    }

    public static boolean isOnSdCard(String path) {
        return VolumeUtils.isRemovableVolumePath(path);
    }

    public static boolean isExternalSdPath(String path) {
        return isOnSdCard(path);
    }

    /** Paths on removable volumes, which the app writes through the document tree grants. */
    public static boolean isSafPath(String path) {
        return isOnSdCard(path);
    }

    /** True for the root folder of a storage volume itself. */
    public static boolean isVolumePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String root = getStorageRoot(path);
        return root != null && TextUtils.equals(FileUtils.stripTrailingSlashes(path), root);
    }

    // ---- files ----

    private static Uri contentUri(Context context, FileNode node) {
        if (node instanceof LocalFileNode && ((LocalFileNode) node).file != null && ((LocalFileNode) node).hasFile()) {
            try {
                return NameUtils.getUriForFile(context, ((LocalFileNode) node).file);
            } catch (IllegalArgumentException e) { // outside the FileProvider's roots: the callers tell the user it can't open
                return null;
            }
        }
        return null;
    }

    private static String mimeTypeOf(FileNode node) {
        String mime = FileTypes.getMimeType(node.getName());
        return TextUtils.isEmpty(mime) ? "*/*" : mime;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Opens a file in the app the system picks for its type; tells the user when none can. */
    public static void openFile(Activity activity, FileNode node) {
        if (activity == null || node == null) {
            return;
        }
        Uri uri = contentUri(activity, node);
        if (uri == null) {
            Toast.makeText(activity, R.string.error_in_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeTypeOf(node));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!start(activity, intent)) {
            Toast.makeText(activity, R.string.error_in_open_file, Toast.LENGTH_SHORT).show();
        } else { // an opened file joins the phone home recent files (kind 1, read by ClientBuilder.loadRecentFiles)
            BackgroundTasks.recordRecentAccess(activity, node.getPath(), 1, null, null);
        }
    }

    public static void openEntry(Activity activity, FileNode node) {
        openFile(activity, node);
    }

    /** Lets the user choose the app that opens the file. */
    public static void showOpenWith(FileNode node, Context context) {
        if (context == null || node == null) {
            return;
        }
        Uri uri = contentUri(context, node);
        if (uri == null) {
            Toast.makeText(context, R.string.error_in_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeTypeOf(node));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, null));
    }

    /** Sends the local files among nodes to the app the user picks. Folders and remote nodes are skipped. */
    public static void share(Context context, List nodes) {
        if (context == null || nodes == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (Object item : nodes) {
            if (!(item instanceof FileNode) || ((FileNode) item).isDirectory()) {
                continue;
            }
            FileNode node = (FileNode) item;
            Uri uri = contentUri(context, node);
            if (uri == null) {
                continue;
            }
            uris.add(uri);
            String mime = mimeTypeOf(node);
            type = type == null || type.equals(mime) ? mime : "*/*";
        }
        if (uris.isEmpty()) {
            Toast.makeText(context, R.string.error_no_node_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, null));
    }

    public static void shareFiles(Activity activity, List nodes) {
        share(activity, nodes);
    }

    /** The MIME type of node's name, or null when its extension is unknown. */
    public static String getMimeType(FileNode node) {
        return node == null ? null : FileTypes.getMimeType(node.getName());
    }

    /** True when no other app can be handed the node: a folder, or no local file behind it. */
    public static boolean isNotOpenable(FileNode node) {
        return node == null || node.isDirectory() || !(node instanceof LocalFileNode)
                || ((LocalFileNode) node).file == null || !((LocalFileNode) node).hasFile();
    }

    /** Lets the app that receives intent read the file behind uri. */
    public static void prepareIntent(Context context, Intent intent, FileNode node, Uri uri) {
        if (intent == null || uri == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (node != null && node.writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    // ---- tasks ----

    /**
     * Pastes the clipboard into target through the task screen: a move for cut items, a copy for
     * copied ones. The clipboard is emptied once the task has started. False when nothing started.
     */
    public static boolean paste(Activity activity, FileNode target) {
        ArrayList<FileNode> items = Clipboard.getItems();
        if (activity == null || target == null || items.isEmpty()) {
            return false;
        }
        return requestPermissions(activity, UndoTask.pathsOf(items), target.getPath(), Clipboard.getMode() == Clipboard.MODE_CUT ? 0 : 1, true);
    }

    /**
     * Requests the paste of the source paths into destination through the task screen (a drop on
     * a folder, or the clipboard). pasteType indexes StringUtil.valuesOf(2): 0 is a move, 1 a
     * copy. clearClipboard empties the clipboard once the task has started. False when nothing
     * started.
     */
    public static boolean requestPermissions(Activity activity, String[] sources, String destination, int pasteType, boolean clearClipboard) {
        Intent intent = ParcelWriter.createTaskIntent(activity);
        if (intent == null || sources == null || sources.length == 0 || TextUtils.isEmpty(destination)) {
            return false;
        }
        intent.putExtra("KEY:TASK:TYPE", 2);
        intent.putExtra("KEY:MULTI:SRC", sources);
        intent.putExtra("KEY:SINGLE:DST", destination);
        intent.putExtra("KEY:PASTE:TYPE", pasteType);
        if (!ParcelWriter.startTask(activity, intent)) {
            return false;
        }
        if (clearClipboard) {
            Clipboard.clear();
        }
        return true;
    }

    /** Moves the given recycle bin entries back to where they were deleted from, through the task screen. */
    public static boolean recover(Activity activity, List nodes) {
        if (activity == null || nodes == null) {
            return false;
        }
        String[] sources = UndoTask.pathsOf(new ArrayList(nodes));
        Intent intent = ParcelWriter.createTaskIntent(activity);
        if (intent == null || sources.length == 0) {
            return false;
        }
        intent.putExtra("KEY:TASK:TYPE", 4);
        intent.putExtra("KEY:MULTI:SRC", sources);
        return ParcelWriter.startTask(activity, intent);
    }

    /** Opens folder uri in a new task of this app, next to the current one in multi-window. */
    public static void openInNewWindow(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(uri.toString())), "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        start(activity, intent);
    }

    /** Opens the music player on a playlist built by MusicPlayerActivity.buildPlaylistUri; false when it can't start. */
    public static boolean startPlayback(Activity activity, String playlistUri) {
        if (activity == null || TextUtils.isEmpty(playlistUri)) {
            return false;
        }
        return start(activity, new Intent(activity, MusicPlayerActivity.class).setData(Uri.parse(playlistUri)));
    }

    /** Opens the full-screen preview on the file list AppConfig.recordEntry kept (a video list). */
    public static void refreshFileList(MainActivity activity) {
        if (activity != null) {
            start(activity, new Intent(activity, PreviewActivity.class));
        }
    }

    // ---- settings screens ----

    /** The system details screen of an installed app; false when it cannot be shown. */
    public static boolean openAppSettings(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    public static void openDisplaySettings(Context context) {
        if (context != null) {
            start(context, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        }
    }

    public static void showDisplaySettings(Context context) {
        openDisplaySettings(context);
    }

    public static void openDeviceInfo(Context context) {
        if (context != null) {
            start(context, new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
        }
    }

    public static void showDeviceInfo(Context context) {
        openDeviceInfo(context);
    }

    /** The system wallpaper picker. */
    public static void openWallpaperSettings(Context context) {
        if (context != null) {
            start(context, Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
        }
    }

    public static void changeWallpaper(Context context) {
        openWallpaperSettings(context);
    }
}
