/*
 * Iterator over a ChainSource in which hasNext advances the source and parks the element in
 * source.pending, and next hands back that parked element, advancing the source itself only when
 * nothing is parked.
 */
package unnamed;

import java.util.Iterator;

public final class ChainIterator implements Iterator {
   public final ChainSource source;

   public ChainIterator(ChainSource source) {
      this.source = source;
   }

   @Override
   public final boolean hasNext() {
      ChainSource source = this.source;
      ChainElement element = this.source.advance();
      source.pending = element;
      return element != null;
   }

   @Override
   public final Object next() {
      ChainSource source = this.source;
      ChainElement element = source.pending;
      if (element != null) {
         return element;
      } else {
         element = this.source.advance();
         return element;
      }
   }
}
