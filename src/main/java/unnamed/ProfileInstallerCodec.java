/*
 * Implements many unrelated interfaces in one class, with the int type chosen at construction
 * selecting behavior only in hasMagic and read; ZERO and ONE are shared instances. The other
 * instance methods ignore type and do one of four things: return fixed factories or defaults, wire
 * a source to a manager, log ProfileInstaller diagnostics and results, or do nothing.
 * parseProtocol is a static helper that maps protocol strings to HttpProtocol values.
 */
package unnamed;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.bumptech.glide.load.model.GlideUrl;
import com.hierynomus.mssmb2.SMB3CompressedPacketData;
import com.hierynomus.protocol.PacketData;
import com.hierynomus.protocol.commons.buffer.Buffer;

import java.io.InputStream;
import java.security.MessageDigest;

public final class ProfileInstallerCodec implements PacketFactory, ScopedModelFactory, KeyUpdater, SourceBinder, LoggerProvider, Updater, Decodable, InstallReporter, LoaderFactory, Recyclable {
    public static final ProfileInstallerCodec ZERO = new ProfileInstallerCodec(0);
    public static final ProfileInstallerCodec ONE = new ProfileInstallerCodec(1);
    public final int type;

    public ProfileInstallerCodec(int i) {
        this.type = i;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public ViewModel createConverter(Class cls) {
        // Ignores cls and returns whatever FragmentStateModels.create gives.
        return androidx.fragment.app.FragmentStateModels.create();
    }

    @Override
    public ModelLoader createLoader(SelectionController selectionController) {
        // Wraps the controller's GlideUrl-to-InputStream loader in a UrlModelLoader.
        return new UrlModelLoader(selectionController.getModelLoader(GlideUrl.class, InputStream.class));
    }

    @Override
    public Logger2 getDescriptor(String str) {
        return Loggers.DEFAULT;
    }

    @Override
    public boolean hasMagic(byte[] bytes) {
        // Header signature: 0xFF "SMB" for type 11, 0xFC "SMB" otherwise
        switch (this.type) {
            case 11:
                // The length check runs first, so arrays shorter than four bytes return false
                // without indexing.
                return bytes.length >= 4 && bytes[0] == -1 && bytes[1] == 83 && bytes[2] == 77 && bytes[3] == 66;
            default:
                return bytes.length >= 4 && bytes[0] == -4 && bytes[1] == 83 && bytes[2] == 77 && bytes[3] == 66;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public PacketData read(byte[] bytes) throws Buffer.BufferException, Smbv1NotSupportedException {
        // Type 11 refuses with Smbv1NotSupportedException; any other type, including ZERO and ONE,
        // wraps the bytes as SMB3 compressed packet data.
        switch (this.type) {
            case 11:
                throw new Smbv1NotSupportedException();
            default:
                return new SMB3CompressedPacketData(bytes);
        }
    }

    @Override
    public void updateDigest(byte[] bytes, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public void writeResult(SwitchableSource switchableSource, CloudSourceManager cloudSourceManager) {
        switchableSource.sourceManager = cloudSourceManager;
        switchableSource.setListener(new Dispatcher2(5));
    }

    /**
     * Exact, case-sensitive matches are tried in order; a null str throws NullPointerException at
     * the first equals.
     */
    public static HttpProtocol parseProtocol(String str) {
        if (str.equals("http/1.0")) {
            return HttpProtocol.HTTP_1_0;
        }
        if (str.equals("http/1.1")) {
            return HttpProtocol.HTTP_1_1;
        }
        if (str.equals("h2_prior_knowledge")) {
            return HttpProtocol.H2_PRIOR_KNOWLEDGE;
        }
        if (str.equals("h2")) {
            return HttpProtocol.HTTP_2;
        }
        if (str.equals("spdy/3.1")) {
            return HttpProtocol.SPDY_3;
        }
        if (str.equals("quic")) {
            return HttpProtocol.QUIC;
        }
        // This is a prefix test, so a value such as "h3-29" also maps to HTTP_3.
        if (StringUtil.startsWith(str, "h3", false)) {
            return HttpProtocol.HTTP_3;
        }
        // The null return is reached only if throwIo returns normally.
        TypedDispatcher.throwIo("Unexpected protocol: " + str);
        return null;
    }

    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void reportResult(int i, Object obj) {
        // Codes outside 1–8, 10 and 11, for example 9, leave str empty, so an empty debug message
        // is logged.
        String str = "";
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 log as errors with obj cast to Throwable, so callers must pass a
        // Throwable or null there; any other object throws ClassCastException.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", str);
        } else {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        }
    }
}
