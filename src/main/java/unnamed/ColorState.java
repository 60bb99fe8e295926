/*
 * Mutable holder of a point, hue, RGB components, a four-int array, an index and two flags.
 */
package unnamed;

import android.graphics.Point;

public final class ColorState {
   public final Point point = new Point(0, 0);
   public int hue;
   public int red;
   public int green;
   public int blue;
   public boolean dirty;
   public final int[] values = new int[4];
   public int index;
   public boolean enabled;

   /**
    * Stores the three components and clears dirty; hue is left unchanged.
    */
   public final void setRgb(int red, int green, int blue) {
      this.red = red;
      this.green = green;
      this.blue = blue;
      this.dirty = false;
   }
}
