package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.IBinder;

import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.SessionCommands;

import com.google.common.collect.ImmutableList;

/**
 * A controller's side of a session connection: the session it is connected to, the commands
 * both sides allow, and the button layout it shows.
 */
public class SessionControllerImpl {
    public final Context context;
    public final SessionToken token;
    public final ControllerHost host;
    public final ControllerStub controllerStub = new ControllerStub();
    public final IBinder.DeathRecipient deathRecipient;
    public SessionBinder session;
    public SessionToken connectedToken;
    public PendingIntent sessionActivity;
    public SessionCommands sessionCommands;
    public Player.Commands sessionPlayerCommands;
    public Player.Commands availableCommands;
    public Player.Commands playerCommands;
    public Player.Commands intersectedCommands;
    public ImmutableList customLayout;
    public ImmutableList mediaButtonPreferences;
    public ImmutableList resolvedLayout;
    public ImmutableList displayedLayout;
    public MediaController platformController;
    public Bundle sessionExtras;

    public SessionControllerImpl(Context context, SessionToken token, ControllerHost host) {
        this.context = context;
        this.token = token;
        this.host = host;
        // A dead session releases the controller on its own thread.
        this.deathRecipient = () -> host.applicationHandler.post(host::release);
    }

    /** The interface version of the connected session, 0 before the connection. */
    public int getInterfaceVersion() {
        return connectedToken != null ? connectedToken.interfaceVersion : 0;
    }

    /** The commands contained in both sets. */
    public Player.Commands intersectCommands(Player.Commands first, Player.Commands second) {
        Player.Commands.Builder builder = new Player.Commands.Builder();
        for (int i = 0; i < first.size(); i++) {
            int command = first.get(i);
            if (second.contains(command)) {
                builder.add(command);
            }
        }
        return builder.build();
    }

    /** The session's media button preferences, or its custom layout when it gives none. */
    public static ImmutableList resolveLayout(ImmutableList mediaButtonPreferences, ImmutableList customLayout,
            Player.Commands sessionPlayerCommands, Player.Commands intersected, Bundle sessionExtras) {
        return mediaButtonPreferences != null && !mediaButtonPreferences.isEmpty() ? mediaButtonPreferences : customLayout;
    }

    /** The buttons of the layout whose player command the controller may use (custom commands always). */
    public static ImmutableList resolveDisplayedLayout(ImmutableList layout, ImmutableList customLayout, Bundle sessionExtras,
            Player.Commands sessionPlayerCommands, Player.Commands intersected, int interfaceVersion) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < layout.size(); i++) {
            CommandButton button = (CommandButton) layout.get(i);
            if (button.sessionCommand != null || intersected.contains(button.playerCommand)) {
                builder.add(button);
            }
        }
        return builder.build();
    }
}
