/*
 * Collects static helpers for several areas. It builds text previews of archives (ZIP, 7z, RAR,
 * tar and single compressed streams) with a 500-entry cap and size limits. It also handles window
 * insets, edge-to-edge and immersive modes, D-pad focus for the player controls, MP4 metadata
 * atoms turned into ID3-style frames, merging of media session player states, GF(2^128)
 * multiplication, little-endian byte helpers and a coroutine resume path. buildArchivePreview is
 * the archive entry point: it picks a lister by lowercase suffix, and each lister feeds
 * appendArchiveEntry and ends with appendEntryCountFooter. applyDecorStyle saves the window's bar
 * state into an InsetsLock before hiding the bars, and applyWindowStyle restores it once. The
 * focus helpers share one control order taken from collectPlayerControls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.provider.FontRequest;
import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionToken;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.container.Mp4Box;
import androidx.media3.extractor.metadata.id3.ApicFrame;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;
import com.google.common.io.ByteStreams;

import io.opentelemetry.context.ContextKey;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.volume.FileVolumeManager;
import com.jalsabex.app.R;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.AESExtraDataRecord;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.CompressionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZFileOptions;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.lzma.LZMACompressorInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public abstract class DisplayUtils {

  /**
   * Created lazily by getMainHandler. It is volatile so a thread that sees it non-null also sees
   * the fully built Handler.
   */
  public static volatile Handler mainHandler;

  public static int counter;

  public static int step = 1;

  /** The shorter side of the screen in pixels, set at application start. */
  public static int shortSide;

  /** 0 picks the small file icons, 1 the large ones; set at application start from the screen. */
  public static int iconSizeMode;

  public static final char[] HEX_DIGITS = new char[]{
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  public static final char[] CHAR_BUFFER = new char[64];

  public static final char[] HEX_DIGITS_LOWER = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  public static final ErrorSymbol UNDEFINED_SLOT = new ErrorSymbol(19, "UNDEFINED");

  public static final ErrorSymbol REUSABLE_CLAIMED = new ErrorSymbol(19, "REUSABLE_CLAIMED");

  public static final StreamAdapter NULL_STREAM = new StreamAdapter(13, null);

  public static final ContextKey TRACE_SPAN_KEY = ContextKey.named("opentelemetry-trace-span-key");

  /**
   * True only when two bytes fit before the array end and both are ASCII '0'..'9'. The bounds test
   * comes first, so an index past the end is never read.
   */
  public static boolean isDigitPair(byte[] a, int start) {
    return start + 2 <= a.length && isAsciiDigit(a[start]) && isAsciiDigit(a[start + 1]);
  }

  /**
   * Returns a compression method, not a key strength. Plain entries give their own method, while
   * entries marked AES_INTERNAL_ONLY take the real method from the AES extra data record. Without
   * that record the message goes to CodecFilter.throwChecked and null is returned after it.
   */
  public static CompressionMethod getAesKeyStrength(AbstractFileHeader baseItem) {
    CompressionMethod method = baseItem.getCompressionMethod();
    if (method != CompressionMethod.AES_INTERNAL_ONLY) return method;

    AESExtraDataRecord aesExtraData = baseItem.getAesExtraDataRecord();
    if (aesExtraData != null) return aesExtraData.getCompressionMethod();

    CodecFilter.throwChecked("AesExtraDataRecord not present in local header for aes encrypted data");
    return null;
  }

  /**
   * Reads three ASCII two-digit numbers at start, start+2 and start+4 and checks them as month
   * 1–12, day 1–31 and hour up to 23. It does not check that the bytes are digits, so callers test
   * them with isDigitRun first. Example: "071523" gives 7, 15 and 23 and passes; "130100" fails on
   * month 13.
   */
  public static boolean isValidDosDateTime(byte[] a, int start) {
    int month;
    int dayOfMonth;
    int hour;

    month = parseTwoDigits(a, start);
    dayOfMonth = parseTwoDigits(a, start + 2);
    hour = parseTwoDigits(a, start + 4);
    return month >= 1 && month <= 12 && dayOfMonth >= 1 && dayOfMonth <= 31 && hour <= 23;
  }

  /**
   * From API 34 the typed getParcelable is used. Earlier, the value becomes null unless it is an instance of
   * cls.
   */
  public static Object getParcelableCompat(Bundle bundle, String str, Class cls) {
    if (Build.VERSION.SDK_INT >= 34) return bundle.getParcelable(str, cls);
    Parcelable parcelable = bundle.getParcelable(str);
    return cls.isInstance(parcelable) ? parcelable : null;
  }

  public static Handler getMainHandler() {
    Handler hardcode;
    // The first read skips the lock in the common case. The second read inside the lock keeps two
    // threads from each making a Handler.
    if ((hardcode = mainHandler) != null) return hardcode;

    synchronized (DisplayUtils.class) {
      if ((hardcode = mainHandler) == null) mainHandler = hardcode = new Handler(Looper.getMainLooper());
      return hardcode;
    }
  }

  /**
   * Wraps a runtime failure as an IOException with a fixed prefix. A null or empty message is
   * replaced with the exception's simple class name so the text is never blank, and the original
   * exception stays attached as the cause.
   */
  public static IOException toIOException(RuntimeException runtimeException) {
    String message;
    message = runtimeException.getMessage();
    if (message == null || message.length() == 0) message = runtimeException.getClass().getSimpleName();
    return new IOException(StringUtils.concat("SMBJ runtime error: ", message), runtimeException);
  }

  /**
   * Writes the low i bytes of l, least significant first. Example: l = 0x1234 with i = 2 writes
   * 0x34 then 0x12. Bytes above i are dropped, and i = 0 writes nothing.
   */
  public static void writeLittleEndian(OutputStream outputStream, long l, int i) throws IOException {
    byte[] bytes;
    int i2;

    bytes = new byte[i];
    for (i2 = 0; i2 < i; ++i2) bytes[i2] = (byte) ((l >> i2 * 8) & 0xFF);
    outputStream.write(bytes);
  }

  /**
   * Null insets give Insets.NONE. Otherwise each side is the larger of the two inset groups picked
   * by masks 519 and 128, so content clears whichever reaches further on that side.
   */
  public static Insets getInsets(WindowInsetsCompat windowInsets) {
    if (windowInsets == null) return Insets.NONE;

    WindowInsetsCompat insetsHolder = windowInsets;
    Insets insets = insetsHolder.getInsets(519);
    Insets systemInsets = insetsHolder.getInsets(128);
    return Insets.of(
      Math.max(insets.left, systemInsets.left),
      Math.max(insets.top, systemInsets.top),
      Math.max(insets.right, systemInsets.right),
      Math.max(insets.bottom, systemInsets.bottom));
  }

  /**
   * Two-byte little-endian write; only the low 16 bits of i reach the stream.
   */
  public static void writeUnsignedShort(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
    writeLittleEndian(byteArrayOutputStream, i, 2);
  }

  /**
   * Keeps the order and drops null elements. The list is sized for the whole collection, so nulls
   * only leave spare capacity.
   */
  public static ArrayList withoutNulls(Collection collection) {
    ArrayList newOne;
    newOne = new ArrayList(collection.size());
    for (Object obj : collection) {
      if (obj != null) newOne.add(obj);
    }
    return newOne;
  }

  /**
   * XORs a2[i..i+15] into a[0..15] in place, four bytes per pass. Both arrays must hold those 16
   * bytes, or an ArrayIndexOutOfBoundsException follows.
   */
  public static void xorBlock16At(int i, byte[] a, byte[] a2) {
    int i2 = i;
    int i3 = 0;
    do {
      a[i3] = (byte) (a[i3] ^ a2[i2 + i3]);
      int i4 = i3 + 1;
      a[i4] = (byte) (a[i4] ^ a2[i2 + i4]);
      int i5 = i3 + 2;
      a[i5] = (byte) (a[i5] ^ a2[i2 + i5]);
      int i6 = i3 + 3;
      a[i6] = (byte) (a[i6] ^ a2[i2 + i6]);
      i3 += 4;
    } while (i3 < 16);
  }

  /**
   * Same 16-byte in-place XOR as xorBlock16At, with both blocks starting at index 0.
   */
  public static void xorBlock16(byte[] a, byte[] a2) {
    int i = 0;
    do {
      a[i] = (byte) (a[i] ^ a2[i]);
      int i2 = i + 1;
      a[i2] = (byte) (a[i2] ^ a2[i2]);
      int i3 = i + 2;
      a[i3] = (byte) (a[i3] ^ a2[i3]);
      int i4 = i + 3;
      a[i4] = (byte) (a[i4] ^ a2[i4]);
      i += 4;
    } while (i < 16);
  }

  /**
   * Picks a playback position in ms. z is set when c equals sl4.l or c.c is later than j2. When x
   * is false, j is returned unless z holds or j is the unset marker −9223372036854775807; those
   * cases fall back to c.a.positionMs. When x is true, a set j is returned only if z is false;
   * otherwise the position is extrapolated from c.a.positionMs.
   */
  public static long resolvePosition(js3 playerInfo, long j, long j2, long j3) {
    boolean z = false;
    sl4 positionInfo = playerInfo.c;
    if (playerInfo.c.equals(sl4.l) || j2 < positionInfo.c) {
      z = true;
    }
    if (!playerInfo.x) {
      if (z || j == -9223372036854775807L) {
        return positionInfo.a.positionMs;
      }
      return j;
    } else if (!z && j != -9223372036854775807L) {
      return j;
    } else {
      // With no elapsed time given, it is measured from c.c to now on the elapsed-realtime clock.
      if (j3 == -9223372036854775807L) {
        j3 = SystemClock.elapsedRealtime() - positionInfo.c;
      }
      // Elapsed time is scaled by g.speed: 2000 ms at speed 1.5 adds 3000 ms to a positionMs of
      // 10000, giving 13000. A set c.d caps the result, so a c.d of 12000 returns 12000.
      long min = positionInfo.a.positionMs + ((long) (((float) j3) * playerInfo.g.speed));
      long j4 = positionInfo.d;
      if (j4 != -9223372036854775807L) {
        return Math.min(min, j4);
      }
      return min;
    }
  }

  /**
   * Order matters because the second argument is the one multiplied by 31. hashCombine(5, 2) = 2 *
   * 31 + 5 = 67.
   */
  public static int hashCombine(int index, int index2) {
    return (index2 * 31) + index;
  }

  /**
   * Passes the object's hash first and the index second, so the result is index * 31 + hash. Null
   * counts as hash 0. Example: index 2 with hash 5 gives 67.
   */
  public static int hashCombine(int index, Object obj) {
    if (obj == null) return hashCombine(0, index);
    else return hashCombine(obj.hashCode(), index);
  }

  // Carry-less 64-bit multiplication, keeping the low 64 bits
  public static long gfMultiplyLow(long value, long value2) {
    // Each operand is split into four classes of bits spaced four apart. A result class takes the
    // pairs whose class numbers add up to it modulo 4: class 0 takes 0·0, 1·3, 2·2 and 3·1. The
    // final masks keep only that class's positions, dropping the carry bits that spill into
    // neighbouring positions.
    long a0 = value & 0x1111111111111111L;
    long a1 = value & 0x2222222222222222L;
    long a2 = value & 0x4444444444444444L;
    long a3 = value & 0x8888888888888888L;
    long b0 = value2 & 0x1111111111111111L;
    long b1 = value2 & 0x2222222222222222L;
    long b2 = value2 & 0x4444444444444444L;
    long b3 = value2 & 0x8888888888888888L;
    return (a0 * b0 ^ a1 * b3 ^ a2 * b2 ^ a3 * b1) & 0x1111111111111111L
      | (a0 * b1 ^ a1 * b0 ^ a2 * b3 ^ a3 * b2) & 0x2222222222222222L
      | (a0 * b2 ^ a1 * b1 ^ a2 * b0 ^ a3 * b3) & 0x4444444444444444L
      | (a0 * b3 ^ a1 * b2 ^ a2 * b1 ^ a3 * b0) & 0x8888888888888888L;
  }

  /**
   * Lets the root view's activity draw edge to edge (light system bars outside night mode) and keeps
   * the root's content clear of the system bars by adding their insets to its current padding.
   */
  public static void setupEdgeToEdge(View root) {
    // A null root does nothing.
    if (root == null) return;

    Context context = root.getContext();
    // Walks down wrapper contexts until it reaches the Activity. A view whose context chain holds
    // no Activity still gets its padding handled, but no window is changed.
    while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
      context = ((android.content.ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      // Night mode gives dark-appearance bars (false); any other mode gives light ones.
      int night = root.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      boolean lightBars = night != Configuration.UI_MODE_NIGHT_YES;
      setEdgeToEdgeWindow((Activity) context, lightBars, lightBars);
    }
    applyCurrentPaddingAsDefault(root);
  }

  /**
   * Records the padding the view has at this moment as its base and hands it to
   * WindowInsetsHelper.setCompatInsetsListener. It then asks for insets, so inset passes start
   * from these values. A null view is ignored.
   */
  public static void applyCurrentPaddingAsDefault(View view) {
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    if (view == null) return;

    paddingLeft = view.getPaddingLeft();
    paddingTop = view.getPaddingTop();
    paddingRight = view.getPaddingRight();
    paddingBottom = view.getPaddingBottom();
    InitialPadding padding = new InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    WeakHashMap weakHashMap = ViewCompatRegistry.views;
    WindowInsetsHelper.setCompatInsetsListener(view, padding);
    requestApplyInsets(view);
  }

  /**
   * A null on either side yields the empty set Player.Commands.EMPTY. Otherwise the result keeps, in commands'
   * order, the flags that commands2 also holds.
   */
  public static Player.Commands intersectCommands(Player.Commands commands, Player.Commands commands2) {
    // Example: commands {1, 2, 5} and commands2 {2, 5, 9} give {2, 5}.
    if (commands != null) {
      Player.Commands flagSet = commands;
      if (commands2 != null) {
        Player.Commands.Builder builder = new Player.Commands.Builder();
        for (int i = 0; i < flagSet.size(); ++i) {
          if (commands2.contains(flagSet.get(i))) {
            int flag = flagSet.get(i);
            builder.add(flag);
          }
        }
        return builder.build();
      }
    }
    return Player.Commands.EMPTY;
  }


  /**
   * Well-known text files whose whole name is a dot name (.gitignore, .editorconfig, .bashrc and
   * the like), compared in lower case. Names without any dot are left to content sniffing.
   */
  public static boolean isDedicatedTextFile(String path) {
      // Only the last path segment counts, so "src/.env" matches while ".env.local" does not.
      if (TextUtils.isEmpty(path)) return false;
      String name = new java.io.File(path).getName().toLowerCase(Locale.US);
      return java.util.Arrays.asList(".gitignore", ".gitattributes", ".gitmodules", ".editorconfig",
              ".npmrc", ".env", ".bashrc", ".profile", ".htaccess").contains(name);
  }

  /**
   * Case-insensitive suffix test. It covers every suffix buildArchivePreview sends to a lister,
   * plus single-stream ones such as ".zst" and ".lz4".
   */
  public static boolean isArchiveFileName(String name) {
      if (TextUtils.isEmpty(name)) return false;
      String lower = name.toLowerCase(Locale.US);
      return lower.endsWith(".zip")
              || lower.endsWith(".zipx")
              || lower.endsWith(".jar")
              || lower.endsWith(".7z")
              || lower.endsWith(".rar")
              || lower.endsWith(".tar")
              || lower.endsWith(".tgz")
              || lower.endsWith(".tar.gz")
              || lower.endsWith(".tbz")
              || lower.endsWith(".tbz2")
              || lower.endsWith(".tar.bz2")
              || lower.endsWith(".txz")
              || lower.endsWith(".tar.xz")
              || lower.endsWith(".tlz")
              || lower.endsWith(".tar.lzma")
              || lower.endsWith(".gz")
              || lower.endsWith(".bz2")
              || lower.endsWith(".xz")
              || lower.endsWith(".lzma")
              || lower.endsWith(".br")
              || lower.endsWith(".z")
              || lower.endsWith(".sz")
              || lower.endsWith(".lz4")
              || lower.endsWith(".zst");
  }

  /**
   * True when view2 is one of the seven row controls found under view. Null slots in that array
   * never match, because view2 is known to be non-null by then.
   */
  public static boolean isDpadNeighbor(View view, View view2) {
    if (view == null || view2 == null) return false;

    for (View view3 : collectPlayerControls(view)) {
      if (view2 == view3) return true;
    }

    return false;
  }

  /**
   * 48..57 are the ASCII codes of '0'..'9'.
   */
  public static boolean isAsciiDigit(byte b) {
    return b >= 48 && b <= 57;
  }

  /**
   * Every one of the length bytes from offset must be an ASCII digit. A run that would pass the
   * array end is false, and length 0 within bounds is true.
   */
  public static boolean isDigitRun(byte[] a, int offset, int length) {
    if (offset + length <= a.length) {
      for (int i = 0; i < length; i++) {
        if (!isAsciiDigit(a[offset + i])) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Null and whitespace-only strings count as blank.
   */
  public static boolean isNotBlank(String str) {
    if (str != null && str.trim().length() > 0) return true;
    return false;
  }

  /**
   * The test is case-sensitive, so callers pass a lowercased name, as buildArchivePreview does.
   * This list decides when appendTarEntries is used; a bare ".gz" is not in it and falls through
   * to the single-stream case.
   */
  public static boolean isTarArchiveName(String str) {
    return str.endsWith(".tar")
      || str.endsWith(".tgz")
      || str.endsWith(".tar.gz")
      || str.endsWith(".tbz")
      || str.endsWith(".tbz2")
      || str.endsWith(".tar.bz2")
      || str.endsWith(".txz")
      || str.endsWith(".tar.xz")
      || str.endsWith(".tlz")
      || str.endsWith(".tar.lzma");
  }

  /**
   * Both dimensions must be positive or exactly Integer.MIN_VALUE, which this check accepts as a
   * special size. Zero and other negatives fail.
   */
  public static boolean isValidSize(int i, int i2) {
    return (i > 0 || i == Integer.MIN_VALUE) && (i2 > 0 || i2 == Integer.MIN_VALUE);
  }

  /**
   * Accepts only a field that ends the array exactly five bytes after start. It must be a '+' (43)
   * or '-' (45) sign, then four digits read as hours 00–14 and minutes 00–59. Example: "+0530"
   * passes, "+1500" fails on hours and "+05" fails on length.
   */
  public static boolean isZipTimeZoneField(byte[] a, int start) {
    if (start + 5 == a.length) {
      byte b = a[start];
      if (b != 43) {
        if (b != 45) {
          return false;
        }
      }
      if (isDigitRun(a, start + 1, 4) && parseTwoDigits(a, start + 1) <= 14) {
        if (parseTwoDigits(a, start + 3) <= 59) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sets view2's left, right and up focus targets to the ids of view3, view4 and view5, skipping
   * null ones. It also gives view2 a DpadKeyListener bound to the container view. A null view2 is
   * ignored.
   */
  public static void linkFocusNeighbors(View view, View view2, View view3, View view4, View view5) {
    if (view2 == null) return;

    if (view3 != null) {
      view2.setNextFocusLeftId(view3.getId());
    }
    if (view4 != null) {
      view2.setNextFocusRightId(view4.getId());
    }
    if (view5 != null) {
      view2.setNextFocusUpId(view5.getId());
    }
    view2.setOnKeyListener(new DpadKeyListener(view));
  }

  /**
   * Logs the requested size against the decoded size of a bitmap. i × i2 is the requested size,
   * costed with the bitmap's config; i7 is the decoded size's cost and i8 the real allocation.
   * Example: a 100×100 ARGB_8888 request costs 40000 bytes and a 200×200 decode costs 160000. That
   * is reported as "upscaled" with a true cost of 120000 bytes, and an allocation of 170000 adds a
   * 10000-byte pooled note.
   */
  public static void logBitmapMemory(String str, String str2, Bitmap bitmap, int i, int i2) {
    Bitmap.Config config;
    int i3;
    int i4;
    int i5;
    int i6;
    int i7;
    int i8;
    String concat;
    String concat3;
    String str3;

    config = bitmap.getConfig();
    i3 = i * i2;
    i4 = i3 * bytesPerPixel(config);
    i5 = bitmap.getWidth();
    i6 = bitmap.getHeight();
    i7 = bytesPerPixel(bitmap.getConfig()) * (i5 * i6);
    i8 = getBitmapAllocationSize(bitmap);
    int unnecessaryPadding = i7 - i4;
    int overheadBuffer = i8 - i7;
    int uniqueID = System.identityHashCode(bitmap);
    str3 = "no scaling";
    // The scaling label compares pixel counts only, so 200×50 decoded for a 100×100 request reads
    // as "no scaling".
    i5 = bitmap.getWidth() * bitmap.getHeight();
    if (i5 > i3) {
      str3 = "upscaled";
    } else if (i5 < i3) {
      str3 = "downscaled";
    }
    // A null strategy adds nothing to the message.
    if (str2 == null) {
      concat = "";
    } else {
      concat = StringUtil.joinWith(" (Strategy: ", str2, ")");
    }
    // The pooled note appears only when the allocation exceeds the decoded pixel cost.
    if (overheadBuffer > 0) {
      concat3 = StringUtil.joinWithInt(" [Pooled: +", overheadBuffer, " bytes buffer overhead]");
    } else {
      concat3 = "";
    }
    StringBuilder sb = StringFormatter.startMessage(str, " [Device: ");
    sb.append(Build.DEVICE);
    sb.append("]: Decoded bitmap [ID: ");
    sb.append(uniqueID);
    sb.append("] ");
    sb.append(str3);
    sb.append(concat);
    sb.append(" from [");
    sb.append(i);
    sb.append("x");
    sb.append(i2);
    sb.append("] (");
    sb.append(i4);
    sb.append(" bytes) to [");
    sb.append(bitmap.getWidth());
    sb.append("x");
    sb.append(bitmap.getHeight());
    sb.append("] (");
    StringUtils.appendFormatted(sb, i7, " bytes). True cost: ", unnecessaryPadding, " bytes");
    Log.d("GlideMemoryTracking", sb.append(concat3).toString());
  }

  /**
   * Merges an incoming player state into the previous one. When flags.a is set and command 17 is
   * available, the previous timeline j is kept and the new media item index must fall inside it,
   * and the state is rebuilt field by field around that timeline. When flags.b is set and command
   * 30 is available, F comes from the previous state through b(...). When z is set and the
   * update's n is exactly 0, field o is carried over from the previous state.
   */
  public static js3 applyPlayerStateUpdate(js3 previousState, js3 updatedState, hs3 flags, Player.Commands commands, boolean z, SessionToken info) {
    boolean valid;
    js3 newPlaybackState;
    String errorMessage;
    Timeline timeline;
    PlaybackException playerError;
    int playbackState;
    sl4 positionState;
    Player.PositionInfo previousPosition;
    Player.PositionInfo currentPosition;
    int suppression;
    PlaybackParameters playbackParameters;
    int repeatMode;
    boolean shuffleModeEnabled;
    int currentMediaItemIndex;
    VideoSize audioAttributes;
    MediaMetadata playGain;
    float volume;
    float deviceVolume;
    int deviceFlags;
    AudioAttributes discontinuity;
    CueGroup commandDefaults;
    DeviceInfo shuffleOrder;
    int currentPeriodIndex;
    boolean isLoading;
    boolean trackLoaded;
    int errorCode;
    boolean playWhenReady;
    boolean isPlaying;
    int repeatSetting;
    int shuffleSetting;
    MediaMetadata playCurrent;
    long contentPositionMs;
    long contentBufferedPositionMs;
    long totalBufferedDurationMs;
    Tracks trackOutputSettings;
    TrackSelectionParameters trackSelection;

    if (flags.a && commands.contains(17)) {
      timeline = previousState.j;
      // An empty old timeline accepts any index; otherwise the new index must be below its window
      // count. Example: a timeline with 3 windows accepts index 2 but not 3.
      valid = timeline.isEmpty() || updatedState.c.a.mediaItemIndex < timeline.getWindowCount();
      // The message is built before the check so the failure text names both indices, the window
      // count, and the sender's package and interface version.
      errorMessage = "Invalid PlayerInfo update, old index: " + previousState.c.a.mediaItemIndex + " (count=" + timeline.getWindowCount() + "), new index = " + updatedState.c.a.mediaItemIndex + ", sent from " + info.getPackageName() + ", interface version=" + info.getInterfaceVersion();

      if (valid) {
        playerError = updatedState.a;
        playbackState = updatedState.b;
        positionState = updatedState.c;
        previousPosition = updatedState.d;
        currentPosition = updatedState.e;
        suppression = updatedState.f;
        playbackParameters = updatedState.g;
        repeatMode = updatedState.h;
        shuffleModeEnabled = updatedState.i;
        currentMediaItemIndex = updatedState.k;
        audioAttributes = updatedState.l;
        playGain = updatedState.m;
        volume = updatedState.n;
        deviceVolume = updatedState.o;
        deviceFlags = updatedState.p;
        discontinuity = updatedState.q;
        commandDefaults = updatedState.r;
        shuffleOrder = updatedState.s;
        currentPeriodIndex = updatedState.t;
        isLoading = updatedState.u;
        trackLoaded = updatedState.v;
        errorCode = updatedState.w;
        playWhenReady = updatedState.x;
        isPlaying = updatedState.y;
        repeatSetting = updatedState.z;
        shuffleSetting = updatedState.A;
        playCurrent = updatedState.B;
        contentPositionMs = updatedState.C;
        contentBufferedPositionMs = updatedState.D;
        totalBufferedDurationMs = updatedState.E;
        trackOutputSettings = updatedState.F;
        trackSelection = updatedState.G;
        // Repeats the index check through Assertions.checkState against the position that goes
        // into the new state.
        boolean isValidState = timeline.isEmpty() || positionState.a.mediaItemIndex < timeline.getWindowCount();
        Assertions.checkState(isValidState);

        newPlaybackState = new js3(playerError, playbackState, positionState, previousPosition, currentPosition, suppression, playbackParameters, repeatMode, shuffleModeEnabled, audioAttributes, timeline, currentMediaItemIndex, playGain, volume, deviceVolume, discontinuity, deviceFlags, commandDefaults, shuffleOrder, currentPeriodIndex, isLoading, trackLoaded, errorCode, repeatSetting, shuffleSetting, playWhenReady, isPlaying, playCurrent, contentPositionMs, contentBufferedPositionMs, totalBufferedDurationMs, trackOutputSettings, trackSelection);
      } else {
        // A rejected update goes to TypedDispatcher.throwIllegalState with the message, and null
        // is returned after it.
        TypedDispatcher.throwIllegalState(errorMessage);
        return null;
      }
    } else {
      newPlaybackState = updatedState;
    }
    // The previous state's F replaces the merged one, set through b(...).
    if (flags.b && commands.contains(30)) {
      newPlaybackState = newPlaybackState.b(previousState.F);
    }
    // In the rebuilt copy only o differs from newPlaybackState. It is taken from previousState
    // when z holds and the update's n is exactly 0.0f; every other field comes from the merged
    // state.
    if (z && updatedState.n == 0.0f) {
      deviceVolume = previousState.o;
      playerError = newPlaybackState.a;
      playbackState = newPlaybackState.b;
      positionState = newPlaybackState.c;
      previousPosition = newPlaybackState.d;
      currentPosition = newPlaybackState.e;
      suppression = newPlaybackState.f;
      playbackParameters = newPlaybackState.g;
      repeatMode = newPlaybackState.h;
      shuffleModeEnabled = newPlaybackState.i;
      timeline = newPlaybackState.j;
      currentMediaItemIndex = newPlaybackState.k;
      audioAttributes = newPlaybackState.l;
      playGain = newPlaybackState.m;
      volume = newPlaybackState.n;
      deviceFlags = newPlaybackState.p;
      discontinuity = newPlaybackState.q;
      commandDefaults = newPlaybackState.r;
      shuffleOrder = newPlaybackState.s;
      currentPeriodIndex = newPlaybackState.t;
      isLoading = newPlaybackState.u;
      trackLoaded = newPlaybackState.v;
      errorCode = newPlaybackState.w;
      playWhenReady = newPlaybackState.x;
      isPlaying = newPlaybackState.y;
      repeatSetting = newPlaybackState.z;
      shuffleSetting = newPlaybackState.A;
      playCurrent = newPlaybackState.B;
      contentPositionMs = newPlaybackState.C;
      contentBufferedPositionMs = newPlaybackState.D;
      totalBufferedDurationMs = newPlaybackState.E;
      trackOutputSettings = newPlaybackState.F;
      trackSelection = newPlaybackState.G;
      boolean isValidState = timeline.isEmpty() || positionState.a.mediaItemIndex < timeline.getWindowCount();
      Assertions.checkState(isValidState);
      return new js3(playerError, playbackState, positionState, previousPosition, currentPosition, suppression, playbackParameters, repeatMode, shuffleModeEnabled, audioAttributes, timeline, currentMediaItemIndex, playGain, volume, deviceVolume, discontinuity, deviceFlags, commandDefaults, shuffleOrder, currentPeriodIndex, isLoading, trackLoaded, errorCode, repeatSetting, shuffleSetting, playWhenReady, isPlaying, playCurrent, contentPositionMs, contentBufferedPositionMs, totalBufferedDurationMs, trackOutputSettings, trackSelection);
    } else {
      return newPlaybackState;
    }
  }

  // Multiplies two 128-bit blocks in GF(2^128) and stores the product in x
  public static void gfMultiplyBlock(long[] x, long[] y) {
    long x0 = x[0];
    long x1 = x[1];
    long y0 = y[0];
    long y1 = y[1];
    // Reversing both operands and the result lets gfMultiplyLow, which keeps only low bits, yield
    // the upper bits of each product. The direct low products are shifted left one bit to line up
    // with them, matching the reflected bit order used here.
    long revX0 = Long.reverse(x0);
    long revX1 = Long.reverse(x1);
    long revY0 = Long.reverse(y0);
    long revY1 = Long.reverse(y1);
    long high0 = Long.reverse(gfMultiplyLow(revX0, revY0));
    long low0 = gfMultiplyLow(x0, y0) << 1;
    long high1 = Long.reverse(gfMultiplyLow(revX1, revY1));
    long low1Raw = gfMultiplyLow(x1, y1);
    long low1 = low1Raw << 1;
    // Karatsuba step: the product of the XORed halves, XORed with the two outer products, gives
    // the middle term with three multiplies instead of four.
    long highMid = Long.reverse(gfMultiplyLow(revX0 ^ revX1, revY0 ^ revY1));
    long mid = gfMultiplyLow(x0 ^ x1, y0 ^ y1) << 1 ^ (high1 ^ low0 ^ low1) ^ (low1Raw << 63 ^ low1Raw << 58);
    // The shifts by 1, 2 and 7, and by 63, 62 and 57 on the other word, fold the upper 128 bits
    // back using the polynomial x^128 + x^7 + x^2 + x + 1 in reflected bit order.
    x[0] = high0 ^ (mid >>> 7 ^ (mid >>> 1 ^ mid ^ mid >>> 2));
    x[1] = mid << 57 ^ (mid << 63 ^ mid << 62)
      ^ (highMid ^ (low0 ^ high0 ^ high1) ^ (low1 ^ low1 >>> 1 ^ low1 >>> 2 ^ low1 >>> 7));
  }

  /**
   * Appends one line: the number, "[D] " or "[F] ", then the name, or a localized placeholder when
   * the name is empty. Files also get their formatted size and, when j2 is not negative, the
   * packed size, and z2 adds an encrypted tag. Example: 3, "a.txt", file, sizes 1200 and 800,
   * encrypted gives "3. [F] a.txt (size, packed size) [encrypted]" followed by a newline.
   */
  public static void appendArchiveEntry(StringBuilder sb, int i, String str, boolean z, long j, long j2, boolean z2, WebDavRepository pm) {
    sb.append(i).append(". ").append(z ? "[D] " : "[F] ");
    sb.append(TextUtils.isEmpty(str) ? pm.getString2(R.string.fileone_archive_preview_unnamed, "<unnamed>") : str);
    if (!z) {
      sb.append(" (").append(pm.formatSize(j));
      if (j2 >= 0) {
        sb.append(", ").append(pm.getString2(R.string.fileone_archive_preview_packed, "packed %1$s", pm.formatSize(j2)));
      }
      sb.append(')');
    }
    if (z2) sb.append(" [").append(pm.getString2(R.string.fileone_archive_preview_encrypted, "encrypted")).append("]");
    sb.append('\n');
  }

  /**
   * Reads an atom: the total size, a 4-byte type that must be 1684108385, then flags whose low 24
   * bits pick the image type. 13 gives JPEG and 14 gives PNG; anything else logs a warning and
   * returns null. After 4 more bytes are skipped, the remaining size − 16 bytes are the picture,
   * stored in an ApicFrame with picture type 3. Example: a size of 1016 gives a 1000-byte image.
   */
  public static ApicFrame parseCoverArt(ParsableByteArray parsableByteArray) {
    int atomSize = parsableByteArray.readInt();
    String str = null;
    if (parsableByteArray.readInt() == 1684108385) {
      int flags = parsableByteArray.readInt();
      byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
      int readInt = flags & 16777215;
      if (readInt == 13) {
        str = "image/jpeg";
      } else if (readInt == 14) {
        str = "image/png";
      }
      if (str == null) {
        StringUtil.warnWithInt("Unrecognized cover art flags: ", readInt, "MetadataUtil");
        return null;
      }
      parsableByteArray.skipBytes(4);
      int i = atomSize - 16;
      byte[] bArr = new byte[i];
      parsableByteArray.readBytes(bArr, 0, i);
      return new ApicFrame(str, null, 3, bArr);
    }
    Log.w("MetadataUtil", "Failed to parse cover art attribute");
    return null;
  }

  /**
   * Lists RAR entries in header order, with each name passed through decodeTagText. When flag bits
   * 0xE0 are all set the entry is shown as a directory, and bit 4 marks it as encrypted. At 500
   * entries the truncated notice is added and listing stops; the footer then reports the shown
   * count.
   */
  public static void appendRarEntries(StringBuilder builder, File archiveFile, WebDavRepository formatter) throws IOException, RarException {
    Archive rarArchiveReader = new Archive(new FileVolumeManager(archiveFile), null, null);
    int i = 0;
    try {
      while (true) {
        com.github.junrar.rarfile.FileHeader nextRarEntry = rarArchiveReader.nextFileHeader();
        if (nextRarEntry == null) {
          break;
        }
        i++;
        String decodedName = decodeTagText(nextRarEntry);
        short entryFlags = nextRarEntry.getFlags();
        appendArchiveEntry(builder, i, decodedName, (entryFlags & 0xE0) == 224, nextRarEntry.getFullUnpackSize(), nextRarEntry.getFullPackSize(), (entryFlags & 4) != 0, formatter);
        if (i >= 500) {
          appendTruncatedNotice(builder, formatter);
          break;
        }
      }
    } catch (Throwable t) {
      // On failure the archive is closed and any close error is attached as suppressed before
      // rethrowing, so the first error is the one seen. On success it is closed before the footer
      // is written.
      try {
        rarArchiveReader.close();
      } catch (Throwable suppressed) {
        t.addSuppressed(suppressed);
      }
      throw t;
    }
    rarArchiveReader.close();
    appendEntryCountFooter(builder, i, formatter);
  }

  /**
   * Needs an atom size of at least 22: 8 bytes of size and type, 10 skipped bytes and two unsigned
   * 16-bit values. Those values are an index and a count, giving "index/count", or just "index"
   * when the count is 0; an index of 0 fails. Example: 3 and 12 give "3/12", and 3 and 0 give "3".
   */
  public static TextInformationFrame parseIndexCountAttribute(int i, ParsableByteArray parsableByteArray, String str) {
    int readInt;
    int readUnsignedShort;
    int readUnsignedShort2;
    String concat;
    readInt = parsableByteArray.readInt();
    if (parsableByteArray.readInt() == 1684108385 && readInt >= 22) {
      parsableByteArray.skipBytes(10);
      readUnsignedShort = parsableByteArray.readUnsignedShort();
      if (readUnsignedShort > 0) {
        concat = Strings.concat("", readUnsignedShort);
        readUnsignedShort2 = parsableByteArray.readUnsignedShort();
        if (readUnsignedShort2 > 0) {
          concat = new StringBuilder(concat).append("/").append(readUnsignedShort2).toString();
        }
        return new TextInformationFrame(str, null, ImmutableList.of(concat));
      }
    }
    Log.w("MetadataUtil", "Failed to parse index/count attribute: ".concat(Mp4Box.getBoxTypeString(i)));
    return null;
  }

  /**
   * Lists 7z entries with the memory cap from MemoryLimit.get(). The packed size is passed as −1
   * so appendArchiveEntry leaves it out, and encryption is shown as false. The 500-entry cap and
   * the close-on-failure handling are the same as in the RAR lister.
   */
  public static void append7zEntries(StringBuilder sb, File file, WebDavRepository pm) throws IOException {
    SevenZFileOptions.Builder options = SevenZFileOptions.builder();
    options.withMaxMemoryLimitInKb(Integer.MAX_VALUE);
    options.withMaxMemoryLimitInKb(MemoryLimit.get());
    SevenZFile sevenZipFile = new SevenZFile(file, options.build());
    int count = 0;
    try {
      while (true) {
        SevenZArchiveEntry entry = sevenZipFile.getNextEntry();
        if (entry == null) {
            break;
        }

        count++;
        String entryName = entry.getName();
        boolean entryIsDir = entry.isDirectory();
        long entrySize = entry.getSize();
        appendArchiveEntry(sb, count, entryName, entryIsDir, entrySize, -1L, false, pm);
        if (count >= 500) {
            appendTruncatedNotice(sb, pm);
            break;
        }
      }
    } catch (Throwable t) {
        try {
            sevenZipFile.close();
        } catch (Throwable suppressed) {
            t.addSuppressed(suppressed);
        }
        throw t;
    }
    sevenZipFile.close();
    appendEntryCountFooter(sb, count, pm);
  }

  /**
   * After the size and the 1684108385 type check, skips 8 bytes and reads the size − 16 remaining
   * bytes as a big-endian unsigned value of 1 to 4 bytes. A 4-byte value is accepted only if its
   * top bit is clear, so the int stays non-negative. Every other case logs and returns −1, which
   * callers treat as failure. Example: size 17 with byte 0x2A gives 42.
   */
  public static int parseUint8AsInt(ParsableByteArray parsableByteArray) {
    int readInt = parsableByteArray.readInt();
    if (parsableByteArray.readInt() == 1684108385) {
      parsableByteArray.skipBytes(8);
      int i = readInt - 16;
      if (i == 1) {
        return parsableByteArray.readUnsignedByte();
      } else if (i == 2) {
        return parsableByteArray.readUnsignedShort();
      } else if (i == 3) {
        return parsableByteArray.readUnsignedInt24();
      } else if (i == 4 && (parsableByteArray.peekUnsignedByte() & 128) == 0) {
        return parsableByteArray.readUnsignedIntToInt();
      }
    }
    Log.w("MetadataUtil", "Failed to parse data atom to int");
    return -1;
  }

  /**
   * Picks a decompressor by suffix, so the name must already be lowercased. The choices are gzip
   * with concatenated members allowed, bzip2, xz and lzma with the MemoryLimit cap, or the
   * buffered raw stream for plain .tar. Listing then follows the same 500-entry cap as the other
   * listers.
   */
  public static void appendTarEntries(StringBuilder builder, File inputFile, String archiveName, WebDavRepository formatter) throws IOException {
    FileInputStream fileInput = new FileInputStream(inputFile);
    BufferedInputStream bufferedInput = new BufferedInputStream(fileInput);
    int count = 0;
    TarArchiveInputStream archiveReader;
    try {
      InputStream compressedStream;
      if (archiveName.endsWith(".tgz") || archiveName.endsWith(".tar.gz")) {
        compressedStream = new GzipCompressorInputStream(bufferedInput, true);
      } else if (archiveName.endsWith(".tbz") || archiveName.endsWith(".tbz2") || archiveName.endsWith(".tar.bz2")) {
        compressedStream = new BZip2CompressorInputStream(bufferedInput);
      } else if (archiveName.endsWith(".txz") || archiveName.endsWith(".tar.xz")) {
        compressedStream = new XZCompressorInputStream(bufferedInput, false, MemoryLimit.get());
      } else if (archiveName.endsWith(".tlz") || archiveName.endsWith(".tar.lzma")) {
        compressedStream = new LZMACompressorInputStream(bufferedInput, MemoryLimit.get());
      } else {
        compressedStream = bufferedInput;
      }

      // The chosen stream is bounded to 33554432 (32 MiB) before tar parsing.
      InputStream limitedStream = ByteStreams.limit(compressedStream, 33554432L);
      archiveReader = new TarArchiveInputStream(limitedStream);
    } catch (Throwable t) {
      bufferedInput.close();
      throw t;
    }

    try {
      while (true) {
        TarArchiveEntry nextEntry = archiveReader.getNextTarEntry();
        if (nextEntry == null) {
            break;
        }

        count++;
        String entryName = nextEntry.getName();
        boolean isDir = nextEntry.isDirectory();
        long size = nextEntry.getSize();
        appendArchiveEntry(builder, count, entryName, isDir, size, -1L, false, formatter);
        if (count >= 500) {
          appendTruncatedNotice(builder, formatter);
          break;
        }
      }
    } catch (Throwable t) {
      try {
        archiveReader.close();
      } catch (Throwable suppressed) {
        t.addSuppressed(suppressed);
      }
      throw t;
    }
    archiveReader.close();
    appendEntryCountFooter(builder, count, formatter);
  }

  /**
   * z2 caps the parsed value at 1, so any positive value becomes 1 while 0 and −1 pass through. A
   * negative result logs the box type and returns null. z selects a TextInformationFrame;
   * otherwise the result is a CommentFrame with language "und" and id as its description.
   */
  public static Id3Frame parseNumericAttribute(int flags, String id, ParsableByteArray data, boolean z, boolean z2) {
    int uint8 = parseUint8AsInt(data);
    if (z2) {
        uint8 = Math.min(1, uint8);
    }
    if (uint8 >= 0) {
      if (z) {
        return new TextInformationFrame(id, null, ImmutableList.of(Integer.toString(uint8)));
      } else {
        return new CommentFrame("und", id, Integer.toString(uint8));
      }
    } else {
      Log.w("MetadataUtil", "Failed to parse uint8 attribute: ".concat(Mp4Box.getBoxTypeString(flags)));
      return null;
    }
  }

  /**
   * Zero entries prints only the no-entries text. Otherwise a blank line is followed by the shown
   * count, which the listers cap at 500.
   */
  public static void appendEntryCountFooter(StringBuilder builder, int count, WebDavRepository repository) {
    if (count == 0) {
      builder.append(repository.getString2(R.string.fileone_archive_preview_no_entries, "No entries"));
    } else {
      builder.append('\n');
      builder.append(repository.getString2(R.string.fileone_archive_preview_shown_entries, "Shown entries: %1$d", Integer.valueOf(count)));
    }
  }

  /**
   * After the 1684108385 type check and 8 skipped bytes, the text is the size − 16 remaining
   * bytes. A wrong type logs the box type and returns null.
   */
  public static TextInformationFrame parseTextAttribute(int flags, ParsableByteArray data, String id) {
    int readInt;
    String readString;
    readInt = data.readInt();
    if (data.readInt() == 1684108385) {
      data.skipBytes(8);
      readString = data.readString(readInt - 16);
      return new TextInformationFrame(id, null, ImmutableList.of(readString));
    }
    Log.w("MetadataUtil", "Failed to parse text attribute: ".concat(Mp4Box.getBoxTypeString(flags)));
    return null;
  }

  /**
   * Always reports 500, the same cap at which every lister stops; the two must change together.
   */
  public static void appendTruncatedNotice(StringBuilder sb, WebDavRepository pm) {
    sb.append("...\n");
    sb.append(pm.getString2(R.string.fileone_archive_preview_truncated, "Only the first %1$d entries are shown.", Integer.valueOf(500)));
    sb.append('\n');
  }

  /**
   * Loops because a single read may return fewer bytes than asked. An end of stream before length
   * bytes goes to TypedDispatcher.throwIllegalState. Length 0 returns an empty array without
   * reading.
   */
  public static byte[] readFully(InputStream stream, int length) throws IOException {
      byte[] buffer = new byte[length];
      int offset = 0;
      while (offset < length) {
          int bytesRead = stream.read(buffer, offset, length - offset);
          if (bytesRead >= 0) {
              offset += bytesRead;
          } else {
              TypedDispatcher.throwIllegalState(Strings.concat("Not enough bytes to read: ", length));
              return null;
          }
      }
      return buffer;
  }

  /**
   * Finds the end of central directory record itself and checks its counts and sizes before
   * handing the file to ZipFile. This way oversized or split archives are refused without their
   * directory being parsed. The ZipFile headers are then listed, up to 500.
   */
  public static void appendZipEntries(StringBuilder builder, File archiveFile, WebDavRepository formatter) throws IOException {
    long archiveLength = archiveFile.length();
    // 22 bytes is the smallest end record: the fixed fields with an empty comment.
    if (archiveLength < 22L) {
      TypedDispatcher.throwIo("ZIP end record is missing");
      return;
    }
    // 65557 = 22 + 65535, the largest end record with a maximal comment, so the record must lie
    // within this tail.
    int searchLength = (int) Math.min(archiveLength, 65557L);
    byte[] searchBuffer = new byte[searchLength];
    RandomAccessFile randomAccessFile = new RandomAccessFile(archiveFile, "r");
    long searchOffset = archiveLength - searchLength;
    try {
      randomAccessFile.seek(searchOffset);
      randomAccessFile.readFully(searchBuffer);
    } catch (Throwable t) {
      try {
        randomAccessFile.close();
      } catch (Throwable suppressed) {
        t.addSuppressed(suppressed);
      }
      throw t;
    }
    randomAccessFile.close();

    int eocdOffset = -1;
    // Scans backwards from the last place a 22-byte record fits. A signature match counts only if
    // its comment length makes the record end exactly at the file end, so stray signature bytes
    // inside a comment are passed over unless their length field lines up. Example: a 10-byte
    // comment puts the record at searchLength − 32.
    for (int i = searchLength - 22; i >= 0; i--) {
      if (readUnsignedInt32(searchBuffer, i) == 0x06054b50L) {
        int commentLength = readUnsignedShort(searchBuffer, i + 20);
        if (i + 22 + commentLength == searchLength) {
          eocdOffset = i;
          break;
        }
      }
    }
    if (eocdOffset < 0) {
      TypedDispatcher.throwIo("ZIP end record is missing");
      return;
    }

    // Field offsets within the end record, all little-endian: disk numbers at 4 and 6, entry
    // counts at 8 and 10, directory size at 12 and directory offset at 16.
    int thisDiskNumber = readUnsignedShort(searchBuffer, eocdOffset + 4);
    int cdDiskNumber = readUnsignedShort(searchBuffer, eocdOffset + 6);
    int entriesOnDisk = readUnsignedShort(searchBuffer, eocdOffset + 8);
    int totalEntries = readUnsignedShort(searchBuffer, eocdOffset + 10);
    long cdSize = readUnsignedInt32(searchBuffer, eocdOffset + 12);
    long cdOffset = readUnsignedInt32(searchBuffer, eocdOffset + 16);

    // Any field at its all-ones value means the real numbers are in the ZIP64 end record, which is
    // reached through the 20-byte locator just before this record.
    if (totalEntries == 0xFFFF || entriesOnDisk == 0xFFFF || cdSize == 0xFFFFFFFFL || cdOffset == 0xFFFFFFFFL) {
      long locatorOffset = searchOffset + eocdOffset;
      if (locatorOffset < 20L) {
        TypedDispatcher.throwIo("ZIP64 locator is missing");
        return;
      }
      byte[] locatorBuffer = new byte[20];
      byte[] endRecordBuffer = new byte[56];

      RandomAccessFile zip64RandomAccessFile = new RandomAccessFile(archiveFile, "r");
      long locatorStart = locatorOffset - 20L;
      long zip64EndOffset;
      try {
        zip64RandomAccessFile.seek(locatorStart);
        zip64RandomAccessFile.readFully(locatorBuffer);

        // The locator must carry signature 0x07064b50, place the ZIP64 end record on disk 0 and
        // report exactly one disk.
        if (readUnsignedInt32(locatorBuffer, 0) != 0x07064b50L || readUnsignedInt32(locatorBuffer, 4) != 0L || readUnsignedInt32(locatorBuffer, 16) != 1L) {
          throw new IOException("ZIP64 locator is invalid");
        }

        zip64EndOffset = readZip64Long(locatorBuffer, 8);
        // The ZIP64 end record is read as 56 bytes, so its offset must be non-negative and at
        // least 56 bytes before the end record's position.
        if (zip64EndOffset < 0L || zip64EndOffset > locatorOffset - 56L) {
          throw new IOException("ZIP64 end record offset is invalid");
        }

        zip64RandomAccessFile.seek(zip64EndOffset);
        zip64RandomAccessFile.readFully(endRecordBuffer);
      } catch (Throwable t) {
        try {
          zip64RandomAccessFile.close();
        } catch (Throwable suppressed) {
          t.addSuppressed(suppressed);
        }
        throw t;
      }
      zip64RandomAccessFile.close();

      long zip64EndSize = readZip64Long(endRecordBuffer, 4);
      // Checks signature 0x06064b50 and a stated record size of at least 44 that fits before the
      // locator; the size counts from byte 12 of the record. The disk numbers at 16 and 20 must
      // both be 0.
      if (readUnsignedInt32(endRecordBuffer, 0) != 0x06064b50L || zip64EndSize < 44L || zip64EndSize > locatorStart - zip64EndOffset - 12L || readUnsignedInt32(endRecordBuffer, 16) != 0L || readUnsignedInt32(endRecordBuffer, 20) != 0L) {
        TypedDispatcher.throwIo("ZIP64 end record is invalid");
        return;
      }

      long entriesOnDisk64 = readZip64Long(endRecordBuffer, 24);
      long total64 = readZip64Long(endRecordBuffer, 32);
      long cdSize64 = readZip64Long(endRecordBuffer, 40);
      // The ZIP64 path uses the same limits of 4096 entries and a 16 MiB directory, and also
      // requires the on-disk count to equal the total.
      if (entriesOnDisk64 != total64 || total64 > 4096L || cdSize64 > 16777216L) {
        TypedDispatcher.throwIo("ZIP64 metadata exceeds the preview limit");
        return;
      }
    } else {
      // Non-zero disk numbers or differing counts mean a multi-part archive.
      if (thisDiskNumber != 0 || cdDiskNumber != 0 || entriesOnDisk != totalEntries) {
        TypedDispatcher.throwIo("Split ZIP archives are unsupported");
        return;
      }
      // These limits are checked from the end record alone, before ZipFile reads the central
      // directory, so an oversized directory is refused without being parsed.
      if (totalEntries > 4_096 || cdSize > 16_777_216L) {
        TypedDispatcher.throwIo("ZIP metadata exceeds the preview limit");
        return;
      }
    }

    // try-with-resources closes the ZipFile on both paths. Encrypted archives get a heading line
    // first, and null headers are skipped without taking a number.
    try (ZipFile reader = new ZipFile(archiveFile)) {
      List entries = reader.getFileHeaders();
      if (reader.isEncrypted()) {
        builder.append(formatter.getString2(R.string.fileone_archive_preview_encrypted_archive, "Encrypted archive"));
        builder.append("\n\n");
      }
      int count = 0;
      for (Object item : entries) {
        AbstractFileHeader entry = (FileHeader) item;
        if (entry == null) continue;
        count++;
        appendArchiveEntry(builder, count, entry.getFileName(), entry.isDirectory(), entry.getUncompressedSize(), entry.getCompressedSize(), entry.isEncrypted(), formatter);
        if (count >= 500) {
          appendTruncatedNotice(builder, formatter);
          break;
        }
      }
      appendEntryCountFooter(builder, count, formatter);
    }
  }

  /**
   * Inflates exactly inputSize compressed bytes from the stream into a buffer of outputSize bytes.
   * Input is fed in chunks of at most 2048 bytes, each inflated once. The loop stops when the data
   * is finished, a dictionary is needed or all input is used. An IllegalStateException is thrown
   * on early end of stream, corrupt data, input left over after the data finished, or input used
   * up before it finished. The Inflater's native memory is released in finally.
   */
  public static byte[] inflateExact(FileInputStream stream, int inputSize, int outputSize) throws IOException {
    Inflater inflater = new Inflater();
    try {
      byte[] outputBuffer = new byte[outputSize];
      byte[] inputBuffer = new byte[2048];
      int totalOutputBytes = 0;
      int totalInputBytes = 0;

      while (!inflater.finished() && !inflater.needsDictionary() && totalInputBytes < inputSize) {
        int n = stream.read(inputBuffer, 0, Math.min(inputBuffer.length, inputSize - totalInputBytes));
        if (n < 0) {
          throw new IllegalStateException("Invalid zip data. Stream ended after " + totalInputBytes + " bytes. Expected " + inputSize + " bytes");
        }

        inflater.setInput(inputBuffer, 0, n);
        try {
          totalOutputBytes += inflater.inflate(outputBuffer, totalOutputBytes, outputSize - totalOutputBytes);
          totalInputBytes += n;
        } catch (DataFormatException e) {
          throw new IllegalStateException(e.getMessage());
        }
      }

      if (totalInputBytes != inputSize) {
        throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + inputSize + " actual=" + totalInputBytes);
      }

      if (!inflater.finished()) {
        throw new IllegalStateException("Inflater did not finish");
      }
      return outputBuffer;
    } finally {
      inflater.end();
    }
  }

  /**
   * Sets each margin to the inset plus the extra value, where zero or negative extras count as 0
   * and null insets as all zero. Example: insets.top 24 with top 8 gives 32, and with top −5 gives
   * 24. Views without MarginLayoutParams are left alone.
   */
  public static void setMarginsWithInsets(View view, Rect insets, int left, int top, int right, int bottom) {
    ViewGroup.LayoutParams params;
    ViewGroup.MarginLayoutParams marginParams;

    if ((params = view == null ? null : view.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
      if (insets == null) insets = new Rect();

      marginParams = (ViewGroup.MarginLayoutParams) params;
      marginParams.leftMargin = insets.left + (left > 0 ? left : 0);
      marginParams.topMargin = insets.top + (top > 0 ? top : 0);
      marginParams.rightMargin = insets.right + (right > 0 ? right : 0);
      marginParams.bottomMargin = insets.bottom + (bottom > 0 ? bottom : 0);
      view.setLayoutParams(marginParams);
    }
  }

  /**
   * Fills the whole buffer or fails. End of stream on the first read goes to throwIo, and a short
   * first read gets up to 14 more reads. A buffer still not full after that also goes to throwIo,
   * and a first read of 0 bytes gets no retries. Checked exceptions leave through
   * rethrowUnchecked.
   */
  public static int readBlock(InputStream inputStream, byte[] b) {
    try {
      int readCount = inputStream.read(b);
      if (readCount == -1) {
        TypedDispatcher.throwIo("Unexpected EOF reached when trying to read stream");
        return 0;
      } else if (readCount != b.length) {
        if (readCount < 0) {
          TypedDispatcher.throwIo("Invalid readLength");
          return 0;
        } else {
          if (readCount != 0) {
            int remaining = b.length - readCount;
            int readInc = 0;
            // Retry a bounded number of times until the buffer is full
            for (int attempts = 1; readCount < b.length && readInc != -1 && attempts < 15; attempts++) {
              readInc = inputStream.read(b, readCount, remaining);
              if (readInc > 0) {
                readCount += readInc;
                remaining -= readInc;
              }
            }
          }
          if (readCount == b.length) return readCount;
          else {
            TypedDispatcher.throwIo("Cannot read fully into byte buffer");
            return 0;
          }
        }
      } else {
        return readCount;
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Compares only the media item, period, ad group and ad indexes, not positions. Two states at
   * different times in the same item and ad therefore count as the same.
   */
  public static boolean isSameFormat(sl4 positionState, sl4 positionState2) {
    Player.PositionInfo info = positionState.a;
    Player.PositionInfo info2 = positionState2.a;
    return (info.mediaItemIndex == info2.mediaItemIndex && info.periodIndex == info2.periodIndex && info.adGroupIndex == info2.adGroupIndex && info.adIndexInAdGroup == info2.adIndexInAdGroup);
  }

  /**
   * Reads up to i3 bytes into b at offset i, looping over short reads until the count is reached
   * or the stream ends. Returns −1 only if the stream ends before any byte arrives; otherwise it
   * returns the number read. A zero length returns 0 without touching the stream. Negative values
   * and a range past the buffer go to Failures.fail.
   */
  public static int readAtMost(InputStream inputStream, byte[] b, int i, int i3) {
    try {
      int totalRead;

      if (i < 0) {
        Failures.fail("Negative offset");
        return 0;
      } else if (i3 < 0) {
        Failures.fail("Negative length");
        return 0;
      } else if (i3 == 0) {
        return 0;
      } else if ((i + i3) <= b.length) {
        for (totalRead = 0; totalRead != i3; ) {
          int readInc = inputStream.read(b, totalRead + i, i3 - totalRead);
          if (readInc != -1) {
            totalRead += readInc;
              continue;
          }
          if (totalRead == 0) return -1;
          break;
        }
        return totalRead;
      } else {
        Failures.fail("Length greater than buffer size");
        return 0;
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Compares the calling thread's Looper with the main Looper, so a background thread without a
   * Looper fails too.
   */
  public static void checkMainThread() {
    if (Looper.myLooper() == Looper.getMainLooper()) return;
    Failures.fail("You must call this method on the main thread");
  }

  /**
   * The 4-byte header at position must have bit 0x800000 clear, bits 8–20 equal to size and bit
   * 0x20 set. Then come a byte of at least 7, at least 7 bytes left and a byte with bit 0x10 set.
   * Each later check reads only if the earlier ones passed, so the final position depends on how
   * far the checks got. On success, four whole bytes shifted by 25, 17, 9 and 1 plus the top bit
   * of a fifth form a 33-bit value; otherwise the unset marker −9223372036854775807 is returned.
   */
  public static long parseTrackIdAtom(ParsableByteArray parsableByteArray, int position, int size) {
    int header;
    byte[] buffer;

    parsableByteArray.setPosition(position);
    if (parsableByteArray.bytesLeft() >= 5) {
      header = parsableByteArray.readInt();
      if ((0x800000 & header) == 0 &&
              (0x1fff00 & header) >> 8 == size &&
              (header & 0x20) != 0 &&
              parsableByteArray.readUnsignedByte() >= 7 &&
              parsableByteArray.bytesLeft() >= 7 &&
              (parsableByteArray.readUnsignedByte() & 0x10) == 16) {

        buffer = new byte[6];
        parsableByteArray.readBytes(buffer, 0, 6);
        return (buffer[0] & 0xffL) << 25 | (buffer[1] & 0xffL) << 17 | (buffer[2] & 0xffL) << 9 | (buffer[3] & 0xffL) << 1 | (buffer[4] & 0xffL) >> 7;
      }
    }
    return -9223372036854775807L;
  }

  /**
   * Null equals only null; otherwise a.equals(b) decides.
   */
  public static boolean safeEquals(Object a, Object b) {
    if (a == null) return b == null;
    else return a.equals(b);
  }

  /**
   * Reads length bytes and assembles them least significant first, so bytes 0x34 0x12 give 0x1234.
   * The length must be at most 8 for the value to fit a long.
   */
  public static long readLittleEndianLong(InputStream stream, int length) throws IOException {
    int i3 = 0;
    byte[] bytes = readFully(stream, length);
    long l = 0;
    while (i3 < length) {
      l += ((long) (bytes[i3] & 255) << (i3 * 8));
      i3++;
    }
    return l;
  }

  /**
   * Builds a plain-text preview of an archive's entries. The locale is the first configured one,
   * falling back to the default, and drives WebDavRepository's strings and size formatting. A
   * missing file returns only the not-found text. Otherwise a header with the name and size is
   * followed by the listing chosen by lowercase suffix.
   */
  public static CharSequence buildArchivePreview(Context context, File archiveFile) {
      Resources resources;
      Locale locale;
      Configuration configuration;
      WebDavRepository formatter;
      StringBuilder builder;
      String archiveName;
      String archiveNameLower;

      if ((resources = context.getResources()) == null) locale = Locale.getDefault();
      else {
          configuration = resources.getConfiguration();
          if (configuration == null) {
              locale = Locale.getDefault();
          }
          else {
              if (!configuration.getLocales().isEmpty()) locale = configuration.getLocales().get(0);
              else locale = Locale.getDefault();
          }
      }

      formatter = new WebDavRepository(context, locale);
      builder = new StringBuilder();
      if (!archiveFile.isFile()) return formatter.getString2(R.string.fileone_archive_preview_failed_not_found, "Archive preview failed: file not found");
      archiveName = archiveFile.getName();
      Object[] param = {archiveName};
      archiveNameLower = archiveName.toLowerCase(Locale.US);
      builder.append(formatter.getString2(R.string.fileone_archive_preview_header_archive, "Archive: %1$s", param));
      builder.append('\n');
      builder.append(formatter.getString2(R.string.fileone_archive_preview_header_size, "Size: %1$s", formatter.formatSize(archiveFile.length())));
      builder.append("\n\n");

      try {
          // The ZIP, 7z and RAR tests come before isTarArchiveName and the single-stream fallback.
          // As a result ".tar.gz" reaches the tar lister while "x.gz" falls through.
          if (archiveNameLower.endsWith(".zip") || archiveNameLower.endsWith(".zipx") || archiveNameLower.endsWith(".jar")) {
              appendZipEntries(builder, archiveFile, formatter);
              return builder;
          }
          else if (archiveNameLower.endsWith(".7z")) {
              append7zEntries(builder, archiveFile, formatter);
              return builder;
          }
          else if (archiveNameLower.endsWith(".rar")) {
              appendRarEntries(builder, archiveFile, formatter);
              return builder;
          }
          else if (isTarArchiveName(archiveNameLower)) {
              appendTarEntries(builder, archiveFile, archiveNameLower, formatter);
              return builder;
          }
          else {
              // Other names get only a single-stream note and the name with its compression suffix
              // stripped, keeping the original case.
              builder = builder.append(formatter.getString2(R.string.fileone_archive_preview_single_stream, "Single compressed stream"));
              builder = builder.append('\n');
              builder = builder.append(formatter.getString2(R.string.fileone_archive_preview_name, "Name: %1$s", stripCompressionSuffix(archiveName)));
              builder = builder.append('\n');
              return builder;
          }
      }
      catch (Exception e) {
          // Any Exception from a lister keeps the text built so far and adds a failure line naming
          // only the exception class. Errors are not caught here.
          return builder.append(formatter.getString2(R.string.fileone_archive_preview_failed, "Archive preview failed: %1$s", e.getClass().getSimpleName())).append('\n');
      }
  }

  /**
   * Little-endian unsigned 32-bit read, returned as a long so values above Integer.MAX_VALUE stay
   * positive. Bytes 50 4B 05 06 give 0x06054b50.
   */
  public static long readUnsignedInt32(byte[] data, int offset) {
      return (data[offset] & 255L) | ((long) (data[offset + 1] & 255) << 8) | ((long) (data[offset + 2] & 255) << 16) | ((long) (data[offset + 3] & 255) << 24);
  }

  /**
   * Integer percent of a over b, clamped to 0–100: 30 of 120 gives 25, and 150 of 100 gives 100.
   * The unset marker on either side gives 0, and b = 0 gives 100.
   */
  public static int percentOf(long a, long b) {
      int result;
      if (a == -9223372036854775807L || b == -9223372036854775807L) {
          return 0;
      } else {
          if (b != 0L) {
              result = Util.constrainValue((int) ((a * 100) / b), 0, 100);
              return result;
          } else {
              return 100;
          }
      }
  }

  /**
   * Little-endian 64-bit read that refuses any value with the top bit set, so every returned value
   * is non-negative. A refused value goes to throwIo.
   */
  public static long readZip64Long(byte[] data, int offset) {
      if ((data[offset + 7] & 128) != 0) {
          TypedDispatcher.throwIo("ZIP64 value exceeds the supported range");
          return 0L;
      }

      long value = 0L;
      for (int i = 7; i >= 0; i--) {
          value = (value << 8) | (data[offset + i] & 255L);
      }
      return value;
  }

  /**
   * Copies the four margins into a new Rect. A null view, or one without margin params, gives an
   * empty Rect.
   */
  public static Rect getMarginRect(View view) {
    ViewGroup.LayoutParams params;
    ViewGroup.MarginLayoutParams marginParams;
    if ((params = view == null ? null : view.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams ) {
      marginParams = (ViewGroup.MarginLayoutParams ) params;
      return new Rect(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
    }
    return new Rect();
  }

  /**
   * Little-endian unsigned 16-bit read: bytes 0x16 0x00 give 22.
   */
  public static int readUnsignedShort(byte[] data, int offset) {
      return (data[offset] & 255) | ((data[offset + 1] & 255) << 8);
  }

  /**
   * Compresses with a Deflater at level 1, the fastest. Closing the stream through
   * try-with-resources finishes the data before toByteArray. The explicit end() frees the
   * Deflater, because a stream built with a caller-supplied Deflater does not end it.
   */
  public static byte[] deflateBytes(byte[] input) throws IOException {
      Deflater deflater = new Deflater(1);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
          deflaterOutputStream.write(input);
      } finally {
          deflater.end();
      }
      return byteArrayOutputStream.toByteArray();
  }

  /**
   * Converts a CompletedExceptionally state into a kotlin Result failure holding its cause; any
   * other value is returned unchanged.
   */
  public static final Object wrapFailure(Object obj) {
    if (obj instanceof CompletedExceptionally) {
      Throwable th = ((CompletedExceptionally) obj).cause;
      return ResultKt.createFailure(th);
    }
    return obj;
  }

  /**
   * Sets up row focus in the order prev, rewind, play/pause, fast-forward, next, subtitle,
   * settings. Each control's up target is the progress bar. The progress bar's down target is
   * play/pause, and its up target is fullscreenId unless that is −1. The first and last controls
   * get no left or right target respectively.
   */
  public static void linkPlayerControlFocus(FrameLayout frameLayout, int fullscreenId) {
    View view;
    View view2;
    View view3;
    View view4;
    View view5;
    View view6;
    View view7;
    View view8;

    if (frameLayout == null) return;

    view = frameLayout.findViewById(R.id.exo_progress);
    view2 = frameLayout.findViewById(R.id.exo_prev);
    view3 = frameLayout.findViewById(R.id.exo_rew_with_amount);
    // The labelled rewind and fast-forward buttons are preferred; the plain ids are fallbacks.
    if (view3 == null) view3 = frameLayout.findViewById(R.id.exo_rew);
    view4 = frameLayout.findViewById(R.id.exo_play_pause);
    view5 = frameLayout.findViewById(R.id.exo_ffwd_with_amount);
    if (view5 == null) view5 = frameLayout.findViewById(R.id.exo_ffwd);
    view6 = frameLayout.findViewById(R.id.exo_next);
    view7 = frameLayout.findViewById(R.id.fileone_exo_subtitle_visual);
    view8 = frameLayout.findViewById(R.id.fileone_exo_settings_visual);

    if (view != null) {
      if (fullscreenId != -1) {
        view.setNextFocusUpId(fullscreenId);
      }
      if (view4 != null) {
        view.setNextFocusDownId(view4.getId());
      }
    }

    linkFocusNeighbors(frameLayout, view2, null, view3, view);
    linkFocusNeighbors(frameLayout, view3, view2, view4, view);
    linkFocusNeighbors(frameLayout, view4, view3, view5, view);
    linkFocusNeighbors(frameLayout, view5, view4, view6, view);
    linkFocusNeighbors(frameLayout, view6, view5, view7, view);
    linkFocusNeighbors(frameLayout, view7, view6, view8, view);
    linkFocusNeighbors(frameLayout, view8, view7, null, view);
  }

  /**
   * An attached view gets its insets requested now. Otherwise an InsetsAttachListener is added to
   * request them once the view is attached.
   */
  public static void requestApplyInsets(View view) {
    if (view == null) return;

    if (view.isAttachedToWindow()) {
      WeakHashMap weakHashMap = ViewCompatRegistry.views;
      view.requestApplyInsets();
      return;
    } else {
      view.addOnAttachStateChangeListener(new InsetsAttachListener());
    }
  }

  /**
   * Makes the window draw behind the system bars. It calls DisplayUtils2.enableEdgeToEdge, adds
   * the Integer.MIN_VALUE flag (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS), applies PopupCompat defaults
   * from API 29 and sets cutout mode 3 from API 35. The bars in mask 519 are shown. The two
   * booleans go straight to the light-appearance setters, so true means light-appearance bars. A
   * null activity, window or decor view does nothing.
   */
  public static void setEdgeToEdgeWindow(Activity activity, boolean darkStatusBars, boolean darkNavigationBars) {
    View decorView;
    Window window;

    if (activity == null) return;

    window = activity.getWindow();
    if (window == null) return;

    decorView = window.getDecorView();
    if (decorView == null) return;

    DisplayUtils2.enableEdgeToEdge(window);
    window.addFlags(Integer.MIN_VALUE);
    if (Build.VERSION.SDK_INT >= 29) PopupCompat.applyWindowDefaults(window);
    if (Build.VERSION.SDK_INT >= 35) setCutoutMode(window, 3);

    WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

    controller.show(519);
    controller.setAppearanceLightStatusBars(darkStatusBars);
    controller.setAppearanceLightNavigationBars(darkNavigationBars);
  }

  /**
   * Uses the header's decoded name when flag 512 is set and that name is non-empty. An entry
   * without raw name bytes also returns the header's name as it is. Otherwise the raw bytes are
   * tested with a strict UTF-8 decoder.
   */
  public static String decodeTagText(com.github.junrar.rarfile.FileHeader entry) {
      String resolvedName = entry.getFileName();
      if ((entry.getFlags() & 512) != 0 && !TextUtils.isEmpty(resolvedName)) {
          return resolvedName;
      }

      byte[] nameBytes = entry.getFileNameByteArray();
      if (nameBytes == null || nameBytes.length <= 0) {
          return resolvedName;
      }

      Charset utf8Charset = StandardCharsets.UTF_8;
      CharsetDecoder decoder = utf8Charset.newDecoder();
      decoder.onMalformedInput(CodingErrorAction.REPORT);
      decoder.onUnmappableCharacter(CodingErrorAction.REPORT);

      // Names that are not valid UTF-8 are decoded as GBK
      Charset resultCharset;
      try {
          decoder.decode(ByteBuffer.wrap(nameBytes));
          resultCharset = utf8Charset;
      } catch (CharacterCodingException ignored) {
          resultCharset = Charset.forName("GBK");
      }

      return new String(nameBytes, resultCharset);
  }

  /**
   * Fixed order used for left and right focus moves and for neighbour tests. Missing controls stay
   * as null slots, so the indexes never shift.
   */
  public static View[] collectPlayerControls(View root) {
      View exoPrev = root.findViewById(R.id.exo_prev);
      View exoRewWithAmount = root.findViewById(R.id.exo_rew_with_amount);
      if (exoRewWithAmount == null) exoRewWithAmount = root.findViewById(R.id.exo_rew);
      View exoPlayPause = root.findViewById(R.id.exo_play_pause);
      View exoFfwdWithAmount = root.findViewById(R.id.exo_ffwd_with_amount);
      if (exoFfwdWithAmount == null) exoFfwdWithAmount = root.findViewById(R.id.exo_ffwd);
      View exoNext = root.findViewById(R.id.exo_next);
      View subtitles = root.findViewById(R.id.fileone_exo_subtitle_visual);
      View settings = root.findViewById(R.id.fileone_exo_settings_visual);
      View[] sequence = new View[7];
      sequence[0] = exoPrev;
      sequence[1] = exoRewWithAmount;
      sequence[2] = exoPlayPause;
      sequence[3] = exoFfwdWithAmount;
      sequence[4] = exoNext;
      sequence[5] = subtitles;
      sequence[6] = settings;
      return sequence;
  }

  /**
   * Picks a raw configuration resource from the app's own signing certificate. From API 28 the
   * signing info is read with flag 134217728 (GET_SIGNING_CERTIFICATES); older versions use flag
   * 64. Exactly one certificate is required. Its SHA-1 digest, Base64-encoded without line wraps,
   * is compared with three known values, and any other digest goes to throwIllegalState.
   */
  public static int getSigningHashResource(Context context) {
    List<Signature> signatureList;
    PackageManager packageManager;
    String packageName = null;
    Signature[] signaturesArray;

    if (context == null) {
      Failures.fail("OneDrive application context is missing");
      return 0;
    }

    try {
      packageManager = context.getPackageManager();
      packageName = context.getPackageName();
      if (Build.VERSION.SDK_INT >= 28) {
        SigningInfo signingInfo = packageManager.getPackageInfo(packageName, 134217728).signingInfo;

        if (SigningInfoHelper.hasMultipleSigners(signingInfo)) {
          signaturesArray = SigningInfoHelper.getApkContentsSigners(signingInfo);
        } else {
          // With a single signer the certificate history is used, and a rotated key there has more
          // than one entry, which the exactly-one check below rejects.
          signaturesArray = SigningInfoHelper.getSigningCertificateHistory(signingInfo);
        }
      } else {
        signaturesArray = packageManager.getPackageInfo(packageName, 64).signatures;
      }

      if (signaturesArray == null) {
        signatureList = Collections.EMPTY_LIST;
      } else {
        signatureList = Arrays.asList(signaturesArray);
      }

      signaturesArray = (Signature[]) signatureList.toArray(new Signature[0]);
    } catch (PackageManager.NameNotFoundException e) {
      Failures.failWithCause("FileOne package signing data is unavailable", e);
      return 0;
    }

    if (signaturesArray == null || signaturesArray.length != 1 || signaturesArray[0] == null) {
      TypedDispatcher.throwIllegalState("FileOne must have exactly one current signer");
      return 0;
    }

    String base64SHA1;

    try {
      base64SHA1 = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(signaturesArray[0].toByteArray()), Base64.NO_WRAP);
    } catch (NoSuchAlgorithmException e) {
      Failures.failWithCause("SHA-1 is unavailable for Android redirect matching", e);
      return 0;
    }

    if ("jgJHmbAFf29iseMqUneyIBc1QS0=".equals(base64SHA1)) {
      return R.raw.onedrive_msal_debug;
    }
    if ("FHXKvQDiPGPju//6TsEWQUz9W78=".equals(base64SHA1)) {
      return R.raw.onedrive_msal_release_upload;
    }
    if ("4eC0sDw65kav8slzIm9zapVetIA=".equals(base64SHA1)) {
      return R.raw.onedrive_msal_play;
    }

    TypedDispatcher.throwIllegalState("This FileOne signature is not registered for OneDrive");
    return 0;
  }

  /**
   * With utf8 the chars are encoded as UTF-8. If encoding throws, or utf8 is false, each char
   * keeps only its low 8 bits. Example: 'é' (U+00E9) gives C3 A9 as UTF-8 and E9 otherwise, while
   * U+0100 becomes 00 without UTF-8.
   */
  public static byte[] toBytesMaybeUtf8(char[] chars, boolean utf8) {
    byte[] bytes;
    int i;

    if (utf8) {
      try {
        CharBuffer wrappedChar = CharBuffer.wrap(chars);
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(wrappedChar);

        bytes = new byte[byteBuffer.limit()];
        byteBuffer.get(bytes);

        return bytes;
      } catch (Exception e) {
        utf8 = false;
      }
    }

    if (!utf8) {
      i = 0;
      bytes = new byte[chars.length];
      while (i < chars.length) {
        bytes[i] = (byte) chars[i++];
      }
      return bytes;
    }

    throw new AssertionError();
  }

  /**
   * Restores what applyDecorStyle saved, at most once: the applied flag is set before the decor
   * view check, so later calls do nothing even if the decor view was missing. The saved bar
   * behavior, light appearance, status bar (mask 1) and navigation bar (mask 2) visibility and
   * cutout mode are applied, and then insets are requested again.
   */
  public static void applyWindowStyle(InsetsLock insetsLock) {
    Window window;
    View decorView;
    WindowInsetsControllerCompat controller;
    View decorWrapper;

    if (insetsLock == null || insetsLock.applied) return;

    insetsLock.applied = true;
    window = insetsLock.window;
    if (window.getDecorView() == null) return;

    decorView = window.getDecorView();
    decorWrapper = decorView;
    controller = new WindowInsetsControllerCompat(window, decorWrapper);
    controller.setSystemBarsBehavior(insetsLock.behavior);
    controller.setAppearanceLightStatusBars(insetsLock.lightStatusBars);
    controller.setAppearanceLightNavigationBars(insetsLock.lightNavBars);

    if (insetsLock.statusBarsVisible) controller.show(1);
    else controller.hide(1);

    if (insetsLock.navBarsVisible) controller.show(2);
    else controller.hide(2);

    setCutoutMode(window, insetsLock.cutoutMode);
    WeakHashMap weakHashMap = ViewCompatRegistry.views;
    decorView.requestApplyInsets();
  }

  /**
   * Takes the first content provider for the emoji font action that belongs to a system app. It
   * builds a FontRequest from that provider's authority and package, the query
   * "emojicompat-emoji-font" and the package's signatures as one certificate set. No matching
   * provider, or a package lookup failure, which is logged, returns null.
   */
  public static FontRequestEmojiCompatConfig loadEmojiFontConfig(Context context) {
    PackageManager packageManager;
    ProviderInfo providerInfo = null;
    FontRequest request;
    Intent intent;

    packageManager = context.getPackageManager();
    Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
    intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");

    // Only a provider from a system app is accepted
    for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(intent, 0)) {
      ProviderInfo info = resolveInfo.providerInfo;
      if (info == null) continue;
      ApplicationInfo ai = info.applicationInfo;
      if (ai != null && (ai.flags & 1) == 1) {
        providerInfo = info;
        break;
      }
    }

    if (providerInfo != null) {
      try {
        String authority = providerInfo.authority;
        String providerPackageName = providerInfo.packageName;
        // 64 is GET_SIGNATURES.
        Signature[] signatures = packageManager.getPackageInfo(providerPackageName, 64).signatures;
        ArrayList signaturesArray = new ArrayList<>();
        for (Signature sig : signatures) {
          signaturesArray.add(sig.toByteArray());
        }
        List certificates = Collections.singletonList(signaturesArray);
        request = new FontRequest(authority, providerPackageName, "emojicompat-emoji-font", certificates);
      } catch (PackageManager.NameNotFoundException e) {
        Log.wtf("emoji2.text.DefaultEmojiConfig", e);
        request = null;
      }
    } else {
      request = null;
    }

    return request != null ? new FontRequestEmojiCompatConfig(context, request) : null;
  }

  /**
   * Resumes a continuation in the way kotlinx's cancellable resume does; non-dispatched
   * continuations are resumed directly. When the dispatcher needs to dispatch, it is handed the
   * continuation with the state and resume mode 1. Otherwise the resume runs on this thread under
   * the thread-local event loop. If the job is no longer active, the continuation fails with the
   * job's CancellationException; queued unconfined tasks are drained after either path.
   */
  public static final void resumeCancellable(Continuation continuation, Object result) {
    if (continuation instanceof DispatchedContinuation) {
      DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
      CoroutineDispatcher dispatcher = dispatched.dispatcher;
      Continuation delegateContinuation = dispatched.continuation;
      Throwable t = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      Object state;
      // A failed result is stored as a CompletedExceptionally holding its throwable.
      if (t == null) state = result;
      else state = new CompletedExceptionally(t, false);

      if (dispatcher.isDispatchNeeded(delegateContinuation.getContext())) {
        dispatched._state = state;
        dispatched.resumeMode = 1;
        dispatcher.dispatch(delegateContinuation.getContext(), dispatched);
        return;
      }

      EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
      // Active when its unconfined use count is at least 1 << 32.
      if (eventLoop.isUnconfinedLoopActive()) {
        // The event loop is already running: queue the continuation instead of resuming it
        dispatched._state = state;
        dispatched.resumeMode = 1;
        eventLoop.dispatchUnconfined(dispatched);
      } else {
        // incrementUseCount(true) is paired with decrementUseCount(true) on both the normal and
        // the failing path.
        eventLoop.incrementUseCount(true);
        try {
          Job job = (Job) delegateContinuation.getContext().get(Job.Key);

          if (job != null && !job.isActive()) {
            CancellationException cancel = job.getCancellationException();
            dispatched.resumeWith(ResultKt.createFailure(cancel));
          } else {
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = delegateContinuation.getContext();
            // Installs the continuation's context elements on this thread for the duration of the
            // resume.
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);

            UndispatchedCoroutine binding;
            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
              binding = CoroutineContextKt.updateUndispatchedCompletion(delegateContinuation, context, oldValue);
            } else {
              binding = null;
            }

            // The context swapped in by updateThreadContext is restored unless a binding exists and
            // clearThreadContext() returns false.
            try {
              delegateContinuation.resumeWith(result);
            } finally {
              if (binding == null || binding.clearThreadContext()) {
                ThreadContextKt.restoreThreadContext(context, oldValue);
              }
            }
          }

          // Runs every queued unconfined event before the use count is released.
          while (eventLoop.processUnconfinedEvent()) {
            continue;
          }
        } catch (Throwable t2) {
          // Errors from the resume or the drain go to handleFatalException. The use count is
          // released after that, and also when the handler itself throws.
          try {
            dispatched.handleFatalException$kotlinx_coroutines_core(t2, null);
          } catch (Throwable t3) {
            eventLoop.decrementUseCount(true);
            throw t3;
          }
        }
        eventLoop.decrementUseCount(true);
      }
      return;
    }
    continuation.resumeWith(result);
  }

  /**
   * Saves the window's current bar visibility, light appearance, bar behavior and cutout mode into
   * an InsetsLock; the cutout mode is 0 before API 28. It then goes full screen: cutout mode 3,
   * behavior 2 (bars shown briefly on swipe) and the bars in mask 519 hidden. The snapshot is
   * taken before any change so applyWindowStyle can restore it. A missing activity, window or
   * decor view gives null.
   */
  public static InsetsLock applyDecorStyle(Activity activity) {
    Window window;
    View decorView;
    WindowInsetsControllerCompat controller;
    View decorWrapper;
    WeakHashMap weakHashMap;
    WindowInsetsCompat rootInsets;
    boolean statusBarsVisible;
    boolean navBarsVisible;
    boolean lightStatusBars;
    boolean lightNavBars;
    int behavior;
    int n;
    InsetsLock insetsRegion;
    if (activity == null) return null;
    window = activity.getWindow();
    if (window == null) return null; else if (window.getDecorView() == null) return null;

    decorView = window.getDecorView();
    DisplayUtils2.enableEdgeToEdge(window);

    decorWrapper = decorView;
    controller = new WindowInsetsControllerCompat(window, decorWrapper);

    weakHashMap = ViewCompatRegistry.views;
    rootInsets = ViewCompat.getRootWindowInsets(decorView);
    statusBarsVisible = true;
    navBarsVisible = true;
    // Without root insets, as before the view is attached, both bars are recorded as visible.
    if (rootInsets != null && !rootInsets.isVisible(1)) statusBarsVisible = false;
    if (rootInsets != null && !rootInsets.isVisible(2)) navBarsVisible = false;
    lightStatusBars = controller.isAppearanceLightStatusBars();
    lightNavBars = controller.isAppearanceLightNavigationBars();
    behavior = controller.getSystemBarsBehavior();

    if (Build.VERSION.SDK_INT >= 28) n = window.getAttributes().layoutInDisplayCutoutMode;
    else n = 0;

    insetsRegion = new InsetsLock(window, statusBarsVisible, navBarsVisible, lightStatusBars, lightNavBars, behavior, n);
    setCutoutMode(window, 3);
    controller.setSystemBarsBehavior(2);
    controller.hide(519);
    return insetsRegion;
  }

  /**
   * Collects metadata for a format. The MdtaMetadataEntry items from timedMetadata go first, in
   * order, followed by every entry of each containerMetadata argument in argument order. All of
   * them are appended after extractorTimedMetadata's own entries, which start empty when it is
   * null.
   */
  public static void applyFeatureFlags(int songType, Metadata timedMetadata, Format.Builder playbackResources, Metadata extractorTimedMetadata, Metadata ... containerMetadata) {
    if (extractorTimedMetadata == null) extractorTimedMetadata = new Metadata();

    if (timedMetadata != null) {
      ImmutableList.Builder entriesBuilder = ImmutableList.builder();

      for (int e = 0; e < timedMetadata.length(); e++) {
        Metadata.Entry entry = timedMetadata.get(e);
        if (MdtaMetadataEntry.class.isAssignableFrom(entry.getClass())) entriesBuilder.add((Metadata.Entry) MdtaMetadataEntry.class.cast(entry));
      }

      UnmodifiableListIterator iterator = entriesBuilder.build().listIterator(0);
      while (iterator.hasNext()) {
        MdtaMetadataEntry entry = (MdtaMetadataEntry) iterator.next();
        // The capture frame rate is only kept for track type 2
        if (!entry.key.equals("com.android.capture.fps") || songType == 2)
          extractorTimedMetadata = extractorTimedMetadata.copyWithAppendedEntries(entry);
      }
    }
    for (Metadata extraMetadata : containerMetadata) extractorTimedMetadata = extractorTimedMetadata.copyWithAppendedEntriesFrom(extraMetadata);
    // The metadata is set only when something was collected; otherwise the builder's stays.
    if (extractorTimedMetadata.length() > 0) playbackResources.setMetadata(extractorTimedMetadata);
  }

  /**
   * Packs the local calendar time into DOS form: years since 1980 from bit 25, month from bit 21,
   * day from bit 16, hour from bit 11, minute from bit 5 and halved seconds in the low bits.
   * Negative millis and years before 1980 give the 2162688 floor. Example: fields 20, 1, 2, 3, 4,
   * 6 give 20<<25 | 1<<21 | 2<<16 | 3<<11 | 4<<5 | 3 = 673323139.
   */
  public static long toDosDateTime(long timeMillis) {
    Calendar cal;
    int year;
    int month;
    int dayOfMonth;
    int hour;
    int minute;
    int second;
    long dosTime;

    // 2162688 is 1980-01-01 00:00:00 in DOS format
    if (timeMillis < 0) return 2162688L;
    cal = Calendar.getInstance();
    cal.setTimeInMillis(timeMillis);

    year = cal.get(Calendar.YEAR);
    if (year < 1980) {
      dosTime = 2162688L;
    } else {
      month = cal.get(Calendar.MONTH) + 1;
      dayOfMonth = cal.get(Calendar.DATE);
      hour = cal.get(Calendar.HOUR_OF_DAY);
      minute = cal.get(Calendar.MINUTE);
      second = cal.get(Calendar.SECOND);
      dosTime = ((year - 1980) << 25) | (month << 21) | (dayOfMonth << 16) | (hour << 11) | (minute << 5) | (second >> 1);
    }
    // Non-floor values also carry timeMillis % 2000 above bit 32, keeping what the two-second
    // field drops: an instant at :06.500 adds 500 << 32.
    if (dosTime != 2162688L) return dosTime + ((timeMillis % 2000) << 32);
    else return 2162688L;
  }

  /**
   * Writes the cutout mode only from API 28 and only when it differs, so unchanged calls skip
   * setAttributes.
   */
  public static void setCutoutMode(Window window, int cutoutMode) { if (Build.VERSION.SDK_INT >= 28) { WindowManager.LayoutParams attrs = window.getAttributes(); if (attrs.layoutInDisplayCutoutMode != cutoutMode) { attrs.layoutInDisplayCutoutMode = cutoutMode; window.setAttributes(attrs); } } }

  /**
   * Chooses focus for a D-pad move, with View focus directions 17 left, 33 up, 66 right and 130
   * down. From the progress bar, down goes to play/pause and up to the bar's configured up target.
   * Up from a row control goes to the progress bar. Left and right walk the collectPlayerControls
   * order, skipping controls that are missing, hidden, disabled or not focusable. Other cases, or
   * a result failing those same checks, give null. Example: right from play/pause with
   * fast-forward hidden lands on next.
   */
  public static View findNextFocus(View container, View currentFocus, int direction) {
    View progress;
    View playPause;
    View[] controls;
    View nextFocus;

    if (container == null || currentFocus == null) return null;

    progress = container.findViewById(R.id.exo_progress);
    playPause = container.findViewById(R.id.exo_play_pause);
    nextFocus = progress;
    if (currentFocus == progress) {
      if (direction == 130) nextFocus = playPause;
      else if (direction == 33 && progress.getNextFocusUpId() != -1) nextFocus = progress.getRootView().findViewById(progress.getNextFocusUpId());
      else nextFocus = null;
    } else if (direction != 33 || !isDpadNeighbor(container, currentFocus)) {
      nextFocus = null;
      if (direction == 17 || direction == 66) {
        controls = collectPlayerControls(container);
        int direction2 = direction == 17 ? -1 : 1;
        for (int i = 0; i < 7; i++) {
          if (controls[i] != currentFocus) continue;
          for (int j = i + direction2; j >= 0 && j < 7; j += direction2) {
            View candidate = controls[j];
            if (candidate != null && candidate.getVisibility() == View.VISIBLE && candidate.isEnabled() && candidate.isFocusable()) {
              nextFocus = candidate;
              break;
            }
          }
          break;
        }
      }
    }

    if (nextFocus != null && nextFocus.getVisibility() == View.VISIBLE && nextFocus.isEnabled() && nextFocus.isFocusable()) return nextFocus;
    else return null;
  }

  /** dispatchTracks for the session's player: the items go in with their start index and position. */
  public static void applyRequest(IntTarget player, MediaSession.MediaItemsWithStartPosition update) {
    if (update.startIndex == -1) player.setItems(update.mediaItems);
    else player.setMediaItems(update.mediaItems, update.startIndex, update.startPositionMs);
  }

  /**
   * Index −1 means no start position, so only the items are set. Without command 20
   * (COMMAND_CHANGE_MEDIA_ITEMS) only the first item is set, with the start position when one is
   * given. An empty list then changes nothing.
   */
  public static void dispatchTracks(Player player, MediaSession.MediaItemsWithStartPosition update) {
    int index = update.startIndex;
    long positionMs = update.startPositionMs;
    ImmutableList<MediaItem> items = update.mediaItems;

    if (index == -1) {
      if (player.isCommandAvailable(20)) player.setMediaItems(items);
      else if (!items.isEmpty()) player.setMediaItem((MediaItem) items.get(0));
    } else {
      if (player.isCommandAvailable(20)) player.setMediaItems(items, update.startIndex, positionMs);
      else if (!items.isEmpty()) player.setMediaItem((MediaItem) items.get(0), positionMs);
    }
  }

  /**
   * Removes the first matching compression suffix, compared case-insensitively but cut from the
   * original name: "Notes.TXT.GZ" gives "Notes.TXT". Names without such a suffix come back
   * unchanged.
   */
  public static String stripCompressionSuffix(String str) {
      String lower = str.toLowerCase(Locale.US);
      String[] suffixes = new String[]{".gz", ".bz2", ".xz", ".lzma", ".br", ".z", ".sz", ".lz4", ".zst"};
      for (String suffix : suffixes) {
          if (lower.endsWith(suffix)) {
              return str.substring(0, str.length() - suffix.length());
          }
      }
      return str;
  }

  /**
   * A recycled bitmap throws. getAllocationByteCount can exceed the pixel bytes for a reused
   * bitmap; if it throws NullPointerException, row bytes times height is used instead.
   */
  public static int getBitmapAllocationSize(Bitmap bitmap) {
    if (bitmap.isRecycled()) {
      throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
    }
    try {
      return bitmap.getAllocationByteCount();
    } catch (NullPointerException e) {
      return bitmap.getRowBytes() * bitmap.getHeight();
    }
  }

  /**
   * Formats i2 elements of objArr starting at offset i as "[a, b]". An element that is the
   * collection itself prints as "(this Collection)", so self-containing collections do not
   * recurse. The capacity i2 * 3 + 2 is only a starting guess.
   */
  public static final String joinCollectionPreview(Object[] objArr, int i, int i2, Collection collection) {
    StringBuilder sb = new StringBuilder((i2 * 3) + 2);
    sb.append("[");
    for (int i3 = 0; i3 < i2; i3++) {
      if (i3 > 0) {
        sb.append(", ");
      }
      Object obj = objArr[i + i3];
      if (obj == collection) {
        sb.append("(this Collection)");
      } else {
        sb.append(obj);
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * A null config counts as ARGB_8888. ALPHA_8 is 1 byte per pixel, RGB_565 and ARGB_4444 are 2,
   * RGBA_F16 is 8, and any other config is 4.
   */
  public static int bytesPerPixel(Bitmap.Config config) {
      Bitmap.Config actualConfig = (config == null) ? Bitmap.Config.ARGB_8888 : config;

      switch (actualConfig) {
          case ALPHA_8:
              return 1;
          case RGB_565:
          case ARGB_4444:
              return 2;
          case RGBA_F16:
              return 8;
          default:
              return 4;
      }
  }

  /** A copy of the collection to loop over while it may change; entries cleared meanwhile (null) are left out. */
  public static ArrayList snapshot(Collection collection) {
    ArrayList copy = new ArrayList(collection.size());
    for (Object item : collection) {
      if (item != null) {
        copy.add(item);
      }
    }
    return copy;
  }

  /**
   * Reads two ASCII digits as a number without checking them, so "07" gives 7. Callers check the
   * bytes first with isDigitRun or isDigitPair.
   */
  public static int parseTwoDigits(byte[] a, int start) {
    return ((a[start] - 48) * 10) + (a[start + 1] - 48);
  }

  /** The zip entry's compression method. */
  public static int getMode(SelectableItem item) {
    return item.compressionMethod;
  }

  public abstract Constructor getDeclaredConstructor(Class cls);

  public abstract String[] getFieldNames(Class cls);

  public abstract boolean isNullableType(Class cls);

  public abstract Method findAccessorMethod(Class cls, Field field);

  /**
   * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause.
   * Callers write "throw rethrowUnchecked(t)" so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
