/*
 * Applies a platform MediaStyle to the notification builder held in the given Account2, linking it
 * to the session's compat token.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

public final class MediaStyleAction extends MapBase {
	public final MediaSessionHolder2 session;
	public int[] compactActions;

	public MediaStyleAction(MediaSessionHolder2 session) {
		super(11, false);
		this.session = session;
	}

	/**
	 * compactActions is applied only when set, and the media3 session token bundle is also added
	 * to the notification extras under its key.
	 */
	@Override
	public final void applyToBuilder(Account2 builder) {
		Notification.Builder platformBuilder = (Notification.Builder) builder.platformBuilder;
		Notification.MediaStyle style = new Notification.MediaStyle().setMediaSession(((LegacySession) this.session.mediaSession.impl.legacyStub.sessionCompat).impl.token);
		if (this.compactActions != null) {
			style.setShowActionsInCompactView((int[]) this.compactActions);
		}
		platformBuilder.setStyle(style);
		Bundle bundle = new Bundle();
		bundle.putBundle("androidx.media3.session", this.session.mediaSession.sessionToken.toBundle());
		platformBuilder.addExtras(bundle);
	}
}
