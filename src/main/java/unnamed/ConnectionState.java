package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.session.SessionCommands;

import com.google.common.collect.ImmutableList;

/**
 * What a session sends a controller when it accepts the connection: its binder, versions, the
 * commands it allows, its button layouts and extras.
 */
public class ConnectionState {
    public SessionBinder sessionBinder;
    public int libraryVersion;
    public int interfaceVersion;
    public PendingIntent sessionActivity;
    public SessionCommands sessionCommands;
    public Player.Commands sessionPlayerCommands;
    public Player.Commands availableCommands;
    public Player.Commands playerCommands;
    public ImmutableList commandButtons;
    public ImmutableList customLayout;
    public ImmutableList mediaButtonPreferences;
    public Bundle sessionExtras;
    public Bundle tokenExtras;
    public MediaSession.Token platformToken;
}
