/*
 * Creates plain threads that all share the one given name; no daemon flag or priority is set.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
	public final String threadName;

	public NamedThreadFactory2(String str) {
		this.threadName = str;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		return new Thread(runnable, this.threadName);
	}
}
