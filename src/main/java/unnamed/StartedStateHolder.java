package unnamed;

/** Whether its owner is started; a StartStopObserver keeps the flag in step with ON_START and ON_STOP. */
public class StartedStateHolder {
	public boolean started;
}
