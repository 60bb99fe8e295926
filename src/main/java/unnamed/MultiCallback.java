/*
 * A single callback class that plays many roles. The kind and target set at construction decide
 * which interface method is meaningful, and each method casts target to the type its role needs.
 * The roles include player-listener dispatch, file-browser and cloud-picker events, updating
 * session commands, an HTTP index page, naming media tracks, multi-string text search and running
 * session jobs. Passing a target of the wrong type for the method called throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.session.SessionResult;

import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalsabex.filemanager.activities.DropboxOAuthActivity;
import com.jalsabex.filemanager.activities.MainActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.text.StringsKt;

public final  class MultiCallback implements TokenProvider, Consumer2, EventCallback, RemoteCallback, CallbackInvoker, HttpServer.Handler, Renderer, TimedEventListener, ValueVisitor, Function2 {
	public final Object target;
	public final int kind;

	/**
	 * Only target is stored and kind is fixed at 11; params and bundle are not kept.
	 */
	public MultiCallback(SessionComponents target, SessionParams params, Bundle bundle) {
		this.kind = 11;
		this.target = target;
	}

	public MultiCallback(int kind, Object target) {
		super();
		this.kind = kind;
		this.target = target;
	}
	/**
	 * Kinds 2, 7 and 8 have their own branches. Every other kind falls through to the error branch
	 * and expects target to be a PlaybackException.
	 */
	@Override // Consumer2
	public void accept(Object param1FrameworkCallback) {
		switch (this.kind) {
			case 2: {
				TimedMetadata localRecord = (TimedMetadata) target;
				((PlayerListener2) param1FrameworkCallback).onMediaItemChanged(localRecord);
				return;
			}
			case 7: {
				androidx.media3.common.AudioAttributes localRecord = (androidx.media3.common.AudioAttributes) target;
				((PlayerListener2) param1FrameworkCallback).onCueGroupChanged(localRecord);
				return;
			} 
			case 8: {
				PlayerStateInfo cues = (PlayerStateInfo) target;
				((PlayerListener2) param1FrameworkCallback).onCuesReceived(cues.cueGroup.cues);
				return;
			} 
			default: {
				androidx.media3.common.PlaybackException localRecord = (androidx.media3.common.PlaybackException) target;
				((PlayerListener2)param1FrameworkCallback).onPlaybackError(localRecord);
				return;
			}
		}
	}
	@Override // EventCallback
	public void onEvent(Object param1A2) {
		switch (this.kind) {
			case 4: {
				FileBrowser fileList = (FileBrowser)target;
				ProgressEvent event = (ProgressEvent) param1A2;
				// The browser's handler of background status (1 task manager, 2 SMB finder): reopening
				// the current node here started the finder again, which reported again, without end.
				if (event != null && fileList.isVisible()) {
					fileList.onBackgroundTaskEvent(event.type, event.value, event.positive);
				}
				return;
			}
			default:
				MainActivity activity = (MainActivity)target;
				FileOpenEvent fileOpenEvent = (FileOpenEvent)param1A2;

				final int currentViewMode = MainActivity.DEFAULT_MODE;
				FileNode currentFile = activity.getCurrentFile();

				// The picker refresh fires only when every condition holds: the event is present,
				// the current node is a cloud picker root whose canonical path equals the event
				// path, and the visible fragment is not a FileBrowser. Exceptions from the refresh
				// are swallowed.
				if (fileOpenEvent != null && currentFile != null && activity.fileController != null &&
						!(activity.getCurrentFragment() instanceof FileBrowser) &&
						currentFile instanceof CloudFileNode && ((CloudFileNode)currentFile).isPickerRoot() && currentFile.canonicalPath.equals(fileOpenEvent.path)) {
					MainViewModel handler = activity.fileController.browser;
					if (handler != null) {
						try {
							handler.refresh(null, true);
						} catch (Exception e) {
						}
					}
				}
				return;
		}
	}
	// Adds a connecting controller to the session's connected controllers.
	public void onRequest(ControllerInfo p0) {
		((SessionComponents) target).controllerManager.addController(p0);
	}
	@Override // Consumer2
	public void applyState(ConnectionRequest request) {
		Player.Commands sessionCommands = (Player.Commands)target;
		ServiceContext playerWrapper = request.owner;
		// Nothing changes for a request that isn't connected, or when the new commands equal the
		// current ones; Objects.equals also covers null on either side.
		if (!request.isConnected()) {
			return;
		}
		if (Objects.equals(request.sessionCommands, sessionCommands)) {
			return;
		}
		request.sessionCommands = sessionCommands;
		Player.Commands previousAvailableSessionCommands = request.availableSessionCommands;
		// Available commands are the intersection of the base commands with the new session
		// commands. The player command sets are rebuilt only when that intersection actually
		// changed.
		request.availableSessionCommands = request.intersectCommands(request.baseCommands, sessionCommands);
		boolean playerInfoChanged = !request.availableSessionCommands.equals(previousAvailableSessionCommands);
		boolean playerCommandsChanged = false;
		boolean playerCommandsNeedUpdate = false;
        
		if (playerInfoChanged) {
			Player.Commands previousPlayerCommandsWithoutCommandGetTimeline = request.commandsWithoutTimeline;
			Player.Commands previousPlayerCommandsWithCommandGetTimeline = request.commandsWithTimeline;
			// The set without timeline is built first because the set with timeline is derived
			// from it.
			request.commandsWithoutTimeline = ConnectionRequest.buildCommandsWithoutTimeline(request.playerState, request.timeline, request.playerCommands, request.availableSessionCommands, request.timelineCommands);
			request.commandsWithTimeline = ConnectionRequest.buildCommandsWithTimeline(request.commandsWithoutTimeline, request.timeline, request.timelineCommands, request.playerCommands, request.availableSessionCommands, request.hasTimeline());
			playerCommandsChanged = !request.commandsWithoutTimeline.equals(previousPlayerCommandsWithoutCommandGetTimeline);
			playerCommandsNeedUpdate = !request.commandsWithTimeline.equals(previousPlayerCommandsWithCommandGetTimeline);
			request.listeners.sendEvent(13, new CommandsChangedNotifier(request, 0));
		}
		if (playerCommandsNeedUpdate) {
			// getClass calls act as null checks, throwing NullPointerException on null.
			// checkCondition then requires the caller to be on the application handler's looper
			// thread.
			playerWrapper.getClass();
			AppUtils2.checkCondition(Looper.myLooper() == playerWrapper.applicationHandler.getLooper());
			playerWrapper.listener.getClass();
		}
		if (playerCommandsChanged) {
			playerWrapper.getClass();
			AppUtils2.checkCondition(Looper.myLooper() == playerWrapper.applicationHandler.getLooper());
			// Listeners are told only when the set without timeline changed; a change only in the
			// set with timeline gets the null and thread checks but no call.
			playerWrapper.listener.onCommandsChanged();
		}
	}
	@Override // RemoteCallback
	public void dispatch(ClientCallback clientCallback, int i) throws RemoteException {
		ConnectionRequest request = (ConnectionRequest)target;
		clientCallback.onResult(request.callbackStub, i);
	}
	@Override // TimedEventListener
	public void onEvent(long j, ParsableByteArray sampleData) {
		DialogBuilder fragTrackPair = (DialogBuilder) target;
		ActivityUtils.consumeSamples(j, sampleData, (TrackSink[]) fragTrackPair.outputs);
	}
	// The track-name role: target is the media3 TrackNameProvider that names the track.
	public String getDisplayName(vr1 format) {
		// Combines the provider's track name with the item's own label. For example, label
		// "English" and name "Stereo" give "English · Stereo", and an empty name gives "English".
		// An empty label, or one equal to the name, leaves the name as is.
		androidx.media3.ui.TrackNameProvider presenter = (androidx.media3.ui.TrackNameProvider) target;
		String name = presenter.getTrackName(format.format);
		if (!TextUtils.isEmpty(format.b)
				&& !TextUtils.equals(format.b, name)) {
			name =
					TextUtils.isEmpty(name)
							? format.b
							: format.b + " · " + name;
		}
		return name;
	}
	@Override // HttpServer.Handler
	public void handle(HttpRequest request, HttpResponse2 response) {
		ServerState state = (ServerState) target;
		try {
			// The content type is set before the body is sent. If reading the page fails, the
			// client gets status 500 and an empty body.
			response.headers.set("Content-Type", "text/html;charset=utf-8");
			String html = state.readIndexHtml(request);
			response.send(html);
		} catch (IOException e) {
			response.code = 500;
			response.end();
		}
	}
	@Override
	public String getAccessToken(boolean required) {
		DropboxOAuthToken key = (DropboxOAuthToken)this.target;
		ThreadPoolExecutor executor = DropboxOAuthActivity.authExecutor;
		return key.accessToken;
	}

	@Override
	public Object invoke(Object p0, Object p1) {
		// Finds the earliest position at or after p1 where any listed string starts, and returns
		// its index and length, or null when nothing matches. The search is case sensitive. With
		// list ["ab", "b"] and text "xab" from 0, position 0 has no match and position 1 matches
		// "ab" first, giving (1, 2). Order in the list breaks ties at the same position.
		List strings = (List)this.target;
		CharSequence charSequence = (CharSequence) p0;
		int i = (Integer)p1;
		charSequence.getClass();

		ValuePair match = null;
		if (strings.size() == 1) {
			int size = strings.size();
			if (size == 0) {
				throw new NoSuchElementException("List is empty.");
			}
			if (size != 1) {
				Errors.illegalArgument("List has more than one element.");
				return null;
			}
			String single = (String) strings.get(0);
			int index = StringsKt.indexOf(charSequence, single, i, false);
			if (index >= 0) {
				match = new ValuePair(index, single);
			}
		} else {
			// A negative start is clamped to 0 only on this path; the single-string path passes it
			// to indexOf unchanged.
			if (i < 0) {
				i = 0;
			}
			IntProgression range = IntProgression.Companion.fromClosedRange(i, charSequence.length(), 1);
			boolean isString = charSequence instanceof String;
			int step = range.getStep();
			int last = range.getLast();
			// A start past the text length gives an empty range, so the result is null. The
			// range's last index equals the length itself, where only an empty string can match.
			if (step > 0 && i <= last || step < 0 && last <= i) {
				// Look at each position for the first string of the list that starts there
				while (match == null) {
					String found = null;
					for (Iterator iterator = strings.iterator(); iterator.hasNext(); ) {
						String candidate = (String) iterator.next();
						boolean matches = isString
								? candidate.regionMatches(0, (String) charSequence, i, candidate.length())
								: StringsKt.regionMatches(candidate, 0, charSequence, i, candidate.length(), false);
						if (matches) {
							found = candidate;
							break;
						}
					}
					if (found != null) {
						match = new ValuePair(i, found);
					} else if (i == last) {
						break;
					} else {
						i += step;
					}
				}
			}
		}
		if (match != null) {
			// The matched string is replaced by its length, so callers get (start, length).
			return new ValuePair(match.first, ((String) match.second).length());
		}
		return null;
	}
	@Override
	public Object runJob(CallbackDispatcher job, ControllerInfo info, int seq) {
		ImmediateValueFuture future = ImmediateValueFuture.NULL;
		ResultCallback api = (ResultCallback) this.target;
		// The same immediate NULL future comes back either way. A released job skips both the
		// callback and the result message.
		if (job.isReleased()) {
			return future;
		}
		api.onResult(job.player, info);
		// The result is sent with code 0 and the caller's sequence number only after onResult
		// returns.
		ControllerTasks.sendResult(job, info, seq, new SessionResult(0));
		return future;
	}
}
