package unnamed;

import android.media.MediaDrmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DRM system as playback uses it: sessions opened and closed by id, key requests and responses,
 * key status, and the crypto configuration handed to decoders.
 */
public interface MediaDrmBridge {
    void setOnEventListener(DrmEventListener listener);

    byte[] openDrmSession() throws MediaDrmException;

    void closeSession(byte[] sessionId);

    DrmSessionHandle createSession(byte[] sessionId);

    KeyRequest createKeyRequest(byte[] scope, List schemeDatas, int keyType, HashMap optionalParameters);

    byte[] provideKeyResponse(byte[] scope, byte[] response);

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    void restoreSession(byte[] sessionId);

    Map queryKeyStatus(byte[] sessionId);

    boolean canDecrypt(String mimeType, byte[] sessionId);

    int getMaxConcurrentSessions();

    DrmCrypto createCrypto();
}
