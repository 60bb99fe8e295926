/*
 * Looks up the key in an EntryStore, and if an entry exists and the filter accepts it, posts a
 * CallbackAdapter2 for the pending item to the store's dispatcher and then flushes the store.
 */
package unnamed;

public final class FieldSetterTask implements Runnable {
  public final EntryStore source;
  public final PeriodCachingMediaSource key;
  public final EntryFilter predicate;
  public final PendingEntry item;

  public FieldSetterTask(
      EntryStore source, PeriodCachingMediaSource key, EntryFilter predicate, PendingEntry item) {
    this.source = source;
    this.key = key;
    this.predicate = predicate;
    this.item = item;
  }

  @Override
  public final void run() {
    EntryStore dataSource = source;
    Object o = dataSource.lookup(key);
    // A missing entry or one the filter rejects makes the task do nothing, not even a flush.
    if (o != null && predicate.apply(o)) {
      CallbackAdapter2 data = new CallbackAdapter2(0, item);
      dataSource.dispatcher.post(-1, data);
      dataSource.flush();
    }
  }
}
