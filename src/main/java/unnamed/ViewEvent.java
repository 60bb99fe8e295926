package unnamed;

/**
 * Posted on the RxBus when the TV console's content changed; an open uninstall page is shown
 * again (TvConsoleFragment subscribes with DispatchAdapter kind 0).
 */
public final class ViewEvent {
}
