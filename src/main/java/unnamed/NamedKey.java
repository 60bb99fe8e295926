package unnamed;

/** Something known by a label, e.g. a page by its name. */
public interface NamedKey {
    String getLabel();
}
