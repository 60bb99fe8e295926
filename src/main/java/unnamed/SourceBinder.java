package unnamed;

/** Binds a switchable source to the cloud source manager it reads through. */
public interface SourceBinder {
    void writeResult(SwitchableSource source, CloudSourceManager manager);
}
