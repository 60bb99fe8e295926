/*
 * Holds the state of a replace/skip/cancel dialog for a file conflict. It records the choice in
 * one of two result slots, picked by resolvingNew. onClick stores the pressed button and the
 * apply-to-all checkbox, marks the dismiss as handled, closes the dialog and runs onDismissAction.
 * onDismiss detaches the layout listener, treats an unhandled dismiss as cancel and runs the same
 * action. The layout methods stack the old and new file blocks or set them side by side to suit
 * the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

public final class ConflictDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
   /**
    * Set by onClick before it closes the dialog, so the onDismiss that follows keeps the chosen
    * result instead of cancel; onDismiss clears it for the next showing.
    */
   public volatile boolean dismissHandled;
   public Activity activity;
   public AlertDialogWrapper dialog;
   public View dialogView;
   public RootLayoutListener layoutChangeListener;
   public TextView fileNameText;
   public TextView oldNameText;
   public TextView newNameText;
   public TextView conflictHintText;
   public TextView sizeText;
   public TextView modifiedText;
   public TextView oldSizeText;
   public TextView newSizeText;
   public TextView oldModifiedText;
   public TextView newModifiedText;
   // The "bigger" and "newer" badges beside each file's size and date.
   public TextView oldSizeBadge, newSizeBadge, oldDateBadge, newDateBadge;
   public CheckBox applyAllCheckBox;
   /**
    * Result codes as set by onClick: 0 replace, 1 skip, 3 cancel.
    */
   public volatile int resolutionOld;
   public volatile int resolutionNew;
   public volatile boolean applyAllOld;
   public volatile boolean applyAllNew;
   // Selects which resolution and apply-to-all flag the dialog's buttons update.
   public boolean resolvingNew;
   public Callback3 onDismissAction;

   /**
    * Returns null for a view that is not a TextView, including null.
    */
   public static TextView asTextView(View view) {
      return view instanceof TextView ? (TextView)view : null;
   }

   /**
    * Returns null for a missing parent or if the lookup throws.
    */
   public static View findViewOrNull(View view, int id) {
      if (view == null) {
         return null;
      } else {
         try {
            return view.findViewById(id);
         } catch (Exception e) {
            return null;
         }
      }
   }

   /**
    * A hidden view also gets empty text and GONE, so it takes no space; a null view is ignored.
    */
   public static void setTextOrHide(TextView view, boolean visible, int textRes) {
      if (view != null) {
         if (visible) {
            view.setText(textRes);
            view.setVisibility(View.VISIBLE);
         } else {
            view.setText("");
            view.setVisibility(View.GONE);
         }
      }
   }

   // Places the old and new file blocks side by side or stacked, depending on the layout.
   public final void updateFileInfoLayout() {
      Activity activity = this.activity;
      View dialogView = this.dialogView;
      View fileInfo;
      View oldBlock;
      View newBlock;
      // Does nothing unless the activity and the view exist, both blocks are found and the file
      // info view is a LinearLayout.
      if (activity != null) {
         if (dialogView != null) {
            fileInfo = ViewDialogUtils.findViewSafe(dialogView, R.id.conflict_dialog_file_info);
            oldBlock = ViewDialogUtils.findViewSafe(dialogView, R.id.conflict_dialog_old_file_block);
            newBlock = ViewDialogUtils.findViewSafe(dialogView, R.id.conflict_dialog_new_file_block);
            if (fileInfo instanceof LinearLayout && oldBlock != null && newBlock != null) {
               boolean sideBySide = ViewDialogUtils.isTabletLayout(activity, dialogView);
               LinearLayout fileInfoLayout = (LinearLayout)fileInfo;
               int orientation;
               if (sideBySide) {
                  // LinearLayout orientation: 0 is horizontal, 1 is vertical.
                  orientation = 0;
               } else {
                  orientation = 1;
               }

               fileInfoLayout.setOrientation(orientation);
               android.widget.LinearLayout.LayoutParams oldParams;
               android.widget.LinearLayout.LayoutParams newParams;
               if (sideBySide) {
                  // Width 0 with weight 1 on both blocks gives two equal columns; -2 is
                  // WRAP_CONTENT, and the 8dp inner margins add up to a 16dp gap.
                  oldParams = new android.widget.LinearLayout.LayoutParams(0, -2, (float)1);
                  oldParams.setMarginEnd(ViewDialogUtils.dpToPx(fileInfo, 8));
                  newParams = new android.widget.LinearLayout.LayoutParams(0, -2, (float)1);
                  newParams.setMarginStart(ViewDialogUtils.dpToPx(fileInfo, 8));
               } else {
                  // -1 is MATCH_PARENT; a 12dp top margin on the new block separates the stacked
                  // blocks.
                  oldParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
                  newParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
                  newParams.topMargin = ViewDialogUtils.dpToPx(fileInfo, 12);
               }

               ViewDialogUtils.setLayoutParamsSafe(oldBlock, oldParams);
               ViewDialogUtils.setLayoutParamsSafe(newBlock, newParams);
            }
         }
      }
   }

   public final void applyDialogLayout() {
      this.updateFileInfoLayout();
      AlertDialogWrapper dialog = this.dialog;
      if (dialog != null) {
         View dialogView = this.dialogView;
         if (dialogView != null) {
            ViewDialogUtils.arrangeVerticalLayouts(this.activity, dialogView, new int[0], R.id.conflict_action_button_root, true);
            ViewDialogUtils.arrangeDialogLayout(dialog, R.id.conflict_scroll, new int[0], R.id.conflict_action_button_root, R.dimen.dialog_max_width);
         }
      }
   }

   /**
    * Both results default to cancel with apply-to-all on; onClick sets the apply-to-all flag
    * from the checkbox.
    */
   public final void resetResolutions() {
      this.resolutionOld = 3;
      this.resolutionNew = 3;
      this.applyAllOld = true;
      this.applyAllNew = true;
   }

   /**
    * Clears the field before running the action, so it runs only once, from whichever of onClick
    * and onDismiss reaches it first.
    */
   public final void runPendingAction() {
      Callback3 action = this.onDismissAction;
      this.onDismissAction = null;
      if (action != null) {
         action.run();
      }

   }

   @Override
   public final void onClick(View view) {
      if (view == null || this.dialog == null) {
         return;
      }
      // The checkbox state is stored for any clicked view. An id that matches none of the three
      // buttons leaves the result unchanged but still closes the dialog.
      if (this.applyAllCheckBox != null) {
         boolean applyAll = this.applyAllCheckBox.isChecked();
         if (this.resolvingNew) {
            this.applyAllNew = applyAll;
         } else {
            this.applyAllOld = applyAll;
         }
      }
      int viewId = view.getId();
      if (viewId == R.id.replace) {
         if (this.resolvingNew) {
            this.resolutionNew = 0;
         } else {
            this.resolutionOld = 0;
         }
      } else if (viewId == R.id.skip) {
         if (this.resolvingNew) {
            this.resolutionNew = 1;
         } else {
            this.resolutionOld = 1;
         }
      } else if (viewId == R.id.cancel_option) {
         if (this.resolvingNew) {
            this.resolutionNew = 3;
         } else {
            this.resolutionOld = 3;
         }
      }
      this.dismissHandled = true;
      AlertDialogWrapper dialogWrapper = this.dialog;
      if (dialogWrapper != null) {
         // Exceptions from dismiss are swallowed so that the pending action still runs.
         try {
            if (dialogWrapper.isShowing()) {
               dialogWrapper.dismiss();
            }
         } catch (Exception e) {
         }
      }
      this.runPendingAction();
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      if (this.dialogView != null && this.layoutChangeListener != null) {
         try {
            this.dialogView.removeOnLayoutChangeListener(this.layoutChangeListener);
         } catch (Exception ignored) {
         }
         // Nulled so that a later dismiss does not try to remove the listener again.
         this.layoutChangeListener = null;
      }
      // Dismissed without a button press counts as cancel.
      if (!this.dismissHandled) {
         if (this.resolvingNew) {
            this.resolutionNew = 3;
         } else {
            this.resolutionOld = 3;
         }
      }
      // Reset so the next showing starts unhandled.
      this.dismissHandled = false;
      this.runPendingAction();
   }
}
