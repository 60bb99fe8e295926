/*
 * Adds a label and a url to a NamedItem name, with value equality and hashing over all three.
 */
package unnamed;

import java.util.Objects;

public final class gd5 extends NamedItem {
   public final String b;
   public final String c;

   public gd5(String name, String label, String url) {
      super(name);
      this.b = label;
      this.c = url;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null || this.getClass() != other.getClass()) {
         return false;
      } else {
         gd5 that = (gd5)other;
         // The label may be null via Objects.equals; name and url are dereferenced, so null there
         // throws.
         return !this.name.equals(that.name) ? false : Objects.equals(this.b, that.b) && this.c.equals(that.c);
      }
   }

   @Override
   public int hashCode() {
      // Starts from 527, which is 17 * 31, then folds in the label (0 when null) and the url by
      // 31.
      int result = StringUtils.hashStep(527, this.name, 31);
      return (result + (this.b != null ? this.b.hashCode() : 0)) * 31 + this.c.hashCode();
   }

   @Override
   public String toString() {
      // Omits the label: name docs with url u prints docs: url=u.
      return new StringBuilder(this.name).append(": url=").append(this.c).toString();
   }
}
