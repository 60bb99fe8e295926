package unnamed;

/** The loading of a document page's text; finishing it ends the page's loading state. */
public final class DocLoadTask {
    public final BaseMediaSession session;
    /** Set when the page goes away before the text is shown. */
    public volatile boolean cancelled;

    public DocLoadTask(BaseMediaSession session) {
        this.session = session;
    }

    public void finish() {
        session.endLoading();
    }
}
