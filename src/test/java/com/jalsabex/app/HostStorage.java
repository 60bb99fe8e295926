package com.jalsabex.app;

import android.os.Environment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;

/**
 * The host device's external storage for the tests (robolectric.properties names it): one folder for the whole test
 * JVM, emptied when a test first reads it, that is both the storage directory and the parent of the public
 * directories, as on a device. Robolectric would give each test other folders, while the app reads its storage paths
 * once per process.
 */
@Implements(Environment.class)
public class HostStorage extends ShadowEnvironment {
    private static File root;
    private static TempDirectory test;

    @Implementation
    protected static File getExternalStorageDirectory() {
        if (root == null) {
            try {
                root = Files.createTempDirectory("storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (test != RuntimeEnvironment.getTempDirectory()) {
            // A new test: the device's storage starts empty.
            test = RuntimeEnvironment.getTempDirectory();
            clear(root);
        }
        return root;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? getExternalStorageDirectory() : new File(getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            clear(child);
            child.delete();
        }
    }
}
