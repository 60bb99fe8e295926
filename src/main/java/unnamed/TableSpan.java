package unnamed;

/**
 * A span that draws a table inside a TextView. While the view is attached, scheduler redraws it
 * when a cell changes; TableDetachCleanupListener clears it when the view detaches.
 */
public class TableSpan {
    public Runnable scheduler;
}
