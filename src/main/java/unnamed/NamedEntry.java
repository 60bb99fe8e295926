/*
 * Abstract base that only holds a name fixed at construction.
 */
package unnamed;

public abstract class NamedEntry
{
    public final String name;
    
    public NamedEntry(final String s) {
        this.name = s;
    }
}
