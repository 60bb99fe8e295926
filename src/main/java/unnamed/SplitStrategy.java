package unnamed;

import java.util.Iterator;

/**
 * How a splitter finds its separators: the iterator over the parts of one text.
 */
public interface SplitStrategy {
    Iterator iterator(TaggedValueHolder splitter, CharSequence toSplit);
}
