package unnamed;

import java.util.List;

/** Holds the current key list. */
public final class KeyListHolder {
    public List value;
}
