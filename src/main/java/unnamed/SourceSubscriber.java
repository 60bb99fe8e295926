package unnamed;

/** Starts loading a switchable source and reports the outcome to the cloud source manager. */
public interface SourceSubscriber {
    void subscribe(SwitchableSource source, CloudSourceManager manager);
}
