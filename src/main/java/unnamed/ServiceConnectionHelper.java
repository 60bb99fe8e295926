/*
 * Bundles several helpers behind one class whose int kind picks some behavior: a Glide model
 * loader factory, an elapsed-clock initializer, a retry loop with jittered exponential backoff, a
 * HEAD-request reachability probe, service bind and unbind wrappers, a ByteBuffer file encoder, a
 * four-byte header check and a JSON name-token promotion. runWithRetry calls computeRetryDelay
 * after each coded failure; that method sleeps itself and returns the delay, which runWithRetry
 * adds to its elapsed total. initElapsedClock works on static state in AppUtils, taking two locks
 * in a fixed order.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;

public final class ServiceConnectionHelper
implements ClockInitializer,
FileEncoder,
MessageReader,
LoaderFactory,
Recyclable {
    public static final ServiceConnectionHelper TYPE_SINGLE;
    public static final ServiceConnectionHelper TYPE_DOUBLE;
    public static final ServiceConnectionHelper TYPE_QUAD;
    public static volatile ServiceConnectionHelper instance;
    public static volatile ServiceConnectionHelper cachedInstance;
    public static final Object lock;
    /**
     * Chooses branches in createLoader and toString; the no-argument constructor sets 0, which
     * takes their default branches.
     */
    public final int kind;

    static {
        lock = new Object();
        TYPE_SINGLE = new ServiceConnectionHelper(1);
        TYPE_DOUBLE = new ServiceConnectionHelper(2);
        TYPE_QUAD = new ServiceConnectionHelper(4);
    }

    public ServiceConnectionHelper() {
        this.kind = 0;
        new ConcurrentHashMap();
    }

    public ServiceConnectionHelper(int kind) {
        this.kind = kind;
    }

    // Consumes the next property name; tree readers turn the pending map entry into a name token
    public static void skipName(JsonTokenReader jsonReader) {
        int token;
        if (!(jsonReader instanceof TreeTokenReader)) {
            // A peeked value of 0 means no token is buffered yet, so doPeek computes one first.
            token = jsonReader.peeked;
            if (token == 0) {
                token = jsonReader.doPeek();
            }
            // Each of the three accepted name tokens is replaced by a different buffered token
            // code, so the next read takes the name as that token; no input is consumed here.
            if (token == 13) {
                jsonReader.peeked = 9;
            } else if (token == 12) {
                jsonReader.peeked = 8;
            } else if (token == 14) {
                jsonReader.peeked = 10;
            } else {
                throw jsonReader.unexpectedToken("a name");
            }
        } else {
            TreeTokenReader treeReader = (TreeTokenReader)jsonReader;
            // The tree reader must be on token 5; the top of its stack is then the entry iterator
            // of the current object.
            treeReader.expectToken(5);
            Map.Entry entry = (Map.Entry)((Iterator)treeReader.peekStack()).next();
            // The value is pushed before the key, so the key, as a JSON string primitive, is on
            // top and read first, with the value after it.
            treeReader.push(entry.getValue());
            treeReader.push(new com.google.gson.JsonPrimitive((String)entry.getKey()));
            return;
        }
    }

    @Override
    public ModelLoader createLoader(SelectionController selectionController) {
        // Kind 14 yields a Uri to ParcelFileDescriptor loader; every other kind wraps the GlideUrl
        // to InputStream loader obtained from the controller.
        switch (this.kind) {
            default: {
                return new UrlModelLoader(selectionController.getModelLoader(GlideUrl.class, InputStream.class));
            }
            case 14: 
        }
        return new FileDescriptorUriLoader(selectionController.getModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void initElapsedClock() {
        Object outerLock = AppUtils.lockC;
        // The outer lock serializes whole initializations; the inner lock guards only the enabled
        // flag, so the offset fetch below runs without holding it and never blocks code that takes
        // only the inner lock.
        synchronized (outerLock) {
            Object stateLock = AppUtils.ntpLock;
            synchronized (stateLock) {
                // Once enabled is set, later calls return without fetching again.
                if (AppUtils.enabled) {
                    return;
                }
            }
            long offset = AppUtils.fetchNtpOffset();
            synchronized (stateLock) {
                SystemClock.elapsedRealtime();
                AppUtils.unusedLong = offset;
                AppUtils.enabled = true;
                return;
            }
        }
    }

    @Override
    public void releaseResources() {
    }

    // Sleeps before the next retry and returns the delay, or -1 when no retry should be made
    public long computeRetryDelay(CodedIOException codedIOException, int attempt, long elapsedMillis) {
        long delay = -1L;
        // Jitter is drawn on every call, in the range 0 to 1000 inclusive.
        long jitter = ThreadLocalRandom.current().nextLong(1001L);
        // Only error code 6 is retried, at most three times within a 30 second budget
        if (codedIOException.errorCode == 6) {
            if (attempt >= 0) {
                if (attempt < 3) {
                    if (elapsedMillis >= 0L) {
                        if (elapsedMillis < 30000L) {
                            // Example: attempt 1 with jitter 400 gives 400 + 1000 * 2 = 2400 ms; a
                            // retryDelayMillis of 3000 on the exception would win through the max.
                            long backoff = Math.max(0L, Math.min(1000L, jitter)) + 1000L * (1L << attempt);
                            delay = Math.max(codedIOException.retryDelayMillis, backoff);
                            // With 28000 ms already spent only 2000 ms remain, so a 2400 ms delay
                            // is refused and -1 is returned.
                            if (delay > 30000L - elapsedMillis) {
                                delay = -1L;
                            }
                        }
                    }
                }
            }
        }
        if (delay < 0L) {
            return -1L;
        }
        try {
            // The sleep happens here, inside the calculation, so callers only add the returned
            // value to their elapsed total.
            Thread.sleep(delay);
            return delay;
        }
        catch (InterruptedException interruptedException) {
            // Re-asserts the interrupt flag before turning the interruption into an
            // InterruptedIOException thrown unchecked.
            Thread.currentThread().interrupt();
            Throwable throwable = new InterruptedIOException("Cloud rate-limit retry was interrupted");
            throwable.initCause(interruptedException);
            throw sneakyThrow(throwable);
        }
    }

    public boolean isUrlReachable(String url) {
        boolean reachable = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            // HEAD with 1200 ms connect and read limits keeps the probe short; only a 2xx response
            // counts as reachable.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(1200);
            connection.setReadTimeout(1200);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                reachable = false;
            } else {
                reachable = true;
            }
        }
        catch (IOException iOException) {
            // Also covers malformed URLs and timeouts; the finally block still disconnects before
            // false is returned.
            return false;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return reachable;
    }

    public Object runWithRetry(RetryableAction retryableAction) {
        try {
            // elapsedMillis sums only the sleeps, not time spent in run, so the 30 second budget
            // counts waiting alone.
            long elapsedMillis = 0L;
            int attempt = 0;
            while (true) {
                try {
                    Object object = retryableAction.run();
                    return object;
                }
                catch (CodedIOException codedIOException) {
                    // At most three retries follow the first failure, so run executes at most four
                    // times; any other exception leaves the loop at once.
                    long delay = this.computeRetryDelay(codedIOException, attempt, elapsedMillis);
                    if (delay < 0L) {
                        throw codedIOException;
                    }
                    elapsedMillis += delay;
                    ++attempt;
                }
            }
        }
        catch (Throwable throwable) {
            // Checked exceptions from run and the final CodedIOException propagate unchanged
            // without being declared.
            throw sneakyThrow(throwable);
        }
    }

    public void unbindQuietly(Context context, ServiceConnection connection) {
        // Unbinding errors, such as for a connection that is not bound, are swallowed, so this can
        // be called even after a failed bind.
        try {
            context.unbindService(connection);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            return;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            return;
        }
        catch (NoSuchElementException noSuchElementException) {
            return;
        }
    }

    public boolean bindServiceSafely(Context context, String name, Intent intent, ServiceConnection connection, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            if ("com.google.android.gms".equals(packageName)) {
            }
            try {
                // A stopped target package is refused with a warning; if the package is not found
                // the check is skipped and binding is still tried.
                ApplicationInfo applicationInfo = AppContextWrappers.of(context).context.getPackageManager().getApplicationInfo(packageName, 0);
                // ApplicationInfo.FLAG_STOPPED
                if ((applicationInfo.flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {}
        }
        if (executor != null) {
        }
        // The executor overload needs API 29; below that, or with no executor, binding falls back
        // to the plain bindService call with a fixed flag set.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return BindServiceCompat.bindService(context, intent, executor, connection);
        }
        return context.bindService(intent, connection, 4225);
    }

    @Override
    public boolean writeToFile(Object data, File file, LoadOptions options) {
        // data must be a ByteBuffer; a write failure becomes false and is logged at debug level
        // only when that level is enabled for the tag.
        ByteBuffer byteBuffer = (ByteBuffer)data;
        try {
            FileUtils2.writeToFile(byteBuffer, file);
            return true;
        }
        catch (IOException iOException) {
            if (!Log.isLoggable("ByteBufferEncoder", 3)) return false;
            Log.d("ByteBufferEncoder", "Failed to write data", iOException);
            return false;
        }
    }

    @Override
    public boolean isSmb2Header(byte[] bytes) {
        // Arrays shorter than four bytes return false before any index is read; only the first
        // four bytes are compared.
        boolean matches = bytes.length >= 4 && bytes[0] == -2 && bytes[1] == 83 && bytes[2] == 77 && bytes[3] == 66;
        return matches;
    }

    @Override
    public ProtocolMessage read(byte[] bytes) throws DecodeException {
        return new MessageEnvelope(bytes);
    }

    @Override
    public String toString() {
        // Kind 4, as in TYPE_QUAD, returns a fixed label; other kinds fall back to Object's
        // default text.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 4: {
                return "NoDeclaredBrand";
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, is thrown as is;
        // the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
