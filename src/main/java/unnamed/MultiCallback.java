package unnamed;

import android.os.Bundle;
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

/**
 * One class serves many callback interfaces. The kind field picks the behaviour, and target is
 * cast to a different type for each kind, so a kind paired with the wrong target fails with
 * ClassCastException.
 */
public final  class MultiCallback implements TokenProvider, Consumer2, SampleConsumer, EventCallback, RemoteCallback, CallbackInvoker, RequestHandler, Renderer, TimedEventListener, ValueVisitor, PairFunction {
	public final Object target;
	public final int kind;

	/**
	 * Always uses kind 11. The params and bundle arguments are not stored.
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
	 * and expects target to be a PlaybackError.
	 */
	@Override // CallbackInvoker
	public void dispatch(Object param1FrameworkCallback) {
		switch (this.kind) {
			case 2: {
				TimedMetadata localRecord = (TimedMetadata) target;
				((PlayerListener2) param1FrameworkCallback).onMediaItemChanged(localRecord);
				return;
			}
			case 7: {
				PlaybackStateSource localRecord = (PlaybackStateSource) target;
				((PlayerListener2) param1FrameworkCallback).onCueGroupChanged(localRecord);
				return;
			} 
			case 8: {
				CueEvent cues = (CueEvent) target;
				((PlayerListener2) param1FrameworkCallback).onCuesReceived(cues.cueGroup.cues);
				return;
			} 
			default: {
				PlaybackError localRecord = (PlaybackError) target;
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
				try {
					// Only a visible list is reloaded, and any failure while reopening is ignored.
					if (fileList.isVisible()) {
						// Reopen the current node
						fileList.openNode(fileList.currentNode, false);
					}
				} catch (Exception e) {
				}
				return;
			}
			default:
				MainActivity activity = (MainActivity)target;
				FileOpenEvent fileOpenEvent = (FileOpenEvent)param1A2;

				final int currentViewMode = MainActivity.DEFAULT_MODE;
				FileNode currentFile = activity.getCurrentFile();

				// The handler runs only when the current file is a cloud picker root whose
				// canonical path equals the event path and the list fragment is not showing.
				if (fileOpenEvent != null && currentFile != null && activity.fileController != null &&
						!(activity.getCurrentFragment() instanceof FileBrowser) &&
						currentFile instanceof CloudFileNode && ((CloudFileNode)currentFile).isPickerRoot() && currentFile.canonicalPath.equals(fileOpenEvent.path)) {
					FileOpenHandler handler = activity.fileController.handler;
					if (handler != null) {
						try {
							handler.handle(null, true);
						} catch (Exception e) {
						}
					}
				}
				return;
		}
	}
	@Override // RemoteCallback
	public void onRequest(ControllerInfo p0) {
		((SessionComponents) target).controllerManager.addController(p0);
	}
	/**
	 * Returns early when the request is not connected or the session commands are unchanged;
	 * Objects.equals also covers two nulls. The available commands must be recomputed first,
	 * because both player command sets are built from them.
	 */
	@Override // Consumer2
	public void applyState(ConnectionRequest request) {
		CommandSet sessionCommands = (CommandSet)target;
		ServiceContext playerWrapper = request.owner;
		if (!request.isConnected()) {
			return;
		}
		if (Objects.equals(request.sessionCommands, sessionCommands)) {
			return;
		}
		request.sessionCommands = sessionCommands;
		CommandSet previousAvailableSessionCommands = request.availableSessionCommands;
		request.availableSessionCommands = request.intersectCommands(request.baseCommands, sessionCommands);
		boolean playerInfoChanged = !request.availableSessionCommands.equals(previousAvailableSessionCommands);
		boolean playerCommandsChanged = false;
		boolean playerCommandsNeedUpdate = false;
        
		if (playerInfoChanged) {
			PlayerCommands previousPlayerCommandsWithoutCommandGetTimeline = request.commandsWithoutTimeline;
			PlayerCommands previousPlayerCommandsWithCommandGetTimeline = request.commandsWithTimeline;
			request.commandsWithoutTimeline = ConnectionRequest.buildCommandsWithoutTimeline(request.playerState, request.timeline, request.playerCommands, request.availableSessionCommands, request.timelineCommands);
			// Built from commandsWithoutTimeline, so it must run after the line above.
			request.commandsWithTimeline = ConnectionRequest.buildCommandsWithTimeline(request.commandsWithoutTimeline, request.timeline, request.timelineCommands, request.playerCommands, request.availableSessionCommands, request.hasTimeline());
			playerCommandsChanged = !request.commandsWithoutTimeline.equals(previousPlayerCommandsWithoutCommandGetTimeline);
			playerCommandsNeedUpdate = !request.commandsWithTimeline.equals(previousPlayerCommandsWithCommandGetTimeline);
			// Event 13 is sent whenever the available session commands change, even if neither
			// player command set changed.
			request.listeners.sendEvent(13, new CommandsChangedNotifier(request, 0));
		}
		if (playerCommandsNeedUpdate) {
			// getClass() is only a null check and throws NullPointerException if playerWrapper is
			// null.
			playerWrapper.getClass();
			// The caller must be on the looper of the application handler.
			AppUtils2.checkCondition(Looper.myLooper() == playerWrapper.applicationHandler.getLooper());
			playerWrapper.listener.getClass();
		}
		if (playerCommandsChanged) {
			playerWrapper.getClass();
			AppUtils2.checkCondition(Looper.myLooper() == playerWrapper.applicationHandler.getLooper());
			playerWrapper.listener.onCommandsChanged();
		}
	}
	@Override // Consumer2
	public void replyWithCode(ClientCallback clientCallback, int i) throws RemoteException {
		ConnectionRequest request = (ConnectionRequest)target;
		clientCallback.onResult(request.callbackStub, i);
	}
	@Override // SampleConsumer
	public void onEvent(long j, ql3 sampleData) {
		DialogBuilder fragTrackPair = (DialogBuilder) target;
		ActivityUtils.consumeSamples(j, sampleData, (TrackSink[]) fragTrackPair.outputs);
	}
	@Override // ValueVisitor
	public String getDisplayName(vr1 format) {
		MessageWrapper presenter = (MessageWrapper) target;
		// Example: if format.b is "English" and name is "Stereo", the result is "English ·
		// Stereo". An empty name gives "English", and a name equal to format.b is left as it is.
		String name = presenter.buildName(format);
		if (!TextUtils.isEmpty(format.b)
				&& !TextUtils.equals(format.b, name)) {
			name =
					TextUtils.isEmpty(name)
							? format.b
							: format.b + " · " + name;
		}
		return name;
	}
	@Override // RequestHandler
	public void serveHtml(WebRequest request, WebResponse response) {
		ServerState state = (ServerState) target;
		try {
			// The header is set before rendering, so it stays set on a 500 reply.
			response.headers.set("Content-Type", "text/html;charset=utf-8");
			String html = state.renderPage(request);
			response.send(html);
		} catch (IOException e) {
			response.status = 500;
			response.finish();
		}
	}
	@Override
	public String getToken(boolean required) {
		DropboxOAuthToken key = (DropboxOAuthToken)this.target;
		ThreadPoolExecutor executor = DropboxOAuthActivity.executor;
		return key.token;
	}

	@Override
	public Object invoke(Object p0, Object p1) {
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
			int index = TextSearch.indexOf(charSequence, single, i, false, 4);
			if (index >= 0) {
				match = new ValuePair(index, single);
			}
		} else {
			// A negative start is clamped to 0. If the start is past the text, nothing is scanned.
			if (i < 0) {
				i = 0;
			}
			NumberProgression range = new NumberRange(i, charSequence.length(), 1);
			boolean isString = charSequence instanceof String;
			int step = range.step;
			int last = range.last;
			if (step > 0 && i <= last || step < 0 && last <= i) {
				// Look at each position for the first string of the list that starts there
				while (match == null) {
					String found = null;
					for (Iterator iterator = strings.iterator(); iterator.hasNext(); ) {
						String candidate = (String) iterator.next();
						boolean matches = isString
								? candidate.regionMatches(0, (String) charSequence, i, candidate.length())
								: TextSearch.regionMatches(candidate, 0, charSequence, i, candidate.length(), false);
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
			return new ValuePair(match.first, ((String) match.second).length());
		}
		return null;
	}
	@Override
	public Object runJob(CallbackDispatcher job, ControllerInfo info, int seq) {
		ImmediateValueFuture future = ImmediateValueFuture.NULL;
		ResultCallback api = (ResultCallback) this.target;
		if (job.isReleased()) {
			return future;
		}
		api.handle(job.session, info);
		ControllerTasks.sendResult(job, info, seq, new Limit(0));
		return future;
	}
}
