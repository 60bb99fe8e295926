package unnamed;

/** A pending request to index the subtitles of one session, tagged with the session's generation and a priority. */
public final class IndexRequest {
    public final LightMediaContext context;
    public final int generation;
    public final int priority;

    public IndexRequest(LightMediaContext context, int priority) {
        this.context = context;
        this.generation = context.generation;
        this.priority = priority;
    }
}
