/*
 * A stateless singleton that fills many roles with minimal behavior. DRM key and session calls
 * throw IllegalStateException, and opening a session throws MediaDrmException. release, register,
 * closeSession and setOnEventListener do nothing, and one concurrent session is reported. It also
 * serves files as InputStreams: load opens the file, write only closes the stream it is given, and
 * createLoader and createDecoder build a URI loader and a default decoder.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaDrmException;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoOpMediaDrm implements FirstFrameWatcher, Releasable, MediaDrmBridge, FileSerializer, DecoderFactory, Recyclable, CoroutineKey {
    /**
     * The class has no fields, so this single shared instance is enough for every caller.
     */
    public static final NoOpMediaDrm INSTANCE;

    static {
        INSTANCE = new NoOpMediaDrm();
    }

    @Override
    public ModelLoader createLoader(final SelectionController selectionController) {
        return new FileDescriptorUriLoader(selectionController.getModelLoader(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public void release() {
    }

    @Override
    public Map queryKeyStatus(final byte[] array) {
        throw new IllegalStateException();
    }

    /**
     * Nothing is written; the object is cast to InputStream and closed, so any other type throws
     * ClassCastException.
     */
    @Override
    public void write(final Object o) throws IOException {
        ((InputStream)o).close();
    }

    @Override
    public StreamDecoder createDecoder(final Object clazz) {
        return new DefaultDecoder();
    }

    @Override
    public DrmCrypto createCrypto() {
        throw new IllegalStateException();
    }

    @Override
    public void register(final Activity activity) {
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public Object load(final File file2) throws FileNotFoundException {
        // The caller owns the returned stream and must close it. An unreadable or absent file
        // throws FileNotFoundException.
        final FileInputStream fileInputStream = new FileInputStream(file2);
        return fileInputStream;
    }

    @Override
    public DrmSessionHandle createSession(final byte[] array) {
        throw new IllegalStateException();
    }

    @Override
    public byte[] openDrmSession() throws MediaDrmException {
        // Throws the checked MediaDrmException, so callers learn through the declared exception
        // that no session can ever be opened.
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void restoreKeys(final byte[] array, final byte[] array2) {
        throw new IllegalStateException();
    }

    /**
     * Always false, whatever the sequence.
     */
    public boolean supportsSequence(final CharSequence charSequence) {
        return false;
    }

    @Override
    public void closeSession(final byte[] array) {
    }

    @Override
    public void setOnEventListener(final DrmEventListener listener) {
    }

    @Override
    public byte[] provideKeyResponse(final byte[] array, final byte[] array2) {
        throw new IllegalStateException();
    }

    @Override
    public void restoreSession(final byte[] array) {
        throw new IllegalStateException();
    }

    @Override
    public KeyRequest createKeyRequest(final byte[] array, final List list, final int n, final HashMap hashMap) {
        throw new IllegalStateException();
    }

    @Override
    public int getMaxConcurrentSessions() {
        return 1;
    }

    @Override
    public boolean canDecrypt(final String s, final byte[] array) {
        throw new IllegalStateException();
    }
}
