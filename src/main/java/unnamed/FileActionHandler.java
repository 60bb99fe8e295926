package unnamed;

/**
 * A titled group of entries, e.g. one licence group of the About screen (title: the group name,
 * items: its KeyValue entries). kind tells what the group holds (1: licences).
 */
public final class FileActionHandler {
    public final Object title;
    public final Object items;
    public final int kind;

    public FileActionHandler(Object title, Object items, int kind) {
        this.title = title;
        this.items = items;
        this.kind = kind;
    }
}
