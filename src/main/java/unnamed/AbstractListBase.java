package unnamed;

import java.util.AbstractList;

/** Base of the read-only list views: get and size come from the subclass. */
public abstract class AbstractListBase extends AbstractList {
}
