/*
 * An EntryBase subtype that adds no state or behavior.
 */
package unnamed;

public final class PlaceholderEntry extends EntryBase {

    public PlaceholderEntry() {
        super();
    }
}
