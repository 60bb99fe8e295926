package unnamed;

import java.util.List;

/** Two parallel lists: the keys (in keyHolder) and the values at the same indexes. */
public final class PairData {
    public final KeyListHolder keyHolder;
    public final List valueList;

    public PairData(KeyListHolder keyHolder, List valueList) {
        this.keyHolder = keyHolder;
        this.valueList = valueList;
    }
}
