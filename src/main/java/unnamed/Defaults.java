package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The markdown document parser's registry of core block types: DEFAULT (also defaultTypes) is the
 * set of block node classes a parser builder enables unless told otherwise (TaskCallback kind 2),
 * and typeInstances maps each to its block parser factory (FileItemBinding). The block parsers put
 * their types here as they are written; the parser itself is the markdown part's.
 */
public final class Defaults {
    public static final LinkedHashSet<Class> defaultTypes = new LinkedHashSet<>();
    public static final LinkedHashSet<Class> DEFAULT = defaultTypes;
    public static final LinkedHashMap<Class, Object> typeInstances = new LinkedHashMap<>();
}
