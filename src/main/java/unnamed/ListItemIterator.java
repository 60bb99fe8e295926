/*
 * Iterates a JsonMap's nodes, returning each node's key.
 */
package unnamed;

public final class ListItemIterator extends NodeIterator {
   @Override
   public Object next() {
      return this.nextNode().key;
   }

   public ListItemIterator(JsonMap map) {
      super(map);
   }
}
