/*
 * Holds a DRM scheme UUID with its init data and scheme data entries, storing the arrays as given
 * without copying.
 */
package unnamed;

import androidx.media3.common.DrmInitData;

import java.util.UUID;

public final class CryptoSchemeInfo {
    public final byte[] initData;
    public final DrmInitData.SchemeData[] extras;
    public final UUID uuid;

    public CryptoSchemeInfo(final UUID uuid, final byte[] initData, final DrmInitData.SchemeData[] extras) { this.uuid = uuid; this.initData = initData; this.extras = extras; }
}
