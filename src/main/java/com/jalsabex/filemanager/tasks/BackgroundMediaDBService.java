package com.jalsabex.filemanager.tasks;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.IBinder;
import android.provider.MediaStore;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import unnamed.DeferredTask2;
import unnamed.ViewDialogUtils;

/**
 * Keeps the system media database in step with what the file operations did. Each intent names
 * the paths an operation touched ("paths", "files", "sourcePaths", "dstPaths", "oldPath",
 * "newPath", "directoryPath"); the action only says which operation it was. A path that exists
 * is scanned (a folder with everything in it); a path that is gone has its rows, and its
 * children's, removed. Intents are handled one at a time off the main thread; the service stops
 * when none is left.
 */
public class BackgroundMediaDBService extends Service {
    public static int logLevel = 0;

    private static final String[] PATH_KEYS = {"paths", "files", "sourcePaths", "dstPaths", "oldPath", "newPath", "directoryPath"};

    public int pending;
    public int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            lastStartId = startId;
            if (intent == null) {
                if (pending == 0) {
                    stopSelf(startId);
                }
                return START_NOT_STICKY;
            }
            pending++;
        }
        FileManagerApplication.serialExecutor.execute(new DeferredTask2(this, intent.getAction(), intent));
        return START_NOT_STICKY;
    }

    /** Called once for every handled intent, however it ended. */
    public void onTaskFinished() {
        synchronized (this) {
            pending--;
            if (pending <= 0) {
                pending = 0;
                stopSelf(lastStartId);
            }
        }
    }

    public void handleAction(Intent intent, String action) {
        LinkedHashSet<String> touched = new LinkedHashSet<>();
        for (String key : PATH_KEYS) {
            String[] many = intent.getStringArrayExtra(key);
            if (many != null) {
                for (String path : many) {
                    addPath(touched, path);
                }
            } else {
                addPath(touched, intent.getStringExtra(key));
            }
        }
        ArrayList<String> toScan = new ArrayList<>();
        for (String path : touched) {
            File file = new File(path);
            if (file.exists()) {
                collectFiles(file, toScan);
            } else {
                removeRows(path);
            }
        }
        if (!toScan.isEmpty()) {
            MediaScannerConnection.scanFile(this, toScan.toArray(new String[0]), null, null);
        }
    }

    private static void addPath(LinkedHashSet<String> touched, String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        touched.add(path);
    }

    private static void collectFiles(File file, ArrayList<String> out) {
        out.add(file.getAbsolutePath());
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                collectFiles(child, out);
            }
        }
    }

    private void removeRows(String path) {
        try {
            getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + " = ? OR " + MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'",
                    new String[]{path, ViewDialogUtils.escapeLikePattern(path) + File.separator + "%"});
        } catch (Exception ignored) {
        }
    }
}
