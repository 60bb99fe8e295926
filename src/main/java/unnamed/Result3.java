package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** A future whose completion can be listened to: Guava's ListenableFuture under the name its callers use. */
public interface Result3<V> extends ListenableFuture<V> {
}
