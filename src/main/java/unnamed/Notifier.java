package unnamed;

/** The list of completion handlers a job keeps while it is not complete. */
public interface Notifier {
}
