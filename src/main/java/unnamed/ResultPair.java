package unnamed;

import androidx.media3.common.Format;

/**
 * Immutable pair: first holds the Format and second holds the Job.
 */
public final class ResultPair {
    public final Format first;
    public final Job second;

    public ResultPair(final Format request, final Job exception) {
        super();
        this.first = request;
        this.second = exception;
    }
}
