package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadRequest {
	public final CacheKey2 key;
	public final Options options;
	/** As a background load: set when it is cancelled, its loader, and its state (3 done). */
	public final AtomicBoolean cancelled = new AtomicBoolean();
	public BackgroundLoader loader;
	public volatile int state;
	
	/**
	 * Null key or options are rejected by the checks before they are stored.
	 */
	public LoadRequest(final CacheKey2 key, final Options options) {
		final List emptyList = Collections.EMPTY_LIST;
		Checks.checkNotNull("Argument must not be null", key);
		this.key = key;
		Checks.checkNotNull("Argument must not be null", emptyList);
		Checks.checkNotNull("Argument must not be null", options);
		this.options = options;
	}
}
