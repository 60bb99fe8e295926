/*
 * Pairs a label with a mode. getLabel always returns the label, while toString returns it only for
 * mode 0 and Object's default form for any other mode.
 */
package unnamed;

public final class NamedLabel implements NamedKey {

    public final String label;
    public final int mode;

    public NamedLabel(String pageName, int mode) {
        this.mode = mode;
        this.label = pageName;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return this.label;
            default:
                return super.toString();
        }
    }
}
