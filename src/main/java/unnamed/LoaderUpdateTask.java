/*
 * Main-thread task that applies a finished subtitle search to a VideoPreloader entry. If the
 * result is stale, it discards the files that were found instead. An accepted result updates the
 * entry, the player playlist, any listener for that key and the preload schedule, in that order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public final class LoaderUpdateTask implements Runnable {

  public final VideoPreloader owner;
  public final IndexRequest request;
  public final List results;
  public final boolean success;

  public LoaderUpdateTask(VideoPreloader owner, IndexRequest request, List results, boolean success) {
    this.owner = owner;
    this.request = request;
    this.results = results;
    this.success = success;
  }

  @Override
  public void run() {
    VideoPreloader.assertMainThread();
    LightMediaContext entry = request.context;
    LightMediaContext current = (LightMediaContext) owner.entries.get(entry.key);
    // Only accept results that still belong to the current, wanted entry.
    if (!owner.released
        && current == entry
        && request.generation == entry.generation
        && (owner.keepKeys.isEmpty()
            || owner.keepKeys.contains(entry.key)
            || TextUtils.equals(owner.currentKey, entry.key))) {
      current.indexing = false;
      current.subtitlesResolved = success;
      // A null result list is stored as an empty list, so listeners never receive null.
      current.subtitles = results == null ? Collections.EMPTY_LIST : results;
      owner.updatePlayerPlaylist();
      ResultListener listener = (ResultListener) owner.listeners.get(current.key);
      if (listener != null) {
        listener.onResults(current.subtitles, false);
      }
      owner.schedulePreload();
      return;
    }
    // After discarding the files, this path also makes sure the proxy is running.
    SubtitleSearch.cleanupFiles(results);
    SubtitleSearch.ensureProxyRunning(owner.appContext);
  }
}
