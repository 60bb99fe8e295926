/*
 * BaseOption carrying a fixed name; the flag goes straight to BaseOption.
 */
package unnamed;

public abstract class NamedOption extends BaseOption {
    public NamedOption(String str, boolean flag) {
        super(flag);
        this.name = str;
    }

    public final String name;
}
