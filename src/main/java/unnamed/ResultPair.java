package unnamed;

/**
 * Immutable pair: first holds the ErrorContext and second holds the Job.
 */
public final class ResultPair {
    public final ErrorContext first;
    public final Job second;

    public ResultPair(final ErrorContext request, final Job exception) {
        super();
        this.first = request;
        this.second = exception;
    }
}
