package unnamed;

import android.app.PendingIntent;
import android.os.Handler;

import androidx.collection.SparseArrayCompat;

/**
 * One controller's connection to a media session: the session (service, context), the commands
 * queued for it, the requests still pending by sequence number with their callbacks, and the
 * session activity it was last given.
 */
public class ConnectionRequest {
    public ServiceContext service;
    public ServiceContext context;
    public Object commandQueue;
    /** The request the connected controller made; its callbacks answer it by this id. */
    public Object requestId;
    /** The player whose listeners this request's events are for. */
    public androidx.media3.common.Player position;
    /** The listeners of the connection and the events posted to them. */
    public final SessionEvents events = new SessionEvents();
    public final SparseArrayCompat pending = new SparseArrayCompat();
    public final SparseArrayCompat callbacks = new SparseArrayCompat();
    /** The live connection; cleared once no request is pending. */
    public SessionConnection connection;
    public Handler handler;
    public Object payload;
    public PendingIntent pendingIntent;
    public boolean connected;
    /** The settings whose enabled flag a state-change event reports (BoundAcceptor, RowWriterCallback). */
    public SelectionSettings settings;
    /** The session-side identity that a call to the controller carries first (ClientCallback's first argument). */
    public Object token;

    /** The session wrapper the controller talks to. */
    public ServiceContext owner;
    /** The controller's callback stub, handed back with each result. */
    public Object callbackStub;
    /** The listeners of the controller (Player.Listener events by flag). */
    public androidx.media3.common.util.ListenerSet listeners;
    /**
     * The command sets of the connection: what the session grants (sessionCommands), what the controller
     * supports (baseCommands), both (availableSessionCommands), what the player offers (playerCommands) and
     * what its timeline allows (timelineCommands); the player commands the controller may use, without and with
     * the timeline command.
     */
    public androidx.media3.common.Player.Commands sessionCommands;
    public androidx.media3.common.Player.Commands baseCommands = androidx.media3.common.Player.Commands.EMPTY;
    public androidx.media3.common.Player.Commands availableSessionCommands = androidx.media3.common.Player.Commands.EMPTY;
    public androidx.media3.common.Player.Commands playerCommands = androidx.media3.common.Player.Commands.EMPTY;
    public androidx.media3.common.Player.Commands timelineCommands = androidx.media3.common.Player.Commands.EMPTY;
    public androidx.media3.common.Player.Commands commandsWithoutTimeline = androidx.media3.common.Player.Commands.EMPTY;
    public androidx.media3.common.Player.Commands commandsWithTimeline = androidx.media3.common.Player.Commands.EMPTY;
    /** The player's state and timeline as the controller last got them. */
    public PlayerStateInfo playerState;
    public androidx.media3.common.Timeline timeline;
    /** The interface version of the connected session: what the items sent to it are bundled for. */
    public int sessionInterfaceVersion;

    /** The custom layout the session gave the controller (null when none). */
    public RegularImmutableList layout;

    /** Whether the session gave the controller a custom layout. */
    public boolean hasLayout() {
        return layout != null;
    }

    /**
     * The session's custom layout as it last gave it (currentState), the buttons of it the controller can use
     * (teleCasts) and those of them shown now (directCasts); the session commands it granted, its extras, and
     * whether it is a compat session, whose buttons are taken as given.
     */
    public ApiConnectionState currentState = ApiConnectionState.copyOf(new Object[0]);
    public ApiConnectionState teleCasts = currentState;
    public ApiConnectionState directCasts = currentState;
    public androidx.media3.session.SessionCommands commands = androidx.media3.session.SessionCommands.EMPTY;
    public android.os.Bundle extras = android.os.Bundle.EMPTY;
    public boolean compatMode;

    /** The player commands the controller may use now. */
    public androidx.media3.common.Player.Commands currentCommands() {
        return commandsWithTimeline;
    }

    /** The buttons of the layout the controller can use: its session command granted or its player command offered. */
    public static ApiConnectionState resolveTeleCasts(ApiConnectionState layout,
            androidx.media3.session.SessionCommands commands, androidx.media3.common.Player.Commands playerCommands,
            android.os.Bundle extras, boolean compatMode) {
        return compatMode ? layout : usableButtons(layout, commands, playerCommands);
    }

    /** The usable buttons shown now: those whose session command is granted or whose player command is available. */
    public static ApiConnectionState resolveDirectCasts(ApiConnectionState usable,
            androidx.media3.session.SessionCommands commands, boolean compatMode,
            androidx.media3.common.Player.Commands playerCommands, android.os.Bundle extras,
            androidx.media3.common.Player.Commands current) {
        return compatMode ? usable : usableButtons(usable, commands, current);
    }

    public static ApiConnectionState usableButtons(ApiConnectionState layout,
            androidx.media3.session.SessionCommands commands, androidx.media3.common.Player.Commands playerCommands) {
        java.util.ArrayList buttons = new java.util.ArrayList();
        for (Object item : layout) {
            androidx.media3.session.CommandButton button = (androidx.media3.session.CommandButton) item;
            if (button.sessionCommand != null ? commands.contains(button.sessionCommand)
                    : playerCommands.contains(button.playerCommand)) {
                buttons.add(button);
            }
        }
        return ApiConnectionState.copyOf(buttons);
    }

    public int getIndex() {
        return sessionInterfaceVersion;
    }

    public boolean isConnected() {
        return connected;
    }

    /** True when the controller has a non-empty timeline. */
    public boolean hasTimeline() {
        return timeline != null && !timeline.isEmpty();
    }

    /** The commands in both a and b (b null means none). */
    public androidx.media3.common.Player.Commands intersectCommands(androidx.media3.common.Player.Commands a, androidx.media3.common.Player.Commands b) {
        androidx.media3.common.Player.Commands.Builder builder = new androidx.media3.common.Player.Commands.Builder();
        if (a != null && b != null) {
            for (int i = 0; i < a.size(); i++) {
                if (b.contains(a.get(i))) {
                    builder.add(a.get(i));
                }
            }
        }
        return builder.build();
    }

    /**
     * The player commands the controller may use apart from reading the timeline: those the player offers and the
     * session grants, without COMMAND_GET_TIMELINE.
     */
    public static androidx.media3.common.Player.Commands buildCommandsWithoutTimeline(PlayerStateInfo state,
            androidx.media3.common.Timeline timeline, androidx.media3.common.Player.Commands playerCommands,
            androidx.media3.common.Player.Commands available, androidx.media3.common.Player.Commands timelineCommands) {
        androidx.media3.common.Player.Commands.Builder builder = new androidx.media3.common.Player.Commands.Builder();
        if (playerCommands != null && available != null) {
            for (int i = 0; i < playerCommands.size(); i++) {
                int command = playerCommands.get(i);
                if (command != androidx.media3.common.Player.COMMAND_GET_TIMELINE && available.contains(command)) {
                    builder.add(command);
                }
            }
        }
        return builder.build();
    }

    /**
     * withoutTimeline plus COMMAND_GET_TIMELINE when the controller has a timeline and both the timeline's commands
     * and the session allow reading it.
     */
    public static androidx.media3.common.Player.Commands buildCommandsWithTimeline(androidx.media3.common.Player.Commands withoutTimeline,
            androidx.media3.common.Timeline timeline, androidx.media3.common.Player.Commands timelineCommands,
            androidx.media3.common.Player.Commands playerCommands, androidx.media3.common.Player.Commands available,
            boolean hasTimeline) {
        int getTimeline = androidx.media3.common.Player.COMMAND_GET_TIMELINE;
        if (hasTimeline && timelineCommands != null && timelineCommands.contains(getTimeline)
                && available != null && available.contains(getTimeline)) {
            return withoutTimeline.buildUpon().add(getTimeline).build();
        }
        return withoutTimeline;
    }
}
