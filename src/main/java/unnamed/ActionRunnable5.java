/*
 * Runs one of several tasks chosen by action, casting instrument to the receiver and parameter to
 * its argument. Action 0 passes the argument to the dispatcher held in the receiver's state.
 * Action 1 records a pending name, posts an event and refreshes a panel. Action 2 applies a player
 * update once every pending acknowledgement has arrived. Action 3 reports a track change to a
 * playback session, and action 4 updates an authorization screen from a result's state. Any other
 * value hands a task to each registered listener on that listener's executor.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.jalsabex.phone.rx.RxBus;
import com.microsoft.identity.client.AuthenticationResult;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActionRunnable5 implements Runnable {
  /**
   * The first object is the receiver each case casts and acts on, and the second is its argument.
   * Both are cast afresh in run(), so a pair that does not fit the action throws
   * ClassCastException only when the task runs.
   */
  public ActionRunnable5(Object o, Object o2, int action) {
    super();
    
    this.action = action;
    this.instrument = o;
    this.parameter = o2;
  }
  // Selects which task run() performs.
  public final int action;
  public final Object instrument;
  public final Object parameter;
  
  @Override
  public final void run() {
    // Any action outside 0 to 4 falls through to the default case.
    switch (this.action) {
      case 0:
        ((ErrorDispatcher) ((ThumbnailLoader2) this.instrument).state).dispatch((NoOpMediaDrm) this.parameter);
        break;
      case 1: {
        TaskCallback task = (TaskCallback) this.instrument;
        FileNode targetNode = (FileNode) this.parameter;
        
        // A throwable from the casts or from refresh() is passed to ViewDialogUtils.rethrowIfError
        // instead of leaving run() directly.
        try {
           ConnectionPanel connectionPanel = (ConnectionPanel) task.holder;
          
          ListSelectionController adapter = (ListSelectionController) task.value;
          if (adapter != null) {
            String pendingName = null;
            // If reading the name fails, pendingName stays null and overwrites the adapter's
            // previous value rather than keeping it.
            try {
              pendingName = targetNode.getName2();
            }
            catch (Exception e) {
              // Ignore.
            }
            adapter.pendingName = pendingName;
          }
          
          // The post is isolated so that a failure on the bus still lets the panel refresh.
          try {
            RxBus.getInstance().post(new Event(true));
          } catch (Exception e) {
            // Ignore.
          }
          
          connectionPanel.refresh();
        } catch (Throwable fatal) {
          ViewDialogUtils.rethrowIfError(fatal);
        }
      }
      break;
      case 2: {
        ph1 factory = (ph1) this.instrument;
        
        PlaybackUpdate mediaSourceHolderSnapshot = (PlaybackUpdate) this.parameter;
        
        // Holds the remaining acknowledgements, then the window index passed on.
        int count = factory.T -= mediaSourceHolderSnapshot.operationAcks;
        // The discontinuity reason is latched in U, with V as its flag, so it survives updates
        // that leave acknowledgements outstanding.
        if (mediaSourceHolderSnapshot.positionDiscontinuity) {
          factory.U = mediaSourceHolderSnapshot.discontinuityReason;
          factory.V = true;
        }
        // The update is applied only when the count reaches zero; otherwise the latched flags wait
        // for a later update.
        if (count == 0) {
          Timeline timeline = mediaSourceHolderSnapshot.playbackInfo.timeline;
          // Going from a non-empty timeline to an empty one resets C0 to -1 and D0 to 0.
          if (!factory.B0.timeline.isEmpty() && timeline.isEmpty()) {
            factory.C0 = -1;
            factory.D0 = 0;
          }
          if (!timeline.isEmpty()) {
            // The child timelines of the composite are copied, in order, into the holders in z.
            // checkCondition is given whether both lists have the same size.
            List asList = Arrays.asList(((CompositeTimeline) timeline).timelines);
            AppUtils2.checkCondition(asList.size() == factory.z.size());
            for (int i = 0; i < asList.size(); i++) {
              ((SourceTimelineHolder) factory.z.get(i)).timeline = (Timeline) asList.get(i);
            }
          }
          // position keeps this value unless a discontinuity is found below.
          long position = -9223372036854775807L;
          boolean discontinuity = false;
          if (factory.V) {
            boolean bothEmpty = mediaSourceHolderSnapshot.playbackInfo.timeline.isEmpty() && factory.B0.timeline.isEmpty();
            boolean periodChanged = !mediaSourceHolderSnapshot.playbackInfo.periodId.equals(factory.B0.periodId);
            boolean positionChanged = mediaSourceHolderSnapshot.playbackInfo.requestedPositionUs != factory.B0.positionUs;
            // If both timelines are empty, there is no discontinuity even when the period ids
            // differ. Otherwise a changed period id or a changed requested position counts as one.
            discontinuity = !bothEmpty && (periodChanged || positionChanged);
            if (discontinuity) {
              // count is reused here for q0()'s result. Both paths without a discontinuity set it
              // to -1.
              count = factory.q0();
              // For a content period the requested position is offset by positionInWindowUs, so 2,000,000
              // with positionInWindowUs 500,000 gives 2,500,000; ads and empty timelines use it unchanged.
              if (!timeline.isEmpty() && !mediaSourceHolderSnapshot.playbackInfo.periodId.isAd()) {
                Source playbackInfo = mediaSourceHolderSnapshot.playbackInfo;
                MediaSource.MediaPeriodId periodId = playbackInfo.periodId;
                long requestedPosition = playbackInfo.requestedPositionUs;
                Object uid = periodId.periodUid;
                Timeline.Period period = factory.y;
                timeline.getPeriodByUid(uid, period);
                position = period.positionInWindowUs + requestedPosition;
              } else {
                position = mediaSourceHolderSnapshot.playbackInfo.requestedPositionUs;
              }
            } else {
              count = -1;
            }
          } else {
            count = -1;
          }
          // V is cleared before y1 runs, so the next batch starts unlatched. U keeps its last
          // reason.
          factory.V = false;
          factory.y1(mediaSourceHolderSnapshot.playbackInfo, 1, discontinuity, factory.U, position, count, false);
        }
      }
      break;
      case 3:
        ((MetricsReporter) this.instrument).playbackSession.reportTrackChangeEvent((TrackChangeEvent) this.parameter);
        break;
      case 4: {
        OneDriveAuthorizationActivity activity = (OneDriveAuthorizationActivity) this.instrument;
        
        AuthResult authResult = (AuthResult) this.parameter;
        
        // Results are dropped unless isTvDevice is set, the activity is neither finishing nor
        // destroyed, and the result is non-null.
        if (activity.isTvDevice && !activity.isFinishing() && !activity.isDestroyed() && authResult != null) {
          activity.authorizationGeneration = authResult.startTime;
          int state;
          label:
          {
            // State 0 shows the opening progress, 1 shows the device code, 2 delivers the result,
            // 3 shows an error, and any other state does nothing.
            state = StringUtil.ordinalOf(authResult.requestId);
            if (state != 0) {
              if (state != 1) {
                if (state != 2) {
                  if (state != 3) {
                    break label;
                  }
                  
                  activity.starting = false;
                  // The request for this connection id is cancelled before the error text is
                  // shown.
                  AuthRequestRegistry.cancelRequest(activity, activity.getConnectionId());
                  activity.showError(activity.errorMessage(authResult.error));
                  
                  break label;
                }
                
                activity.starting = false;
                AuthenticationResult result = authResult.result;
                // Under LOCK, the shared request is cleared only if it holds this same result
                // object (reference equality). A request holding a different result stays
                // registered.
                synchronized (AuthRequestRegistry.LOCK) {
                  PendingAuthRequest pending = AuthRequestRegistry.currentRequest;
                  if (pending != null && pending.authResult != null && pending.authResult.result == result) {
                    pending.callbackRef.clear();
                    AuthRequestRegistry.currentRequest = null;
                  }
                }
                
                // This runs after the lock is released.
                activity.onAuthResult(result);
                break label;
              }
              
              activity.starting = true;
              activity.progressBar.setVisibility(View.VISIBLE);
              activity.statusText.setText(R.string.onedrive_tv_authorization_waiting);
              activity.deviceCodeUri.setText(authResult.accountId);
              activity.deviceCodeValue.setText(authResult.authority);
              
              // The expiry is copied into a new Date. A null timestamp hides the expiry row
              // instead of formatting it.
              Date expiry = authResult.timestamp;
              if (expiry == null) {
                expiry = null;
              } else {
                expiry = new Date(expiry.getTime());
              }
              
              if (expiry == null) {
                activity.deviceCodeExpiry.setVisibility(View.GONE);
              } else {
                activity.deviceCodeExpiry.setText(activity.getString(R.string.onedrive_tv_code_expires, DateFormat.getTimeFormat(activity).format(expiry)));
                activity.deviceCodeExpiry.setVisibility(View.VISIBLE);
              }
              
              activity.deviceCodePanel.setVisibility(View.VISIBLE);
              activity.retryButton.setVisibility(View.GONE);
              activity.cancelButton.setVisibility(View.VISIBLE);
              activity.actionsView.setVisibility(View.VISIBLE);
              
              // The layout listener is added only while the observer is alive; a dead observer is
              // skipped.
              ViewTreeObserver observer = activity.actionsView.getViewTreeObserver();
              if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ActionsLayoutListener(activity));
              }
            } else {
              activity.starting = true;
              activity.showProgress(R.string.onedrive_authorization_opening, true);
            }
          }
        }
        break;
      }
      default: {
        // A CopyOnWriteArraySet iterator walks a snapshot, so listeners added or removed meanwhile
        // do not disturb this loop.
        Iterator iterator = ((CopyOnWriteArraySet) ((EventHub) ((PackageCertVerifier) this.instrument).target).registry.listeners).iterator();
        
        while (iterator.hasNext()) {
          ListenerEntry listenerHolder = (ListenerEntry) iterator.next();
          
          PlayerListener3 eventListener3 = listenerHolder.listener;
          listenerHolder.executor.execute(new ListenerTask(listenerHolder, eventListener3, (PendingTask) this.parameter, 4));
        }
      }
    }
  }
}
