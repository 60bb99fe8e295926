package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Delivers a finished load's results on the main thread, or releases them if the load no longer
 * applies.
 */
public final class LoaderUpdateTask implements Runnable {

  public final VideoPreloader owner;
  public final LoadRequest request;
  public final List results;
  public final boolean success;

  public LoaderUpdateTask(VideoPreloader owner, LoadRequest request, List results, boolean success) {
    this.owner = owner;
    this.request = request;
    this.results = results;
    this.success = success;
  }

  @Override
  public void run() {
    VideoPreloader.assertMainThread();
    LoaderEntry entry = request.entry;
    // current must be the very entry the request was made for; a replaced entry with the same id
    // does not count.
    LoaderEntry current = (LoaderEntry) owner.entries.get(entry.id);
    // Only accept results that still belong to the current, wanted entry.
    if (!owner.released
        && current == entry
        && request.generation == entry.generation
        && (owner.activeIds.isEmpty()
            || owner.activeIds.contains(entry.id)
            || TextUtils.equals(owner.selectedId, entry.id))) {
      current.loading = false;
      current.succeeded = success;
      current.failed = !success;
      // null results become an empty list, so listeners never see null.
      current.results = results == null ? Collections.EMPTY_LIST : results;
      owner.refresh();
      ResultListener listener = (ResultListener) owner.listeners.get(current.id);
      if (listener != null) {
        listener.onResults(current.results, false);
      }
      owner.notifyChanged();
      return;
    }
    // No entry takes these results, so they are released here together with the owner's handle.
    LoaderUtils.releaseAll(results);
    LoaderUtils.release(owner.handle);
  }
}
