package unnamed;

import com.yubico.yubikit.core.util.Callback;

import java.util.concurrent.ExecutorService;

/**
 * What a tag dispatcher needs: the reader settings, the executor a tag's work runs on and the
 * callback each discovered tag goes to.
 */
public final class NfcDispatchConfig {
    public final NfcReaderSettings settings;
    public final ExecutorService executor;
    public final Callback<NfcTagTask> callback;

    public NfcDispatchConfig(NfcReaderSettings settings, ExecutorService executor, Callback<NfcTagTask> callback) {
        this.settings = settings;
        this.executor = executor;
        this.callback = callback;
    }
}
