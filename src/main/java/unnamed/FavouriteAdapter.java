/*
 * RecyclerView adapter for a favourites list of FileNode entries. Entries of type HeaderItem2 use
 * view type 0 and a header layout; every other entry uses the item layout and shows a text label.
 * Binding fills only the label of item holders, with a name taken from the entry or its path.
 * Holder creation caches a LayoutInflater and falls back to an empty View whenever inflation
 * cannot happen.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.List;

public final class FavouriteAdapter extends BaseRecyclerAdapter {
   /**
    * Entries are cast to FileNode when read. A null list gives zero rows.
    */
   public List items;
   /**
    * Created on the first onCreateViewHolder call and reused for later calls.
    */
   public LayoutInflater inflater;
   /**
    * Only checked for null when a holder is created.
    */
   public TvHomeFragment listener;
   /**
    * Preferred over the parent's context for the inflater and also used for the label colour. It
    * may be null.
    */
   public Context context;

   @Override
   public int getItemCount() {
      List list = this.items;
      if (list == null) {
         return 0;
      }
      // A list with exactly one entry reports zero rows, so a single entry is never shown. Any
      // other size is shown in full.
      return list.size() == 1 ? 0 : this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      FileNode item = null;
      List list = this.items;
      if (list != null && position >= 0 && position < list.size()) {
         try {
            // The cast is inside the try, so an entry that is not a FileNode becomes null and is
            // treated as an item row.
            item = (FileNode)this.items.get(position);
         } catch (Exception ignore) {
            item = null;
         }
      }

      // Only HeaderItem2 entries map to type 0. Null or out-of-range positions map to type 1.
      return item instanceof HeaderItem2 ? 0 : 1;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      if (holder instanceof FavouriteItemHolder) {
         TextView label = ((FavouriteItemHolder)holder).label;
         FileNode item = null;
         List list = this.items;
         if (list != null && position >= 0 && position < list.size()) {
            try {
               item = (FileNode)this.items.get(position);
            } catch (Exception ignore) {
               item = null;
            }
         }

         if (label != null && item != null) {
            Context ctx = this.context;
            if (ctx != null) {
               try {
                  // The selector is loaded with a null theme. Any failure leaves the current
                  // colour.
                  label.setTextColor(ctx.getResources().getColorStateList(R.color.tv_home_favourite_text_selector, null));
               } catch (Exception ignore) {
               }
            }

            String name = null;

            try {
               name = item.getName2();
            } catch (Exception ignore) {
            }

            // The name falls back first to the file name taken from the path and then to an empty
            // string, so the label is always set.
            if (TextUtils.isEmpty(name)) {
               String path = null;

               try {
                  path = item.getPath();
               } catch (Exception ignore) {
               }

               name = FileUtils.getFileName(path);
               if (TextUtils.isEmpty(name)) {
                  name = "";
               }
            }

            label.setText(name);
         }
      }

   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = null;
      Context ctx = this.context;
      LayoutInflater inflater = this.inflater;
      if (inflater == null) {
         // The adapter's own context is used first and the parent's context second. The inflater
         // made from it is stored for later calls.
         Context context = ctx == null ? parent.getContext() : ctx;

         if (context != null) {
            try {
               inflater = LayoutInflater.from(context);
               this.inflater = inflater;
            } catch (Exception e) {
               inflater = null;
            }
         } else {
            inflater = null;
         }
      }

      // Fallback order for placeholder views is the parent's context, then the adapter's context,
      // then the application instance.
      Context finalCtx2 = parent.getContext();
      if (inflater == null) {
         Context finalCtx = finalCtx2 != null ? finalCtx2 : ctx;

         if (finalCtx == null) {
            finalCtx = FileManagerApplication.instance;
         }

         // Without an inflater, every view type gets an empty View wrapped in a HeaderHolder, so
         // nothing is bound to it.
         itemView = new View(finalCtx);
         return new HeaderHolder(itemView);
      } else {
         Context finalCtx;
         if (viewType == 0) {
            try {
               itemView = inflater.inflate(R.layout.tv_home_favourite_head, parent, false);
            } catch (Exception e) {

               finalCtx = finalCtx2 != null ? finalCtx2 : ctx;

               if (finalCtx == null) {
                  finalCtx = FileManagerApplication.instance;
               }

               itemView = new View(finalCtx);
            }

            return new HeaderHolder(itemView);
         } else {
            try {
               itemView = inflater.inflate(R.layout.tv_home_favourite_item, parent, false);
            } catch (Exception e) {
               finalCtx = finalCtx2 != null ? finalCtx2 : ctx;
               if (finalCtx == null) {
                  finalCtx = FileManagerApplication.instance;
               }

               itemView = new View(finalCtx);
            }

            FavouriteItemHolder holder = new FavouriteItemHolder(itemView);

            try {
               // A missing icon or label, or a root that is not a LinearLayout, throws inside this
               // try. The catch leaves label null, and onBindViewHolder then skips the row's text.
               ImageView icon = (ImageView) IntentFactory.findView(itemView, R.id.tv_home_fav_item_icon);
               if (icon == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(R.id.tv_home_fav_item_icon)));
               }

               TextView label = (TextView) IntentFactory.findView(itemView, R.id.tv_home_fav_item_label);
               if (label == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(R.id.tv_home_fav_item_label)));
               }

               // The item layout's root has to be a LinearLayout
               LinearLayout root = (LinearLayout) itemView;
               holder.label = label;
            } catch (Exception e) {
               holder.label = null;
            }

            // The click listener is attached only if listener is set when the holder is
            // created. Holders created earlier stay without one.
            if (holder.itemView != null && this.listener != null) {
               try {
                  // The click handler receives the adapter, the holder and the view type.
                  holder.itemView.setOnClickListener(new PositionClickListener(this, holder, viewType));
               } catch (Exception ignore) {
               }
            }

            return holder;
         }
      }
   }

   /**
    * All fields start null and are assigned from outside after construction.
    */
   public FavouriteAdapter() {
   }
}
