/*
 * For each NFC tag found in reader mode, builds an NfcTagTask from the tag, the configured reader
 * flags and the executor. It then hands that task to the configured callback.
 */
package unnamed;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.util.concurrent.ExecutorService;

public final class NfcTagDispatcher implements NfcAdapter.ReaderCallback {
  public final NfcDispatchConfig dependencies;

  public NfcTagDispatcher(NfcDispatchConfig dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public final void onTagDiscovered(Tag tag) {
    NfcDispatchConfig config = this.dependencies;
    ExecutorService executor = config.executor;
    config.callback.invoke(
        new NfcTagTask(tag, config.settings.readerFlags, executor));
  }
}
