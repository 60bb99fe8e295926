/*
 * Holds a text value of kind 0 when built with text and kind 1 when built without; getText returns
 * the text for both kinds, and isValid is always true. accept loads the given source into a
 * TextHighlighter(17) and adds a listener that gets this value and the recent store.
 */
package unnamed;

public final class NamedTextValue implements TextProvider, SourceConsumer {

   public final int kind;
   public String text;

   public NamedTextValue(String text) {
      this.kind = 0;
      this.text = text;
   }

   public NamedTextValue() {
      this.kind = 1;
   }

   @Override
   public String getText() {
      return this.text;
   }

   @Override
   public void accept(SwitchableSource switchableSource, RecentStore recentStore) {
      new TextHighlighter(17).load(switchableSource).addListener(new ActionDispatcher(this, recentStore));
   }

   @Override
   public boolean isValid() {
      return true;
   }

   // Only the instance made without text reports its text here
   @Override
   public String toString() {
      switch (this.kind) {
         case 1:
            return this.text;
         default:
            return super.toString();
      }
   }
}
