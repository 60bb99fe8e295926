package unnamed;

import androidx.media3.decoder.CryptoConfig;

/** media3's CryptoConfig marker under the name its callers use. */
public interface Decoder extends CryptoConfig {
}
