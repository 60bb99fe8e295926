/*
 * Iterator over Map.Entry objects that returns each entry's value instead of the entry itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator extends MappingIterator {

  public EntryValueIterator(Iterator mapEntryIterator) {
    super(mapEntryIterator);
  }

  @Override
  public final Object transform(Object entry) {
    return ((Map.Entry) entry).getValue();
  }
}
