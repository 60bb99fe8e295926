/*
 * A ControllerInfoSession whose createSession builds the platform MediaSession through
 * PopupCompat.newMediaSession, passing the same context, id and extras.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionFactory extends ControllerInfoSession {

  public MediaSessionFactory(Context context, String id, Bundle sessionExtras) {
    super(context, id, sessionExtras);
  }

  @Override
  public final MediaSession createSession(
      Context context, String id, Bundle sessionExtras) {
    return PopupCompat.newMediaSession(context, id, sessionExtras);
  }
}
