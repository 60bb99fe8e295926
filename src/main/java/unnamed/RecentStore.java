package unnamed;

/**
 * The receiver a SourceConsumer reports to once its source has been read: onError(null) on success, else the
 * failure (NamedTextValue stores the text it read before the call).
 */
public interface RecentStore extends ErrorCallback {
}
