/*
 * Two untyped fields, name and values, are read under different types by each method, so the
 * constructor used decides which methods can run. routeFor needs an SMB router and path,
 * attachController and removeCodec need a set of MediaCodecs and a loudness controller,
 * postCallback needs a handler and a video listener, and run needs an SMB client and URL. A wrong
 * pairing fails only with a ClassCastException at the call. The static methods decode an animated
 * image and build an instance from path strings.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.hierynomus.ntlm.NtlmException;
import com.hierynomus.security.MessageDigest;
import com.hierynomus.security.SecurityException;
import com.hierynomus.security.jce.JceSecurityProvider;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Handler;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class DecodedImageSource implements SessionListener, MediaCallback, SmbAction, ResultListener5 {
	public Object name;
	public Object values;

	public DecodedImageSource(String str, ArrayList<ChallengeOptions> bytes) {
		this.name = str;
		// values becomes an unmodifiable copy of the list, or an empty list for null, so later
		// changes to the caller's list do not show through.
		this.values = bytes == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<ChallengeOptions>(bytes));
	}

	public static AnimatedImageHolder decodeAnimated(ImageDecoder.Source source, int width, int height, LoadOptions options) throws IOException {
		// ImageDecoder calls the HeaderDecodedListener, built from the target size and options,
		// once the image header is decoded.
		Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(width, height, options));
		if (drawable instanceof AnimatedImageDrawable) {
			return new AnimatedImageHolder((AnimatedImageDrawable) drawable);
		} else {
			// Any non-animated result yields null instead of an exception.
			Log3.warn("Received unexpected drawable type for animated image, failing: ", drawable);
			return null;
		}
	}

	public static DecodedImageSource fromPaths(String... paths) {
		try {
			ChallengeOptions[] result = new ChallengeOptions[paths.length];
			Buffer2 buffer = new Buffer2();
			for (int i = 0; i < paths.length; i++) {
				PathWriter.write(buffer, paths[i]);
				// Drops one leading byte that PathWriter wrote, then reads buffer.size bytes as
				// this entry's data; the same buffer is reused for every path.
				buffer.readByte();
				result[i] = new ChallengeOptions(buffer.readByteArray(buffer.size));
			}
			// With a String[] and a List, this picks the (Serializable, Object) constructor: name
			// holds the cloned paths and values holds the list.
			return new DecodedImageSource(paths.clone(), Arrays.asList(result));
		} catch (IOException e) {
			// An IOException from any path is reported, and the whole call returns null.
			ErrorReporter.report(e);
			return null;
		}
	}

	/**
	 * Unregisters the PendingRequest held in name from the listener map of the CallbackRegistry
	 * held in values.
	 */
	@Override
	public void onResult(Result a) {
		((Map) ((CallbackRegistry) values).listeners).remove((PendingRequest) name);
	}

	@Override
	public Object routeFor(SmbPath source) {
		Router router = (Router) values;
		SmbPath target = (SmbPath) name;
		String serverA = target.server;
		String serverB = source.server;
		String shareB = source.share;
		// The connection is rerouted only when the server differs; servers are compared with a
		// null-safe check.
		if (!AppUtils2.equalsNullSafe(serverB, serverA)) {
			Router.logger.log("Re-routing the connection to host {}", serverB);
			router = router.reroute(source);
		}

		// Returns a route for the source share when the server or the share differs, otherwise
		// null. Example: target A/S against source A/T gives router.route("T") without rerouting,
		// and A/S against A/S gives null.
		return !AppUtils2.equalsNullSafe(serverB, serverA) || !AppUtils2.equalsNullSafe(shareB, target.share) ? router.route(shareB) : null;
	}

	public byte[] computeNtlmHash(String str, String str2, String str3) {
		ConscryptPlatform bytes = (ConscryptPlatform) values;
		// A null first string is hashed as zero bytes.
		byte[] byt = str == null ? new byte[0] : str.getBytes(NtlmFunctions.DEFAULT_CHARSET);
		try {
			bytes.getClass();
			// The MD4 digest of the first string is then passed to NtlmFunctions.hmacMd5, together
			// with values, the upper-cased second string and the third string.
			MessageDigest arr = new JceSecurityProvider().getDigest("MD4");
			arr.update(byt);
			byt = arr.digest();
		} catch (SecurityException handshakeCompleted) {
			// Provider failures are rethrown unchecked as NtlmException.
			throw new NtlmException(handshakeCompleted);
		}

		String upperCase = str2.toUpperCase();
		byte[] bytes2 = upperCase == null ? new byte[0] : upperCase.getBytes(NtlmFunctions.DEFAULT_CHARSET);
		byte[] bytes3 = str3 == null ? new byte[0] : str3.getBytes(NtlmFunctions.DEFAULT_CHARSET);
		return NtlmFunctions.hmacMd5(bytes, byt, bytes2, bytes3);
	}

	public void removeCodec(MediaCodec codec) {
		// The controller is told only about codecs that were in the tracked set.
		if (((HashSet) name).remove(codec)) {
			LoudnessCodecController codec2 = (LoudnessCodecController) this.values;
			if (codec2 != null) {
				codec2.removeMediaCodec(codec);
			}
		}
	}

	public void attachController(int sessionId) {
		LoudnessCodecController lsc = (LoudnessCodecController) this.values;
		if (lsc != null) {
			// Any earlier controller is closed and cleared before a new one is made for the
			// session id.
			lsc.close();
			this.values = null;
		}

		LoudnessConfig lsParams = new LoudnessConfig();
		LoudnessCodecController nlsc = LoudnessHelper.createLoudnessController(sessionId, lsParams);
		this.values = nlsc;

		for (Iterator iter = ((HashSet)name).iterator(); iter.hasNext(); ) {
			MediaCodec codec = (MediaCodec) iter.next();
			// Codecs the new controller rejects are removed from the set, so the set keeps only
			// accepted codecs.
			if (!nlsc.addMediaCodec(codec)) {
				iter.remove();
			}
		}
	}

	public void postCallback(VideoSize subtitleLayout) {
		Handler handler = (Handler) this.name;
		// With no handler, the size change is dropped; otherwise the listener is called later on
		// the handler's thread.
		if (handler != null) {
			handler.post(() -> ((VideoRendererEventListener) this.values).onVideoSizeChanged(subtitleLayout));
		}
	}

	/**
	 * Forwards to the SessionListener in name, passing the session held in values; the argument is
	 * not used.
	 */
	@Override
	public void onSession(BaseMediaSession baseMediaSession) {
		((SessionListener) name).onSession((BaseMediaSession) values);
	}

	@Override
	public void run() {
		// Creates each missing directory along the file's path on the share, one level at a time.
		final SmbFile smbFile = ((SmbClient) values).toSmbFile((SmbUrl)name);
		smbFile.checkPath();
		final String[] split = smbFile.path.split("/");
		final TreeHandle connection = smbFile.openShare();
		final Account2 clientSession = connection.share;
		try {
			try {
				final int length = split.length;
				String string = "";
				// Segments are joined with "/" as they are visited, and empty segments from
				// leading, trailing or doubled slashes are skipped. For "a//b", it checks "a" and
				// then "a/b".
				for (int n = 0; n < length; n++) {
					String string2 = split[n];
					if (!SmbFile.isNullOrEmpty(string2)) {
						if (!SmbFile.isNullOrEmpty(string)) {
							string2 = string + "/" + string2;
						}
						// create each missing directory along the path
						if (!clientSession.disk.folderExists(SmbFile.toWindowsPath(string2))) {
							clientSession.openDirectory(SmbFile.toWindowsPath(string2), EnumSet.of(AccessMask.FILE_LIST_DIRECTORY, AccessMask.FILE_ADD_SUBDIRECTORY), EnumSet.of(FileAttribute.FILE_ATTRIBUTE_DIRECTORY), ShareAccess.ALL, 3, EnumSet.of(CreateOption.FILE_DIRECTORY_FILE)).close();
						}
						string = string2;
					}
				}
			}
			catch (RuntimeException cause) {
				// A failure other than file-not-found marks the connection invalid before it is
				// rethrown.
				if (!MiscUtils.isFileNotFound(cause)) {
					connection.invalidate();
				}
				throw cause;
			}
		}
		catch (Throwable t) {
			// Any failure still closes the connection; a failure while closing is attached as
			// suppressed, so the original error is the one thrown.
			try {
				connection.close();
			}
			catch (Throwable suppressed) {
				t.addSuppressed(suppressed);
			}
			throw t;
		}
		connection.close();
		// Cached attributes are cleared only after every directory step succeeded and the
		// connection closed.
		smbFile.cachedAttributes = null;
	}

	/**
	 * The argument order is values then name, the reverse of the constructor below.
	 */
	public DecodedImageSource(Object values, Object name) {
		this.values = values;
		this.name = name;
	}

	public DecodedImageSource(Serializable name, Object values) {
		this.name = name;
		this.values = values;
	}

	public DecodedImageSource() {}
}
