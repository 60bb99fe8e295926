/*
 * Collects static Android helpers that work mostly on their own. They merge the night-mode bits of
 * a configuration from a tablet preference or the system setting, then wrap contexts with the
 * result and keep the application context in a volatile field. They also pack and unpack
 * little-endian integers, read streams, and build and open a versioned AES-GCM envelope. Other
 * helpers release resources by runtime type and parse motion-photo XMP into a list of media items.
 * initAppContext and createNightModeContext both go through resolveNightModeFlags, which relies on
 * isTabletLayout and getNightModePreference.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class AppContextHolder {
	/**
	 * Written only by initAppContext; volatile so a context stored on one thread is seen by
	 * readers on other threads.
	 */
	public static volatile Context appContext;
	/**
	 * Filled lazily by loadCachedList under the class lock; after a failed read it holds an empty
	 * list, so the read is not tried again.
	 */
	public static ArrayList cachedItems;
	public static final byte[] EMPTY_BYTES = new byte[0];
	public static final int[] typeCodes = {
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		13,
		14,
		15,
		16,
		17,
		18,
		19,
		31,
		20,
		21,
		22,
		23,
		24,
		25,
		33,
		26,
		34,
		35,
		27,
		28,
		29,
		30,
		32
	};
	/**
	 * Tried in order by parseMotionPhotoXmp; only the first attribute present decides whether a
	 * Description marks a motion photo.
	 */
	public static final String[] motionPhotoKeys = {
		"Camera:MotionPhoto",
		"GCamera:MotionPhoto",
		"Camera:MicroVideo",
		"GCamera:MicroVideo"
	};
	/**
	 * Tried in order; the first attribute present supplies the presentation timestamp.
	 */
	public static final String[] presentationTimestampKeys = {
		"Camera:MotionPhotoPresentationTimestampUs",
		"GCamera:MotionPhotoPresentationTimestampUs",
		"Camera:MicroVideoPresentationTimestampUs",
		"GCamera:MicroVideoPresentationTimestampUs"
	};
	/**
	 * The first attribute present becomes the first field of the video item.
	 */
	public static final String[] microVideoOffsetKeys = {
		"Camera:MicroVideoOffset",
		"GCamera:MicroVideoOffset"
	};
	/**
	 * Lowercase hex digits indexed by nibble value, 0 to 15.
	 */
	public static final char[] HEX_DIGITS = {
		'0',
		'1',
		'2',
		'3',
		'4',
		'5',
		'6',
		'7',
		'8',
		'9',
		'a',
		'b',
		'c',
		'd',
		'e',
		'f'
	};
	
	/**
	 * Replaces the night bits (mask 48) of a uiMode value. On tablets the stored preference picks
	 * day (16) or night (32), and follow_system copies the system configuration's night bits.
	 * Other devices get 16. If reading the system configuration throws, 16 stays.
	 */
	public static int resolveNightModeFlags(Context context, int original) {
		// -49 equals ~48, so only the two night bits are cleared and the type and other bits are
		// kept; for example 0x21 becomes 0x01.
		int mode = original & -49;
		
		boolean tablet = isTabletLayout(context);
		int forced = tablet ? 16 : 16;
		
		if (tablet) {
			String pref = getNightModePreference(context);
			if ("day".equals(pref)) {
				forced = 16;
			} else if ("night".equals(pref)) {
				forced = 32;
			} else {
				try {
					forced =
						Resources.getSystem().getConfiguration().uiMode & 48;
				} catch (Exception ignored) {
				}
			}
		}
		
		// Example: 0x11 on a tablet set to night gives 0x01 | 32 = 0x21.
		int result = mode | forced;
		// On TV devices the UI mode type is forced to television (4).
		return AppUtils.isTvDevice(context) && (result & 15) != 4 ? result & ~15 | 4 : result;
	}
	
	// Returns a copy of the response whose body is rebuilt from the original body.
	public static final o94 buildRequest(o94 request) {
		// f() gives a builder seeded from the request; its g field is replaced by a kc5 built from
		// the body's l() and k() before a() builds the result.
		n94 builder = request.f();
		// q must be non-null, because l() and k() are called on it.
		r94 body = request.q;
		builder.g = new kc5(body.l(), body.k());
		return builder.a();
	}
	
	/**
	 * Alpha is scaled from 0-255 to 0-1 with three decimals, so 0x80FF0000 gives
	 * rgba(255,0,0,0.502). Locale.US keeps the decimal separator a dot.
	 */
	public static String toRgbaString(int color) {
		String sharedText = SharedStrings.text;
		return String.format(
			Locale.US,
			"rgba(%d,%d,%d,%.3f)",
			Color.red(color),
			Color.green(color),
			Color.blue(color),
			Color.alpha(color) / 255.0
		);
	}
	
	/**
	 * Writes the low byteCount bytes of value, least significant first, into buffer from start;
	 * for example 0x0102 with a count of 3 writes 02 01 00. Because >>= is arithmetic, bytes past
	 * the eighth repeat the sign (00 or FF).
	 */
	public static void writeLongLittleEndian(
		long value,
		byte[] buffer,
		int start,
		int byteCount
	) {
		long current = value;
		for (int i = 0; i < byteCount; i++) {
			buffer[start + i] = (byte) (current & 0xFF);
			current >>= 8;
		}
	}
	
	/**
	 * Returns the same context when the merged uiMode already matches or when any step throws;
	 * otherwise returns a derived context.
	 */
	public static Context createNightModeContext(Context context) {
		if (context == null) return null;
		
		Resources resources;
		Configuration config;
		try {
			resources = context.getResources();
			config = resources.getConfiguration();
		} catch (Exception e) {
			return context;
		}
		
		int newFlags = resolveNightModeFlags(context, config.uiMode);
		if (config.uiMode == newFlags) {
			return context;
		}
		
		// fontScale 0 is the undefined value, so in the derived context only uiMode overrides the
		// base configuration.
		Configuration newConfig = new Configuration();
		newConfig.fontScale = 0f;
		newConfig.uiMode = newFlags;
		
		try {
			return context.createConfigurationContext(newConfig);
		} catch (Exception e) {
			return context;
		}
	}
	
	/**
	 * The key is checked first, so a null key is reported through Failures.fail even when the
	 * value is also null.
	 */
	public static void checkEntryNotNull(Object key, Object value) {
		if (key == null) {
			Failures.fail("null key in entry: null=" + value);
			return;
		}
		if (value == null) {
			Failures.fail(StringUtil.concat("null value in entry: ", key.toString(), "=null"));
			return;
		}
	}
	
	/**
	 * If reading resources throws, appContext is left as it was. Otherwise it becomes the
	 * application itself when the flags already match, or a configuration context, or the
	 * application again if creating that context throws.
	 */
	public static void initAppContext(Application context) {
		if (context == null) return;
		
		Resources resources;
		Configuration config;
		try {
			resources = context.getResources();
			config = resources.getConfiguration();
		} catch (Exception e) {
			return;
		}
		
		int newFlags = resolveNightModeFlags(context, config.uiMode);
		// This copies the whole current configuration, so every field except uiMode keeps its
		// value.
		Configuration newConfig = new Configuration(config);
		newConfig.uiMode = newFlags;
		
		try {
			if (config.uiMode == newFlags) {
				appContext = context;
			} else {
				appContext = context.createConfigurationContext(newConfig);
			}
		} catch (Exception e) {
			appContext = context;
		}
	}
	
	/**
	 * Picks the release call by runtime type. When a throwable th is pending, a failure while
	 * closing is attached to th as suppressed instead of replacing it. Unhandled types reach
	 * Failures.failUnsupported, and anything thrown is rethrown unchecked.
	 */
	public static final void closeResourceQuietly(CloseableResource resource, Throwable th) {
		try {
			if (resource == null) return;
			
			if (th != null) {
				try {
					StringUtil.close(resource);
				} catch (Throwable suppressed) {
					IntentFactory.addSuppressed(th, suppressed);
				}
			} else if (resource instanceof AutoCloseable) {
				((AutoCloseable) resource).close();
			} else if (resource instanceof ExecutorService) {
				// The common pool is process-wide, so it is skipped rather than shut down.
				if (resource != ForkJoinPool.commonPool()) {
					ExecutorService executor = (ExecutorService) resource;
					boolean terminated = executor.isTerminated();
					if (!terminated) {
						executor.shutdown();
						boolean interrupted = false;
						// Waits in one-day slices until the executor terminates. The first
						// interrupt forces shutdownNow and later ones are absorbed; the thread's
						// interrupt flag is restored afterwards so callers still see it.
						while (!terminated) {
							try {
								terminated = executor.awaitTermination(1, TimeUnit.DAYS);
							} catch (InterruptedException e) {
								if (!interrupted) {
									executor.shutdownNow();
									interrupted = true;
								}
							}
						}
						if (interrupted) {
							Thread.currentThread().interrupt();
						}
					}
				}
			} else if (resource instanceof TypedArray) {
				((TypedArray) resource).recycle();
			} else if (resource instanceof MediaMetadataRetriever) {
				((MediaMetadataRetriever) resource).release();
			} else if ((Object) resource instanceof MediaDrm) {
				((MediaDrm) (Object) resource).release();
			} else {
				Failures.failUnsupported();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	// Envelope layout: version byte 1, 12-byte IV, then ciphertext with tag.
	public static byte[] decryptAesGcm(
		SecretKey key,
		byte[] ciphertext,
		byte[] aad
	) throws GeneralSecurityException {
		if (ciphertext == null || aad == null) {
			throw new GeneralSecurityException("Missing AES-GCM input");
		}
		// 29 bytes is the shortest valid envelope: 1 version byte, 12 IV bytes and a 16-byte tag
		// with empty plaintext. Shorter input, or any version other than 1, is refused before the
		// cipher is used.
		if (ciphertext.length < 29 || ciphertext[0] != 1) {
			throw new GeneralSecurityException("Unsupported credential envelope");
		}
		
		// Bytes 1 to 12 are the IV; the rest is ciphertext followed by the 128-bit tag, which
		// doFinal verifies, throwing if key, IV, AAD or any byte differs.
		byte[] iv = Arrays.copyOfRange(ciphertext, 1, 13);
		byte[] encrypted = Arrays.copyOfRange(ciphertext, 13, ciphertext.length);
		
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
		// aad must be the same bytes given to encryptAesGcm, or tag verification fails.
		cipher.updateAAD(aad);
		return cipher.doFinal(encrypted);
	}
	
	/**
	 * Produces the envelope that decryptAesGcm reads. For example, 10 plaintext bytes give 1 + 12
	 * + (10 + 16) = 39 bytes.
	 */
	public static byte[] encryptAesGcm(
		SecretKey key,
		byte[] plaintext,
		byte[] aad,
		SecureRandom random
	) throws GeneralSecurityException {
		if (key == null || plaintext == null || aad == null || random == null) {
			throw new GeneralSecurityException("Missing AES-GCM input");
		}
		
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// No IV is supplied, so the provider draws a fresh one from random on each call; GCM must
		// not reuse an IV under the same key.
		cipher.init(Cipher.ENCRYPT_MODE, key, random);
		
		byte[] iv = cipher.getIV();
		// decryptAesGcm assumes exactly 12 IV bytes, so any other length is refused here rather
		// than written.
		if (iv == null || iv.length != 12) {
			throw new GeneralSecurityException("Unexpected AES-GCM IV");
		}
		
		cipher.updateAAD(aad);
		byte[] encrypted = cipher.doFinal(plaintext);
		
		byte[] result = new byte[1 + iv.length + encrypted.length];
		result[0] = 1;
		System.arraycopy(iv, 0, result, 1, iv.length);
		System.arraycopy(encrypted, 0, result, 1 + iv.length, encrypted.length);
		return result;
	}
	
	/**
	 * Finds the WebView provider's class loader, loads the glue class there and returns the
	 * handler made by its static factory method. Returns null only when the pre-28 reflective
	 * lookup fails; any other reflection error propagates.
	 */
	public static InvocationHandler loadSupportLibFactory()
		throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
		InvocationTargetException {
		
		ClassLoader webviewClassLoader;
		// getWebViewClassLoader exists from API 28; older releases reach the loader through the
		// hidden static getFactory.
		if (Build.VERSION.SDK_INT >= 28) {
			webviewClassLoader = WebView.getWebViewClassLoader();
		} else {
			Method getFactoryMethod;
			try {
				getFactoryMethod = WebView.class.getDeclaredMethod("getFactory");
				getFactoryMethod.setAccessible(true);
				Object factory = getFactoryMethod.invoke(null);
				webviewClassLoader = factory.getClass().getClassLoader();
			} catch (NoSuchMethodException | InvocationTargetException |
			         IllegalAccessException e) {
				Log2.report(e);
				return null;
			}
		}
		
		String className = "org.chromium.support_lib_glue.SupportLibReflectionUtil";
		// initialize=false defers the class's static initializers until its method is invoked.
		Class<?> reflectionClass = Class.forName(className, false, webviewClassLoader);
		
		Method createMethod = reflectionClass.getDeclaredMethod("createWebViewProviderFactory");
		return (InvocationHandler) createMethod.invoke(null);
	}
	
	/**
	 * Reads byteCount bytes little-endian, so bytes 34 12 with a count of 2 give 0x1234. A count
	 * above 8 is logged and yields 0. Running out of data before byteCount bytes goes to
	 * TypedDispatcher.throwIo.
	 */
	public static long readLongFromStream(ByteInput stream, int byteCount)
		throws IOException {
		
		if (byteCount > 8) {
			Log2.error("Can't read more than eight bytes into a long value");
			return 0;
		}
		
		long result = 0;
		for (int i = 0; i < byteCount; i++) {
			long nextByte = stream.read();
			if (nextByte == -1) {
				TypedDispatcher.throwIo("Premature end of data");
				return 0;
			}
			result |= (nextByte << (8 * i));
		}
		return result;
	}
	
	/**
	 * Gives an unsigned 32-bit value (0 to 4294967295) in a long; running out of data or any other
	 * IO error is rethrown unchecked.
	 */
	public static long readLittleEndianInt(DataInputStream in) {
		try {
			long result = 0;
			for (int i = 0; i < 4; i++) {
				result |= (long) in.readUnsignedByte() << (i * 8);
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	public static long readLittleEndianLong(byte[] bytes, int offset, int byteCount) {
		if (byteCount > 8) {
			Log2.error("Can't read more than eight bytes into a long value");
			return 0;
		}
		long result = 0;
		for (int i = 0; i < byteCount; i++) {
			// & 0xFF stops negative bytes from sign-extending: byte -1 adds 0xFF rather than all
			// ones. offset + byteCount must stay within the array.
			result |= ((long) bytes[offset + i] & 0xFF) << (8 * i);
		}
		return result;
	}
	
	/**
	 * type must be a TargetClassProvider. Each primitive class, including void, maps to its
	 * wrapper; any other class is returned unchanged.
	 */
	public static final Class toBoxedClass(Object type) {
		Class<?> targetClass = ((TargetClassProvider) type).getTargetClass();
		
		if (targetClass.isPrimitive()) {
			String primitiveName = targetClass.getName();
			switch (primitiveName) {
				case "boolean":
					return Boolean.class;
				case "byte":
					return Byte.class;
				case "char":
					return Character.class;
				case "short":
					return Short.class;
				case "int":
					return Integer.class;
				case "float":
					return Float.class;
				case "long":
					return Long.class;
				case "double":
					return Double.class;
				case "void":
					return Void.class;
			}
		}
		return targetClass;
	}
	
	/**
	 * Only day and night pass through; a null context, a read error or any other stored value
	 * gives follow_system.
	 */
	public static String getNightModePreference(Context context) {
		if (context == null) return "follow_system";
		
		String value;
		try {
			value = ObjectUtils
				.getString(
					context,
					"settings_tablet_night_mode",
					"follow_system"
				);
		} catch (Exception e) {
			return "follow_system";
		}
		
		if ("day".equals(value) || "night".equals(value)) {
			return value;
		}
		return "follow_system";
	}
	
	/**
	 * The closed marker goes to TypedDispatcher.throwIllegalState; any other object is cast
	 * directly.
	 */
	public static final LinkedSegment toSegmentOrNull(Object obj) {
		if (obj == MediaUtil.closedMarker) {
			TypedDispatcher.throwIllegalState(
				"Does not contain segment"
			);
			return null;
		} else {
			return (LinkedSegment) obj;
		}
	}
	
	/**
	 * Returns the significand as an integer of up to 53 bits. Normal values get the implicit
	 * leading 1 at bit 52, so 1.0 gives 1L << 52. Zero and subnormals (exponent -1023) are shifted
	 * left by one instead.
	 */
	public static long getDoubleMantissa(double value) {
		AppUtils2.checkArgumentMessage("not a normal value", isNormalValue(value));
		int exponent = Math.getExponent(value);
		
		long bits = Double.doubleToRawLongBits(value);
		
		long mask = (1L << 52) - 1;
		long mantissa = bits & mask;
		
		if (exponent == -1023) {
			mantissa <<= 1;
		} else {
			mantissa |= (1L << 52);
		}
		
		return mantissa;
	}
	
	/**
	 * Synchronized on the class so that concurrent first calls read the items once; every caller
	 * receives the same shared list.
	 */
	public static synchronized List loadCachedList(ContextWrapper context) {
		if (cachedItems == null) {
			try {
				cachedItems = ParcelWriter.readItems(context);
			} catch (Exception unused) {
				ArrayList empty = new ArrayList();
				cachedItems = empty;
			}
		}
		
		return cachedItems;
	}
	
	/**
	 * Hands th to the handler stored in context under ej0.k. When there is none, or the handler
	 * throws, NameUtils.handleCoroutineException receives it instead.
	 */
	public static final void handleCoroutineException(
		CoroutineContext context,
		Throwable th
	) {
		try {
			md handler =
				(md) context.get(ej0.k);
			if (handler != null) {
				handler.r(th);
				return;
			}
		} catch (Throwable filterError) {
			// If the handler rethrew th itself, th passes on unchanged. Otherwise the handler's
			// error is wrapped with th attached as suppressed, so neither is lost.
			if (th != filterError) {
				RuntimeException combined =
					new RuntimeException(
						"Exception while trying to handle coroutine exception",
						filterError
					);
				IntentFactory.addSuppressed(combined, th);
				th = combined;
			}
			NameUtils.handleCoroutineException(context, th);
			return;
		}
		NameUtils.handleCoroutineException(context, th);
	}
	
	public static final void fillWith1024(short[] what) {
		Arrays.fill(what, (short) 1024);
	}
	
	/**
	 * Null, empty and all-whitespace sequences are blank. Character.isWhitespace rejects no-break
	 * spaces, so one of them makes a sequence non-blank.
	 */
	public static boolean isBlank(CharSequence sequence) {
		int length;
		if (sequence == null) {
			length = 0;
		} else {
			length = sequence.length();
		}
		if (length != 0) {
			for (int i = 0; i < length; i++) {
				// x ^ true is !x, so the first non-whitespace character ends the scan.
				if (Character.isWhitespace(sequence.charAt(i)) ^ true) {
					return false;
				}
			}
		}
		return true;
	}
	
	public static boolean isNormalValue(double x) {
		// getExponent returns 1024 only for infinity and NaN, so every finite value passes,
		// including zero and subnormals.
		return Math.getExponent(x) <= 1023;
	}
	
	/**
	 * TV devices never count. Otherwise the smallest width must be at least 600dp, so 600 gives
	 * true and 599 false. Errors give false.
	 */
	public static boolean isTabletLayout(Context context) {
		if (context == null) return false;
		
		try {
			if (AppUtils.isTvDevice(context)) {
				return false;
			}
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			return config.smallestScreenWidthDp >= 600;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * A car UI mode or the automotive feature is enough; errors give false.
	 */
	public static boolean isCarDevice(Context context) {
		if (context == null) return false;
		try {
			int uiMode = context.getResources().getConfiguration().uiMode;
			// The mode check runs first, so the package manager is consulted only when the mode
			// type is not car.
			return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_CAR
				|| context.getPackageManager().hasSystemFeature("android.hardware.type.automotive");
		} catch (Exception e) {
			return false;
		}
	}
	
	/** Fills a string resource's single %1$s placeholder. */
	public static String format(String pattern, String arg) {
		// Uses the default locale; a malformed pattern throws IllegalFormatException.
		return String.format(pattern, arg);
	}
	
	/**
	 * Ends a handle kept for a view's lifetime: an RxBus subscription (TaggedValueHolder) is ended
	 * once, a Future is cancelled, interrupting it when mayInterrupt. Null does nothing.
	 */
	public static void release(Object handle, boolean mayInterrupt) {
		// Handles of any other type are left untouched.
		if (handle instanceof TaggedValueHolder) {
			((TaggedValueHolder) handle).runOnce();
		} else if (handle instanceof java.util.concurrent.Future) {
			((java.util.concurrent.Future) handle).cancel(mayInterrupt);
		}
	}
	
	/**
	 * Joins label and response with one space, reading null as empty, and spans only the label
	 * with sans-serif. For example, (Hi, there) gives "Hi there" with the span over 0 to 2. An
	 * empty label gets no span, and the text then starts with the space.
	 */
	public static SpannableString createSansSpannable(
		String label,
		String response
	) {
		String text1;
		if (label == null) {
			text1 = "";
		} else {
			text1 = label.toString();
		}
		String text2;
		if (response == null) {
			text2 = "";
		} else {
			text2 = response.toString();
		}
		String concatenated = text1 + " " + text2;
		
		SpannableString spannable = new SpannableString(concatenated);
		if (!text1.isEmpty()) {
			TypefaceSpan span = new TypefaceSpan("sans-serif");
			spannable.setSpan(
				span,
				0,
				text1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
		}
		return spannable;
	}
	
	/**
	 * Scans from x:xmpmeta to its end tag. A motion-photo Description yields a JPEG item plus a
	 * video item; a Container or GContainer Directory replaces the list with its own items.
	 * Returns null for a non-motion-photo Description or an empty result; parse errors are
	 * rethrown unchecked.
	 */
	public static u83 parseMotionPhotoXmp(String xmpString)
		throws XmlPullParserException, ParserException {
		try {
			XmlPullParser parser =
				XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xmpString));
			parser.next();
			
			if (!AppUtils.isStartTagNamed(parser, "x:xmpmeta")) {
				throw ParserException.a(null, "Couldn't find xmp metadata");
			}
			
			ListIterator shared = ApiConnectionState.SHARED;
			ApiConnectionState mediaList = RegularImmutableList.EMPTY;
			// Long.MIN_VALUE + 1 serves as the no-timestamp value and stays if no timestamp
			// attribute is present.
			long presentationTimestampUs = -9223372036854775807L;
			
			do {
				parser.next();
				if (AppUtils
						.isStartTagNamed(
							parser,
							"rdf:Description"
						)) {
					boolean isMotionPhoto = false;
					// Only the first key present counts: any value other than 1 means not a motion
					// photo, and a non-numeric value throws.
					for (int i = 0; i < 4; i++) {
						String value =
							AppUtils
								.getAttributeValue(
									parser,
									motionPhotoKeys[i]
								);
						if (value != null) {
							isMotionPhoto = Integer.parseInt(value) == 1;
							break;
						}
					}
					
					// A Description that is not a motion photo ends parsing with null at once,
					// even if directories were read earlier.
					if (!isMotionPhoto) {
						return null;
					}
					
					presentationTimestampUs = -9223372036854775807L;
					for (int j = 0; j < 4; j++) {
						String presentationTimestampUsString =
							AppUtils
								.getAttributeValue(
									parser,
									presentationTimestampKeys[j]
								);
						if (presentationTimestampUsString != null) {
							presentationTimestampUs =
								Long.parseLong(presentationTimestampUsString);
							// A stored -1 is turned into the no-timestamp value.
							if (presentationTimestampUs != -1L) {
								break;
							}
							presentationTimestampUs = -9223372036854775807L;
							break;
						}
					}
					
					boolean foundOffset = false;
					for (int j = 0; j < 2; j++) {
						String videoLengthString =
							AppUtils
								.getAttributeValue(
									parser,
									microVideoOffsetKeys[j]
								);
						if (videoLengthString != null) {
							long videoLength =
								Long
									.parseLong(
										videoLengthString
									);
							// The primary JPEG comes first with zero fields, then the video with
							// the attribute's value as its first field.
							mediaList =
								ApiConnectionState
									.of(
										new t83(
											0L,
											0L,
											"image/jpeg"
										),
										new t83(
											videoLength,
											0L,
											"video/mp4"
										)
									);
							foundOffset = true;
							break;
						}
					}
					
					// Without a micro video offset the description yields no items.
					if (!foundOffset) {
						shared = ApiConnectionState.SHARED;
						mediaList = RegularImmutableList.EMPTY;
					}
					
				} else if (AppUtils
					.isStartTagNamed(
						parser,
						"Container:Directory"
					)) {
					// A later directory overrides items from an earlier Description or directory.
					mediaList =
						parseDirectory(
							parser,
							"Container",
							"Item"
						);
				} else if (AppUtils
					.isStartTagNamed(
						parser,
						"GContainer:Directory"
					)) {
					mediaList =
						parseDirectory(
							parser,
							"GContainer",
							"GContainerItem"
						);
				}
			} while (!AppUtils
				.isEndTagNamed(parser, "x:xmpmeta")
			);
			
			// An empty list, such as from a motion photo with neither an offset nor a directory,
			// gives null.
			if (mediaList.isEmpty()) {
				return null;
			}
			return new u83(presentationTimestampUs, mediaList);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Adds one item per namespace:Item start tag until namespace:Directory ends, reading the
	 * prefix's Mime, Semantic, Length and Padding attributes. For example, prefix GContainerItem
	 * reads GContainerItem:Mime.
	 */
	public static ApiConnectionState parseDirectory(
		XmlPullParser parser,
		String namespace,
		String containerItemPrefix
	) throws IOException, XmlPullParserException {
		ImmutableListBuilder mediaList = ApiConnectionState.builder();
		
		String startTag = namespace.concat(":Item");
		String endTag = namespace.concat(":Directory");
		
		do {
			parser.next();
			if (AppUtils.isStartTagNamed(parser, startTag)) {
				String attrMime =
					containerItemPrefix.concat(":Mime");
				String attrSemantic =
					containerItemPrefix.concat(":Semantic");
				String attrLength =
					containerItemPrefix.concat(":Length");
				String attrPadding =
					containerItemPrefix.concat(":Padding");
				
				String mime =
					AppUtils.getAttributeValue(parser, attrMime);
				String semantic =
					AppUtils
						.getAttributeValue(
							parser,
							attrSemantic
						);
				String lengthStr =
					AppUtils
						.getAttributeValue(
							parser,
							attrLength
						);
				String paddingStr =
					AppUtils
						.getAttributeValue(
							parser,
							attrPadding
						);
				
				// One item lacking mime or semantic discards the whole directory, including items
				// already collected.
				if (mime == null || semantic == null) {
					return RegularImmutableList.EMPTY;
				}
				
				// Missing length or padding counts as 0; a non-numeric value throws
				// NumberFormatException.
				long length = lengthStr != null ? Long.parseLong(lengthStr) : 0L;
				long padding = paddingStr != null ? Long.parseLong(paddingStr) : 0L;
				
				t83 item = new t83(length, padding, mime);
				mediaList.add(item);
			}
		} while (!AppUtils.isEndTagNamed(parser, endTag));
		
		return mediaList.build();
	}
	
	/**
	 * Reads in 4 KB steps until read returns -1; the stream is not closed here.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = inputStream.read(buffer, 0, 4096)) >= 0) {
			output.write(buffer, 0, bytesRead);
		}
		return output.toByteArray();
	}
	
	/**
	 * Stops at bytesToRead bytes or at end of stream and returns the count. A smaller result means
	 * early end: asking for 10 bytes from a 6-byte stream returns 6. buffer must hold bytesToRead
	 * bytes.
	 */
	public static int readFully(InputStream inputStream, byte[] buffer, int bytesToRead)
		throws IOException {
		int totalBytesRead = 0;
		while (totalBytesRead < bytesToRead) {
			int bytesRead =
				inputStream.read(
					buffer,
					totalBytesRead,
					bytesToRead - totalBytesRead
				);
			if (bytesRead < 0) {
				break;
			}
			totalBytesRead += bytesRead;
		}
		return totalBytesRead;
	}
	
	/**
	 * Removes item-view click and long-click listeners when unbindListeners is set, then clears
	 * listeners specific to the holder's type; every exception is swallowed.
	 */
	public static void clearClickListeners(
		RecyclerView.ViewHolder holder,
		boolean unbindListeners
	) {
		if (holder == null) return;
		
		try {
			if (unbindListeners) {
				View itemView = holder.itemView;
				if (itemView != null) {
					try {
						itemView.setOnClickListener(null);
						itemView.setOnLongClickListener(null);
					} catch (Exception ignored) {
					}
				}
			}
			
			if (holder instanceof RecentFileViewHolder) {
				((RecentFileViewHolder) holder).clearListeners();
			} else if (holder instanceof RecentFileCardViewHolder) {
				View imageFrame =
					((RecentFileCardViewHolder) holder).imageFrame;
				if (imageFrame != null) {
					imageFrame.setOnClickListener(null);
				}
			} else if (holder instanceof RecentFileCardViewHolder) {
				View imageFrame =
					((RecentFileCardViewHolder) holder).imageFrame;
				if (imageFrame != null) {
					imageFrame.setOnClickListener(null);
				}
			}
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Visits only the children currently attached, so holders already recycled keep their
	 * listeners; an exception silently ends the walk.
	 */
	public static void clearRecyclerClickListeners(
		RecyclerView recyclerView,
		boolean unbindListeners
	) {
		if (recyclerView == null) return;
		
		try {
			int childCount = recyclerView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				RecyclerView.ViewHolder holder =
					recyclerView.getChildViewHolder(child);
				clearClickListeners(
					holder,
					unbindListeners
				);
			}
		} catch (Exception ignored) {
		}
	}
	
	public abstract Object getValue();
	
	/** Makes the value; by default the same as {@link #getValue}. */
	public Object create() {
		return getValue();
	}
	
	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
