package unnamed;

/** Marker put in a removed node's next link; it keeps the node that followed it. */
public final class JobNodeHolder {
    public final AbstractJob ref;

    public JobNodeHolder(AbstractJob ref) {
        this.ref = ref;
    }
}
