/*
 * Redirect action that launches the held intent from the held GoogleApiActivity with request code
 * 2, so the result comes back to that activity. A null intent does nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class StartActivityForResultTask extends DialogRedirect {
	public final Intent intent;
	public final GoogleApiActivity activity;

	public StartActivityForResultTask(Intent intent, GoogleApiActivity googleApiActivity) {
		this.intent = intent;
		this.activity = googleApiActivity;
	}

	@Override
	public final void execute() {
		Intent intent = this.intent;
		if (intent != null) {
			this.activity.startActivityForResult(intent, 2);
		}
	}
}
