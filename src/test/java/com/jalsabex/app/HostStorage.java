package com.jalsabex.app;

import android.os.Environment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host device's external storage for the tests (robolectric.properties names it): one folder for the whole test
 * JVM, emptied between tests, that is both the storage directory and the parent of the public directories, as on a
 * device. Robolectric would give each test other folders, while the app reads its storage paths once per process.
 */
@Implements(Environment.class)
public class HostStorage extends ShadowEnvironment {
    private static File root;

    @Implementation
    protected static File getExternalStorageDirectory() {
        if (root == null) {
            try {
                root = Files.createTempDirectory("storage").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return root;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? getExternalStorageDirectory() : new File(getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }

    @Resetter
    public static void reset() {
        ShadowEnvironment.reset();
        if (root != null) {
            clear(root);
        }
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            clear(child);
            child.delete();
        }
    }
}
