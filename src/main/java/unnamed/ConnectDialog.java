/*
 * Runs a dialog that collects a server address or alias, a user name and a password, then connects
 * in the background through SmbConnectTask on a shared pool of three threads. The constructor
 * inflates and wires the views, and show() displays the dialog and schedules layout passes. The
 * dialog acts as the task's start and result callback: it relays events to statusListener and, on
 * success, to listener. The flags connecting, cancelled and connected keep late results from
 * touching the dialog after a cancel or a success. release() detaches every listener and nulls the
 * references; after that the instance does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;

import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectDialog implements View.OnClickListener, ConnectListener, RequestCallback {

   public Context context;
   public AlertDialogWrapper dialog;
   /**
    * Built by DialogBuilder at the end of the constructor. It is refreshed whenever the inputs are
    * toggled and cleared in release.
    */
   public ButtonGroup layoutHelper;
   public ConnectListener listener;
   public RequestCallback statusListener;
   public EditText ipInput;
   public EditText userInput;
   public EditText passInput;
   public TextView errorTips;
   public View waitingTips;
   public View positiveButton;
   public View cancelButton;
   public View passToggle;
   /**
    * The running attempt, or null when idle. A status of 3 counts as finished, and only then may a
    * new connect start.
    */
   public SmbConnectTask connectTask;
   public View decorView;
   public LayoutChangeListener layoutListener;
   public CheckBox rememberCheckBox;
   /**
    * Set only in alias mode with a non-empty server. buildAddress then uses it instead of the
    * typed text, which becomes the server's display name.
    */
   public String alias;
   /**
    * Whether the address field may be edited. It also picks the positive button's label, add when
    * true and confirm when false.
    */
   public boolean editable;
   public boolean aliasMode;
   /**
    * Makes release run only once.
    */
   public boolean dismissed;
   /**
    * cancelConnect sets connecting and cancelled together, and either one makes onConnectResult
    * ignore a result. cancelled also blocks UI updates through canShowDialog. connected stops
    * cancelConnect from running after a success.
    */
   public boolean connecting = false;
   public boolean cancelled = false;
   public boolean connected = false;

   /**
    * Shared by all dialogs. It has three fixed threads and an unbounded queue, so a fourth attempt
    * waits in the queue.
    */
   public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());

   public ConnectDialog(Context context, ConnectListener listener, RequestCallback statusCallback, String server, boolean aliasMode) {
      int[] labelViewIds = new int[]{R.id.connect_label_ip, R.id.connect_label_username, R.id.connect_label_password};
      int[] scrollIgnoreIds = new int[]{R.id.dialog_button_container};
      this.context = context;
      this.listener = listener;
      this.statusListener = statusCallback;
      // A non-empty server outside alias mode means reconnecting to a known server. The address is
      // shown read-only and the title becomes browse_net.
      boolean isNewServerMode = !TextUtils.isEmpty(server) && !aliasMode;
      int dialogLayoutId = isNewServerMode ? R.layout.dialog_multi_input : R.layout.dialog_multi_input;
      int titleResId = isNewServerMode ? R.string.browse_net : R.string.connect_title;

      // If the dialog cannot be built or has no window, the instance is released and the
      // constructor returns early, leaving dialog null so show() releases again and stops.
      try {
         this.dialog = ViewDialogUtils.inflateDialog(context, dialogLayoutId, titleResId, scrollIgnoreIds);
      } catch (Exception exception) {
         this.release();
         return;
      }

      if(this.dialog == null || this.dialog.getWindow() == null) {
         this.release();
         return;
      }

      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setOnCancelListener(new OnCancelHandler(0, this));
      this.dialog.setOnDismissListener(new OnDismissHandler(this));
      View decorView = this.getDecorView();
      if(decorView == null) {
         this.release();
         return;
      }

      TextView labelIp = (TextView)decorView.findViewById(R.id.connect_label_ip);
      this.ipInput = (EditText)decorView.findViewById(R.id.edit1);
      this.ipInput.setSelection(this.ipInput.getText().length());
      this.userInput = (EditText)decorView.findViewById(R.id.edit2);
      this.passInput = (EditText)decorView.findViewById(R.id.edit3);
      this.passToggle = decorView.findViewById(R.id.edit3_toggle);
      AppHelpers.bindPasswordToggle(this.passInput, (ImageView)this.passToggle);
      this.rememberCheckBox = (CheckBox)decorView.findViewById(R.id.remember_pass);
      this.errorTips = (TextView)decorView.findViewById(R.id.error_tips);
      this.waitingTips = decorView.findViewById(R.id.waiting_tips);

      if(!TextUtils.isEmpty(server)) {
         if(aliasMode) {
            this.alias = server;
         } else {
            this.alias = null;
         }

         String displayText;
         // In alias mode the field shows the stored display name, or the encoded SMB path when
         // there is none. Otherwise it shows the encoded path.
         if(aliasMode) {
            HashSet knownServers = SmbServerStore.servers;
            if(!TextUtils.isEmpty(server)) {
               String serverName = SmbServerStore.lookupDisplayName(server);
               displayText = !TextUtils.isEmpty(serverName)? serverName : FileUtils.encodeSmbPath(server);
            } else {
               displayText = "";
            }
         } else {
            displayText = FileUtils.encodeSmbPath(server);
         }

         this.ipInput.setText(displayText);
         this.ipInput.setSelection(this.ipInput.getText().length());
         // For example, with a server set and alias mode off, the field is disabled, editable is
         // false and the button says confirm. With alias mode on, the field stays editable and its
         // label and hint become alias.
         this.ipInput.setEnabled(!isNewServerMode);
         this.editable = !isNewServerMode;
         this.aliasMode = aliasMode;
         if(aliasMode) {
            labelIp.setText(R.string.alias);
            this.ipInput.setHint(R.string.alias);
         }
      } else {
         // With no server the form is blank and the address can be typed.
         this.editable = true;
      }

      ResourceHelper.equalizeWidths(decorView, labelViewIds, false);
      this.positiveButton = decorView.findViewById(R.id.connect_positive);
      this.positiveButton.setOnClickListener(this);
      ((Button)this.positiveButton).setText(this.context.getResources().getString(this.editable? R.string.add : R.string.confirm));
      this.cancelButton = decorView.findViewById(R.id.connect_cancel);
      this.cancelButton.setOnClickListener(this);
      this.ipInput.setOnEditorActionListener(new EditorActionListener(this));
      this.userInput.setOnEditorActionListener(new IndexedEditorActionHandler(0, this));
      this.passInput.setOnEditorActionListener(new EditorActionHandler(this));
      // Focus starts on the address field only for a fresh server, and on the user name otherwise.
      EditText focusInput = this.editable && !this.aliasMode? this.ipInput : this.userInput;
      AlertDialogWrapper dialog = this.dialog;
      DialogBuilder builder = new DialogBuilder(dialog);
      builder.addView(this.ipInput);
      builder.addView(this.userInput);
      builder.addView(this.passInput, this.passToggle);
      builder.addView(this.rememberCheckBox);
      builder.setButtons(this.positiveButton, new View[]{this.cancelButton, this.positiveButton});
      builder.initialFocus = focusInput;
      this.layoutHelper = builder.build();
   }

   public final void show() {
      // Showing needs a dialog and a live activity; otherwise the instance is released.
      if(this.dialog != null && this.isActivityAlive()) {
         try {
            this.dialog.show();
         } catch (Exception exception) {
            this.release();
            return;
         }

         // The layout listener goes on the host activity's decor view only once and is removed in
         // release.
         if(this.layoutListener == null && this.context != null) {
            Activity activity = ActivityUtils.findActivity(this.context);
            View decorView;
            if(activity != null && activity.getWindow() != null) {
               decorView = activity.getWindow().getDecorView();
            } else {
               decorView = null;
            }

            this.decorView = decorView;
            if(this.decorView != null) {
               this.layoutListener = new LayoutChangeListener(0, this);
               this.decorView.addOnLayoutChangeListener(this.layoutListener);
            }
         }

         // Layout is applied now, then a runnable is posted immediately and again after 160 and
         // 360 ms.
         this.refreshLayout();
         this.postLayout(0L);
         this.postLayout(160L);
         this.postLayout(360L);
         // If the dialog's window is already gone after showing, the dialog is dismissed.
         View decorView = this.getDecorView();
         if(decorView == null) {
            if(this.dialog != null) {
               try {
                  this.dialog.dismiss();
               } catch (Exception exception) {
                  this.release();
                  return;
               }
            }

         } else if(!AppUtils.isTvDevice(this.context)) {
            try {
               decorView.postDelayed(new RequestFocusRunnable(2, this), 100L);
            } catch (Exception ignored) {
            }

         }
      } else {
         this.release();
      }
   }

   @Override
   public final void onProgress(String status) {
   }

   @Override
   public final void onTaskStarted(CancelSignal cancelSignal) {
      if(this.canShowDialog()) {
         RequestCallback cb = this.statusListener;
         if(cb != null) {
            try {
               cb.onTaskStarted(cancelSignal);
            } catch (Exception ignored) {
            }
         }

         if(this.waitingTips != null) {
            this.waitingTips.setVisibility(View.VISIBLE);
         }

         if(this.errorTips != null) {
            this.errorTips.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public final void onTaskFinished(CancelSignal cancelSignal) {
      // A finish from a task other than the current one is only relayed. A finish from the current
      // task, or any finish while none is current, clears connectTask and re-enables the inputs if
      // the dialog can still show.
      if(this.connectTask != null && cancelSignal != this.connectTask) {
         RequestCallback cb = this.statusListener;
         if(cb != null) {
            try {
               cb.onTaskFinished(cancelSignal);
            } catch (Exception ignored) {
            }
         }

      } else {
         this.connectTask = null;
         RequestCallback cb = this.statusListener;
         if(cb != null) {
            try {
               cb.onTaskFinished(cancelSignal);
            } catch (Exception ignored) {
            }
         }

         if(this.canShowDialog()) {
            if(this.waitingTips != null) {
               this.waitingTips.setVisibility(View.GONE);
            }

            this.setInputsEnabled(true);
         }
      }
   }

   @Override
   public final void onConnectResult(SmbFileNode node, boolean isAlias, String smbUrl) {
      // Results are ignored after a cancel or once the dialog cannot show. A null node means
      // failure.
      if(!this.connecting && !this.cancelled && this.canShowDialog()) {
         if(node == null) {
            this.showError(this.getStringOrEmpty(R.string.error_connection_fail));
         } else {
            // Clears the stored check time for this address so it is not treated as recently
            // checked.
            SmbServerStore.clearCheckTime(smbUrl);
            if(this.listener != null) {
               boolean displayNameSet = false;

               try {
                  // In alias mode the typed name is set as the display name only while the
                  // listener runs, and it is cleared afterwards on both the success and the
                  // failure path.
                  if(!TextUtils.isEmpty(this.alias)) {
                     SmbServerStore.putDisplayName(smbUrl, this.ipInput.getText().toString());
                     displayNameSet = true;
                  }
                  // The listener receives this.editable, not the isAlias value passed in.
                  this.listener.onConnectResult(node, this.editable, smbUrl);
                  if(displayNameSet) {
                     SmbServerStore.putDisplayName(smbUrl, null);
                  }
               } catch (Exception exception) {
                  if(displayNameSet) {
                     SmbServerStore.putDisplayName(smbUrl, null);
                  }

                  this.showError(this.getStringOrEmpty(R.string.error_connection_fail));
                  return;
               }
            }

            // Set before dismissing so that a later cancelConnect does nothing.
            this.connected = true;
            if(this.context != null && this.isActivityAlive()) {
               try {
                  Toast.makeText(this.context, R.string.connect_success, 0).show();
               } catch (Exception ignored) {
               }
            }

            if(this.dialog != null) {
               try {
                  this.dialog.dismiss();
               } catch (Exception exception) {
                  this.release();
               }
            }
         }
      }
   }

   @Override
   public final void onClick(View view) {
      int viewId = view.getId();
      // Cancel stops any running attempt, notifies listener.onProgress with the address, and
      // dismisses the dialog.
      if(viewId == R.id.connect_cancel) {
         this.cancelConnect(true);
         if(this.dialog != null) {
            try {
               this.dialog.dismiss();
            } catch (Exception exception) {
               this.release();
            }
         }

      } else if(viewId == R.id.connect_positive) {
         // Text made only of spaces counts as empty. The error names the alias or the server
         // depending on the mode.
         if(TextUtils.getTrimmedLength(this.ipInput.getText().toString()) == 0) {
            this.showError(this.getStringOrEmpty(!TextUtils.isEmpty(this.alias) ? R.string.error_alias_cannot_empty : R.string.error_server_can_not_be_empty));
         } else if(this.connectTask == null || this.connectTask.status == 3) {
            // Resets the guard flags so that the results of this new attempt are accepted.
            this.connecting = false;
            this.cancelled = false;
            this.connected = false;
            this.setInputsEnabled(false);
            String smbUrl = this.buildAddress();
            if(TextUtils.isEmpty(smbUrl)) {
               // showError re-enables the inputs that were disabled just above.
               this.showError(this.getStringOrEmpty(R.string.error_server_can_not_be_empty));
            } else {
               SmbServerStore.clearCheckTime(smbUrl);
               boolean saveCredentials = this.rememberCheckBox.isChecked();
               SmbConnectTask task = new SmbConnectTask();
               task.credentials = null;
               task.startCallback = this;
               task.resultCallback = this;
               task.saveCredentials = saveCredentials;
               this.connectTask = task;

               try {
                  // The task arguments are the URL, the user and the password, in that order. If
                  // execute throws, the task's callbacks are cut, the task is dropped and a
                  // failure is shown.
                  this.connectTask.execute(executor, new String[]{smbUrl, this.userInput.getText().toString(), this.passInput.getText().toString()});
               } catch (RuntimeException exception) {
                  this.connectTask.startCallback = null;
                  this.connectTask.resultCallback = null;
                  this.connectTask = null;
                  this.showError(this.getStringOrEmpty(R.string.error_connection_fail));
               }
            }
         }
      }
   }


   /**
    * Sizes the dialog to dialog_max_width and arranges the content and the scroll area against the
    * button container. It does nothing after release.
    */
   public final void refreshLayout() {
      AlertDialogWrapper dialog = this.dialog;
      if(dialog != null && this.context != null) {
         View dialogContentView = ViewDialogUtils.getDialogContentView(dialog);
         if(dialogContentView != null) {
            ViewDialogUtils.sizeDialogAfterLayout(this.dialog, R.dimen.dialog_max_width);
            ViewDialogUtils.arrangeVerticalLayouts(this.context, dialogContentView, new int[0], R.id.dialog_button_container, false);
            ViewDialogUtils.arrangeDialogLayout(this.dialog, R.id.connect_scroll, new int[0], R.id.dialog_button_container, R.dimen.dialog_max_width);
         }
      }
   }

   /**
    * Runs only while neither connected nor cancelled. It stamps the server's check time with the
    * current time under the SmbServerStore class lock. It then cancels an unfinished task and
    * detaches its callbacks so that it cannot call back, and drops the task. When triggerListener
    * is set, listener.onProgress receives the address, which may be null.
    */
   public final void cancelConnect(boolean triggerListener) {
      if(!this.connected && !this.cancelled) {
         this.cancelled = true;
         this.connecting = true;
         String smbUrl = this.buildAddress();
         if(!TextUtils.isEmpty(smbUrl)) {
            synchronized(SmbServerStore.class) {
               String serverKey = SmbServerStore.toKey(smbUrl);
               if(!TextUtils.isEmpty(serverKey)) {
                  SmbServerStore.checkTimes.put(serverKey, System.currentTimeMillis());
               }
            }
         }

         if(this.connectTask != null && this.connectTask.status != 3) {
            this.connectTask.cancel();
            this.connectTask.markCancelled();
            this.connectTask.startCallback = null;
            this.connectTask.resultCallback = null;
         }

         this.connectTask = null;
         if(triggerListener && this.listener != null) {
            try {
               this.listener.onProgress(smbUrl);
            } catch (Exception ignored) {
            }
         }

      }
   }

   /**
    * Returns null when the dialog or its window is gone, and also when any exception is thrown.
    */
   public final View getDecorView() {
      try {
         if(this.dialog != null && this.dialog.getWindow() != null) {
            return this.dialog.getWindow().getDecorView();
         }
      } catch (Exception ignored) {
      }

      return null;
   }

   public final String getStringOrEmpty(int resId) {
      // After release the context is null, so this returns an empty string.
      return this.context == null ? "" : this.context.getString(resId);
   }

   /**
    * The alias, when set, wins over the typed text. The result is null when no SMB URL can be
    * built; otherwise it is the URL with its trailing separator normalized.
    */
   public final String buildAddress() {
      String ip = this.ipInput.getText().toString().trim();
      String server = !TextUtils.isEmpty(this.alias)? this.alias : ip;
      String smbUrl = SmbServerStore.buildSmbUrl(server);
      return TextUtils.isEmpty(smbUrl) ? null : FileUtils.normalizeTrailingSeparator(smbUrl);
   }

   /**
    * True only while the dialog is showing, not cancelled and its activity is alive. Any exception
    * counts as false.
    */
   public final boolean canShowDialog() {
      try {
         if(this.dialog == null || !this.dialog.isShowing() || this.cancelled || !this.isActivityAlive()) {
            return false;
         }
         return true;
      } catch (Exception exception) {
         return false;
      }

   }

   /**
    * A context with no activity behind it counts as alive. Only a null context or a dead activity
    * gives false.
    */
   public final boolean isActivityAlive() {
      if(this.context == null) {
         return false;
      } else {
         Activity activity = ActivityUtils.findActivity(this.context);
         return activity == null || ActivityUtils.isAlive(activity);
      }
   }

   public final void postLayout(long delayMillis) {
      View view = this.dialog == null?null: ViewDialogUtils.getDialogContentView(this.dialog);
      if(view != null) {
         try {
            TaskRunnable7 runnable = new TaskRunnable7(1, this);
            // A delay of zero or less posts the runnable without delay.
            if(delayMillis > 0L) {
               view.postDelayed(runnable, delayMillis);
            } else {
               view.post(runnable);
            }
         } catch (Exception ignored) {
         }

      }
   }

   /**
    * Detaches listeners and cancels the task before nulling the fields. getDecorView still needs
    * dialog set to find the cancel button, so the nulling must come last.
    */
   public final void release() {
      if(!this.dismissed) {
         this.dismissed = true;
         if(this.layoutHelper != null) {
            this.layoutHelper.clear();
            this.layoutHelper = null;
         }

         if(this.decorView == null || this.layoutListener == null) {
            this.decorView = null;
            this.layoutListener = null;
         } else {
            try {
               this.decorView.removeOnLayoutChangeListener(this.layoutListener);
            } catch (Exception ignored) {
            }

            this.decorView = null;
            this.layoutListener = null;
         }

         try {
            if(this.connectTask != null && this.connectTask.status != 3) {
               this.connectTask.cancel();
               this.connectTask.markCancelled();
               this.connectTask.startCallback = null;
               this.connectTask.resultCallback = null;
            }
         } catch (Exception ignored) {
         }

         this.connectTask = null;

         try {
            if(this.dialog != null) {
               this.dialog.setOnCancelListener(null);
               this.dialog.setOnDismissListener(null);
            }

            View decorView = this.getDecorView();
            if(decorView != null) {
               View cancelButton = decorView.findViewById(R.id.connect_cancel);
               if(cancelButton != null) {
                  cancelButton.setOnClickListener(null);
               }
            }

            if(this.positiveButton != null) {
               this.positiveButton.setOnClickListener(null);
            }

            if(this.ipInput != null) {
               this.ipInput.setOnEditorActionListener(null);
            }

            if(this.userInput != null) {
               this.userInput.setOnEditorActionListener(null);
            }

            if(this.passInput != null) {
               this.passInput.setOnEditorActionListener(null);
            }
         } catch (Exception ignored) {
         }

         this.context = null;
         this.dialog = null;
         this.listener = null;
         this.statusListener = null;
         this.ipInput = null;
         this.userInput = null;
         this.passInput = null;
         this.rememberCheckBox = null;
         this.errorTips = null;
         this.waitingTips = null;
         this.positiveButton = null;
         this.cancelButton = null;
         this.passToggle = null;
      }
   }

   public final void setInputsEnabled(boolean enabled) {
      if(this.positiveButton != null) {
         this.positiveButton.setEnabled(enabled);
      }

      if(this.ipInput != null) {
         // The address field comes back on only when it is also editable.
         this.ipInput.setEnabled(enabled && this.editable);
      }

      if(this.userInput != null) {
         this.userInput.setEnabled(enabled);
      }

      if(this.passInput != null) {
         this.passInput.setEnabled(enabled);
      }

      if(this.layoutHelper != null) {
         this.layoutHelper.refresh();
      }

   }

   /**
    * Does nothing once the dialog cannot show. An empty message falls back to the generic
    * connection-failure text.
    */
   public final void showError(String errorMsg) {
      if(this.canShowDialog()) {
         if(this.waitingTips != null) {
            this.waitingTips.setVisibility(View.GONE);
         }

         this.setInputsEnabled(true);
         if(this.errorTips != null) {
            this.errorTips.setText(TextUtils.isEmpty(errorMsg)? this.getStringOrEmpty(R.string.error_connection_fail) : errorMsg);
            this.errorTips.setVisibility(View.VISIBLE);
         }

      }
   }
}
