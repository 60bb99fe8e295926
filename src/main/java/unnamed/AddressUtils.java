package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.FileTypes;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.concurrent.Executor;

/** Static helpers shared by several features: local address, insets, CAM16 defaults, LZ matching. */
public class AddressUtils {
    /** D65 white point in XYZ (Y = 100). */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** XYZ to CAM16 cone responses. */
    public static final float[][] coneMatrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The reporter that profile installation results go to by default: it logs them. */
    public static final InstallReporter defaultTarget = ProfileInstallerCodec.ZERO;

    /** Start and end (the last index, inclusive) of a matched region. */
    public static final class IndexRange {
        public final int start;
        public final int end;

        public IndexRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The region [start, endExclusive) as an inclusive range: end is endExclusive - 1. */
    public static IndexRange range(int start, int endExclusive) {
        return new IndexRange(start, endExclusive - 1);
    }

    /** Relative luminance Y of the mid-grey background (L* = 50). */
    public static float backgroundY() {
        double ft = (50.0 + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        double y = ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0);
        return (float) (y * 100.0);
    }

    /** Extends a match at pos against the bytes dist back, from len up to limit. */
    public static int matchLength(byte[] buf, int pos, int dist, int len, int limit) {
        while (len < limit && buf[pos + len - dist] == buf[pos + len]) {
            len++;
        }
        return len;
    }

    public static int getTypeFromMimeType(String mimeType) {
        return FileTypes.inferFileTypeFromMimeType(mimeType);
    }

    public static int getTypeFromUri(Uri uri) {
        return FileTypes.inferFileTypeFromUri(uri);
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int toPixels(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static int resolveDimension(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    /**
     * Pads view by its own first-seen padding plus left, top and bottom. The first call records the
     * original padding in state, so repeated calls do not add up.
     */
    public static void applyInsetPadding(View view, DecodeState2 state, int left, int top, int bottom) {
        if (view == null) {
            return;
        }
        if (!state.active) {
            state.retries = view.getPaddingLeft();
            state.errors = view.getPaddingTop();
            state.skipped = view.getPaddingRight();
            state.total = view.getPaddingBottom();
            state.active = true;
        }
        view.setPadding(state.retries + left, state.errors + top, state.skipped, state.total + bottom);
    }

    public static void applyPadding(View view, DecodeState2 state, int left, int top, int bottom) {
        applyInsetPadding(view, state, left, top, bottom);
    }

    /** Copies the floats into a direct buffer in native byte order, positioned at 0. */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** First IPv4 address of an up, non-loopback interface, or null. */
    public static InetAddress getLocalAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Baseline profile installation. The profile must ship as the asset dexopt/baseline.prof; a
     * missing one is reported as RESULT_BASELINE_PROFILE_NOT_FOUND (6). This build carries no
     * profile transcoder, so a present profile is reported as RESULT_UNSUPPORTED_ART_VERSION (3).
     */
    public static void open(Context context, Executor executor, InstallReporter reporter, boolean force) {
        int result;
        Object data = null;
        try (InputStream in = context.getAssets().open("dexopt/baseline.prof")) {
            result = 3;
        } catch (IOException e) {
            result = 6;
            data = e;
        }
        final int code = result;
        final Object extra = data;
        executor.execute(() -> reporter.reportResult(code, extra));
    }
}
