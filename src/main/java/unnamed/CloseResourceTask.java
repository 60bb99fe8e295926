/*
 * Future whose work step closes the wrapped switchable source when doWork runs.
 */
package unnamed;

public final class CloseResourceTask extends SettableFuture2 {
	public final SwitchableSource resource;

	public CloseResourceTask(SwitchableSource switchableSource) {
		this.resource = switchableSource;
	}

	@Override
	public final void doWork() {
		this.resource.close();
	}
}
