/*
 * Abstract Block subtype that adds one public mutable enabled flag.
 */
package unnamed;

public abstract class ExpandableOption extends Block {

    public boolean enabled;

}
