package unnamed;

/** One started task of an owner; a newer task replaces it as the owner's current handle. */
public final class TaskHandle {
    public final TaskOwner owner;

    public TaskHandle(TaskOwner owner) {
        this.owner = owner;
    }
}
