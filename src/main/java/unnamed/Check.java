package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Permission and state checks, path comparison and a few shared helpers.
 */
public final class Check {

    private Check() {
    }

    public static ThreadPoolExecutor newNamedThreadPool(String name) {
        return NameUtils.createNamedExecutor(name);
    }

    public static void cancelTask(ThreadPoolExecutor executor, Future task) {
        NameUtils.cancelFuture(executor, task);
    }

    /** 0 when this process holds the permission, -1 otherwise. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Throws the failure of reading a lateinit property before it was set. */
    public static void uninitializedProperty(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** A path key for comparisons: no trailing separators, lower case. */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        return NameUtils.normalizeName(NameUtils.normalizeKey(path));
    }

    /** Paths that name the same place, ignoring case and trailing separators. */
    public static boolean matches(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return normalizePath(a).equals(normalizePath(b));
    }

    public static String truncate(String str, int maxLength) {
        return str.length() <= maxLength ? str : str.substring(0, maxLength);
    }

    /** The saved network places of every provider (SMB servers, WebDAV and cloud connections), as their roots. */
    public static ArrayList listNetworkEntries(Context context) {
        AppServices services = AppServices.getInstance(context);
        ArrayList places = new ArrayList();
        for (Object item : services.collectAll()) {
            RemoteConnectionInfo place = (RemoteConnectionInfo) item;
            try {
                places.add(services.getHandler(place.kind).getRoot(place.remoteId));
            } catch (IOException removedMeanwhile) {
            }
        }
        return places;
    }

    /** Decodes the XML bytes with the named charset (UTF-8 when it is unknown). */
    public static DecodedXml decode(XmlSource xmlSource, String charsetName) {
        if (xmlSource == null || xmlSource.bytes == null) {
            return null;
        }
        Charset charset;
        try {
            charset = Charset.forName(charsetName);
        } catch (Exception e) {
            charset = StandardCharsets.UTF_8;
        }
        return new DecodedXml(new String(xmlSource.bytes, charset), charset.name());
    }

    /**
     * Removes every cloud connection with its stored credentials, ends any pending authorization and
     * clears every provider's saved places (SMB shares, WebDAV connections) and the recent entries of
     * network places; true when all of it was saved.
     */
    public static boolean resetCloudSessions(Activity activity) {
        CloudConnectionRepository repository = CloudConnectionRepository.getInstance(activity.getApplicationContext());
        boolean success = true;
        synchronized (repository) {
            List<CloudConnection> connections = new ArrayList<>(repository.getConnections());
            for (CloudConnection connection : connections) {
                success &= repository.removeConnection(connection.id);
            }
            success &= repository.clearActiveAuthorization();
        }
        success &= repository.storage.clearAll();
        AppServices services = AppServices.getInstance(activity);
        for (ProviderType type : ProviderType.values()) {
            success &= services.getHandler(type).clearAll();
        }
        CloudSourceManager.getInstance(activity).reloadRecentAccess();
        return success;
    }

    /** A public-key credential DOM exception of the given error, shaped like the template. */
    public static CredentialException createException(NamedEntry error, String message, ExceptionFactory template) {
        return template.create(error, message);
    }

    /** Packs a stack of matrices of GF(256) elements. */
    public static byte[] encode(short[][][] table, boolean triangular) {
        return NameUtils.packTable(table, triangular);
    }
}
