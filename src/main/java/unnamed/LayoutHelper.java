/*
 * Access to child views, their decorated edges and the padded start and end bounds.
 */
package unnamed;

import android.view.View;

public interface LayoutHelper {
   View getChildAt(int index);

   int getDecoratedEnd(View view);

   int getDecoratedStart(View view);

   int getStartAfterPadding();

   int getEndAfterPadding();
}
