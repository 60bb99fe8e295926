/*
 * handleIntent takes one of two paths for each intent. Without a VIEW redirect, it generates a
 * random state and PKCE verifier, stores them encrypted with a fresh authorization generation, and
 * opens the consent URL in the browser. With a redirect, it checks the scheme and host, consumes
 * the stored pending session, and checks the state and its age. It then submits the code exchange
 * to a static executor shared by all instances. Failures on either path invalidate the
 * authorization generation and report the recovery id; TV devices finish without starting either
 * path.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalsabex.app.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import unnamed.Check;
import unnamed.CloudConnectionRepository;
import unnamed.AppContextHolder;
import unnamed.DropboxClient;
import unnamed.DropboxOAuthClient;
import unnamed.DropboxOAuthStore;
import unnamed.ErrorLogger2;
import unnamed.Log2;
import unnamed.AppUtils;
import unnamed.MediaUtil;
import unnamed.PendingAuth;
import unnamed.PkceSession;
import unnamed.TaskRunnable2;

/**
 * Runs the Dropbox OAuth PKCE flow: opens the Dropbox consent page in the browser and, when the redirect
 * returns, validates it and exchanges the authorization code on a background executor.
 */
public final class DropboxOAuthActivity extends Activity {
	/**
	 * Read in onDestroy: while cancelled is false and the task is unfinished, the task is
	 * cancelled and any non-null session or client is closed.
	 */
	public volatile boolean cancelled;
	public static final ThreadPoolExecutor authExecutor = Check.newNamedThreadPool("dropbox-auth");
	public volatile DropboxOAuthClient authSession;
	public volatile DropboxClient tokenClient;
	public Future pendingTask;
	public String pendingState = "";
	/**
	 * Stays -1 until a redirect passes validation; onDestroy invalidates this generation when it
	 * abandons the exchange.
	 */
	public long pendingRecordId = -1;

	/**
	 * Creates an intent that starts this activity.
	 * @param context caller context
	 * @param connectionId optional connection id
	 * @param recoveryId optional connection recovery id
	 * @return intent to start
	 */
	public static Intent createIntent(final Context context, final String connectionId, final String recoveryId) {
		final Intent i = new Intent(context, DropboxOAuthActivity.class);
		// Null or empty ids are omitted, so getExtraOrEmpty later reads them back as "".
		if (connectionId != null && !connectionId.isEmpty())
			i.putExtra("connection_id", connectionId);
		if (recoveryId != null && !recoveryId.isEmpty())
			i.putExtra("recovery_id", recoveryId);
		return i;
	}

	public final String getExtraOrEmpty(final String key) {
		final Intent i = getIntent();
		final String v = i == null ? null : i.getStringExtra(key);
		return v == null ? "" : v;
	}

	public final void reportFailure(final String recoveryId) {
		// The recovery id is reported in every case; the toast and finish happen only while the
		// activity is still alive.
		ErrorLogger2.reportRecovery(recoveryId);
		if (!isFinishing() && !isDestroyed()) {
			Toast.makeText(this, R.string.error_connection_fail, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public final void handleIntent(final Intent intent) {
		if (AppUtils.isTvDevice(this)) {
			finish();
			return;
		}
		// Warm-resume path: the redirect arrived via intent; validate state and exchange the code.
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			final Uri data = intent.getData();
			final Uri expect = Uri.parse("db-YOUR_DROPBOX_APP_KEY://oauth2redirect");
			// Scheme and host are compared null-safely with the expected redirect; a mismatch
			// reports an empty recovery id because no pending auth has been taken yet.
			if (expect.getScheme() == null ? data.getScheme() != null : !expect.getScheme().equals(data.getScheme())) {
				reportFailure("");
				return;
			}
			if (expect.getHost() == null ? data.getHost() != null : !expect.getHost().equals(data.getHost())) {
				reportFailure("");
				return;
			}
			final DropboxOAuthStore store = new DropboxOAuthStore(this);
			// The pending auth is taken before query parsing, so every failure branch below can
			// invalidate its generation.
			final PendingAuth pending = store.consumePendingAuth();
			final PkceSession session = pending == null ? null : pending.session;
			final String recoveryId;
			final String state;
			final String code;
			final String error;
			try {
				state = data.getQueryParameter("state");
				code = data.getQueryParameter("code");
				error = data.getQueryParameter("error");
			} catch (final RuntimeException e) {
				if (pending != null)
					CloudConnectionRepository.getInstance(this).invalidateAuthorization(pending.authorizationGeneration);
				recoveryId = pending == null ? "" : pending.recoveryId;
				reportFailure(recoveryId);
				return;
			}
			recoveryId = pending == null ? "" : pending.recoveryId;
			final long now = System.currentTimeMillis();
			// The pending session is only valid for ten minutes after it was created
			final boolean ok = session != null && state != null && now >= session.createdAt
					&& now - session.createdAt <= 600000L
					&& java.security.MessageDigest.isEqual(session.state.getBytes(java.nio.charset.StandardCharsets.UTF_8), state.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			// Example: a session created at time t passes at t plus 9 minutes and fails at t plus
			// 11 minutes (660000 ms). A clock earlier than createdAt also fails, and the states
			// are compared with MessageDigest.isEqual over UTF-8 bytes. A failed check, a missing
			// or empty code, or any error parameter finishes without a toast.
			if (!ok || code == null || code.isEmpty() || error != null) {
				if (pending != null)
					CloudConnectionRepository.getInstance(this).invalidateAuthorization(pending.authorizationGeneration);
				ErrorLogger2.reportRecovery(recoveryId);
				finish();
				return;
			}
			// pending is non-null here, because ok required a session, which comes only from
			// pending.
			pendingRecordId = pending.authorizationGeneration;
			try {
				// The future is kept so onDestroy can cancel it; if the executor rejects the task,
				// the generation is invalidated and failure is reported.
				pendingTask = authExecutor.submit(new TaskRunnable2(this, code, session, pending, 1));
			} catch (final RejectedExecutionException e) {
				CloudConnectionRepository.getInstance(this).invalidateAuthorization(pendingRecordId);
				reportFailure(pending.recoveryId);
			}
			return;
		}
		// Cold-start path: no usable intent payload, hand off to Dropbox consent.
		final SecureRandom r = new SecureRandom();
		final long now = System.currentTimeMillis();
		// Unpadded base64url turns 32 state bytes into 43 characters and 64 verifier bytes into
		// 86, inside the 43 to 128 range checked below.
		final byte[] stateBytes = new byte[32];
		final byte[] verifierBytes = new byte[64];
		r.nextBytes(stateBytes);
		r.nextBytes(verifierBytes);
		final String state = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(stateBytes);
		final String verifier = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(verifierBytes);
		if (!PkceSession.isUnreservedValid(state) || !PkceSession.isUnreservedValid(verifier)
				|| verifier.length() < 43 || verifier.length() > 128 || now <= 0L) {
			Log2.error("Invalid OAuth PKCE session");
			// On a failed check only a log entry is written.
			return;
		}
		final DropboxOAuthStore store = new DropboxOAuthStore(this);
		final long authorizationGeneration = CloudConnectionRepository.getInstance(this).nextAuthorization();
		// A negative generation counts as failure, and nothing is stored.
		if (authorizationGeneration < 0) {
			reportFailure(getExtraOrEmpty("recovery_id"));
			return;
		}
		final String connectionId = getExtraOrEmpty("connection_id");
		final String recoveryId = getExtraOrEmpty("recovery_id");
		boolean stored = false;
		// Persist the encrypted pending session so the redirect can be validated later
		synchronized (store) {
			try {
				final JSONObject pendingJson = new JSONObject();
				pendingJson.put("state", state);
				pendingJson.put("verifier", verifier);
				pendingJson.put("createdAt", now);
				pendingJson.put("connectionId", connectionId);
				pendingJson.put("recoveryId", recoveryId);
				pendingJson.put("authorizationGeneration", authorizationGeneration);
				final byte[] encrypted = AppContextHolder.encryptAesGcm(DropboxOAuthStore.getOrCreateKey(),
						pendingJson.toString().getBytes(StandardCharsets.UTF_8), DropboxOAuthStore.associatedData, store.random);
				stored = store.context.getSharedPreferences("dropbox_oauth_pending_v1", Context.MODE_PRIVATE).edit()
						.putString("pending", android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)).commit();
			} catch (final Exception ignored) {
			}
		}
		if (!stored) {
			CloudConnectionRepository.getInstance(this).invalidateAuthorization(authorizationGeneration);
			reportFailure(getExtraOrEmpty("recovery_id"));
			return;
		}
		try (DropboxOAuthClient client = new DropboxOAuthClient()) {
			final String challenge;
			try {
				// The challenge is the unpadded base64url SHA-256 digest of the ASCII verifier: 32
				// bytes become 43 characters.
				final byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
				challenge = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
			} catch (final Exception e) {
				throw new IllegalStateException("SHA-256 is unavailable", e);
			}
			final Uri authorizeUri = Uri.parse(client.buildAuthorizeUrl(state, challenge).toString());
			final Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, authorizeUri);
			openBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(openBrowserIntent);
			// The redirect later comes back as a new intent through onCreate or onNewIntent.
			finish();
		} catch (final Exception e) {
			// On failure, the pending auth just stored is consumed and its recovery id reported
			// before the generation is invalidated.
			synchronized (store) {
				final PendingAuth pending = store.consumePendingAuth();
				if (pending != null)
					ErrorLogger2.reportRecovery(pending.recoveryId);
			}
			CloudConnectionRepository.getInstance(this).invalidateAuthorization(authorizationGeneration);
			reportFailure(getExtraOrEmpty("recovery_id"));
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaUtil.applyNightMode(this, 1);
		handleIntent(getIntent());
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getExtraOrEmpty read the extras of the newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public final void onDestroy() {
		final Future task = pendingTask;
		// No task, a finished task or a cancelled flag leaves everything untouched.
		if (!cancelled && task != null && !task.isDone()) {
			// Abandon the pending code exchange and invalidate its authorization.
			CloudConnectionRepository.getInstance(this).invalidateAuthorization(pendingRecordId);
			Check.cancelTask(authExecutor, task);
			final DropboxOAuthClient session = authSession;
			if (session != null)
				session.close();
			final DropboxClient client = tokenClient;
			if (client != null)
				client.close();
			ErrorLogger2.reportRecovery(getExtraOrEmpty("recovery_id"));
		}
		super.onDestroy();
	}
}
