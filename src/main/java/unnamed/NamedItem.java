/*
 * Base for metadata entries identified by a name, which toString returns unchanged.
 */
package unnamed;

public abstract class NamedItem implements MetadataEntry {
    public final String name;

    public NamedItem(String str) {
        this.name = str;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
