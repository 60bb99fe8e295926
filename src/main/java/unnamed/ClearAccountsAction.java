/*
 * One callback object serves three interfaces, and host and target mean something different in
 * each method. accept rebinds track-selection overrides to the player's current track groups by id
 * and hands the rebuilt parameters to an IntTarget. invokeMapped forwards to a delegate Renderer
 * unless the dispatcher is closed. onComplete resets cloud sessions for an activity and shows a
 * toast with the outcome.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import android.app.Activity;
import android.widget.Toast;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

import com.google.common.collect.ImmutableMap;
import com.jalsabex.app.R;

import java.util.Iterator;

public final class ClearAccountsAction implements ObjectConsumer, Renderer, UiCallback {

    /**
     * Each method casts host and target to different types, so an instance made for one method
     * throws ClassCastException if another method is called.
     */
    public final Object host;
    public final Object target;

    public ClearAccountsAction(Object host, Object target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        PlayerState state =
            (PlayerState) this.host;
        TrackSelectionParameters params = (TrackSelectionParameters) this.target;
        IntTarget intTarget = (IntTarget) value;

        ImmutableMap overrides =
            params.overrides;
        // With no overrides the parameters are handed on unchanged.
        if (!overrides.isEmpty()) {
            TrackSelectionParameters.Builder builder =
                params.buildUpon().clearOverrides();
            Iterator iterator = overrides.values().iterator();
            while (iterator.hasNext()) {
                TrackSelectionOverride override = (TrackSelectionOverride) iterator.next();
                TrackGroup requested = override.mediaTrackGroup;
                // 按 id 把覆盖项换成当前对应的轨道组；找不到或类型不同时保留原项。
                TrackGroup current =
                    (TrackGroup) state.tracks.groupsById.get(requested.id);
                if (current == null || override.mediaTrackGroup.type != current.type) {
                    builder.addOverride(override);
                } else {
                    // The rebound override keeps the same track indices but points at the group
                    // instance found in the current tracks.
                    builder.addOverride(new TrackSelectionOverride(current, override.trackIndices));
                }
            }
            params = builder.build();
        }
        intTarget.setParameters(params);
    }

    @Override
    public Object invokeMapped(CallbackDispatcher dispatcher, ControllerInfo controller, int index) {

        Renderer delegate = (Renderer) this.host;

        ItemsHandler handler = (ItemsHandler) this.target;

        // A closed dispatcher gets an already-completed future carrying result code -100, and the
        // delegate is not called.
        if (dispatcher.isClosed()) {
            androidx.media3.session.SessionResult result = new androidx.media3.session.SessionResult(-100);
            return new ImmediateValueFuture(result);
        }
        // Otherwise the delegate's future is chained to a MappedCallback that receives the
        // dispatcher, controller and handler.
        return Constants.chain((com.google.common.util.concurrent.ListenableFuture) delegate.invokeMapped(dispatcher, controller, index),
            new MappedCallback(dispatcher, controller, handler));
    }

    @Override
    public void onComplete() {
        BackHandler handler = (BackHandler) this.host;
        Activity expectedActivity = (Activity) this.target;
        // 只在仍是同一个可用 Activity 时提示结果。
        if (!BackHandler.isActivityAlive(expectedActivity) || expectedActivity != handler.activity) {
            return;
        }
        try {
            boolean success = Check.resetCloudSessions(expectedActivity);
            if (success) {
                Toast.makeText(expectedActivity, R.string.network_accounts_cleared, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(expectedActivity, R.string.error_option_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }
}
