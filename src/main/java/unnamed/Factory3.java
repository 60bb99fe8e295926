package unnamed;

import java.util.List;

/** Makes a new, empty list on each call. */
public abstract class Factory3 {
    public abstract List createList();
}
