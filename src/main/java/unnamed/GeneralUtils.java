/*
 * Static helpers for several unrelated jobs, plus abstract byte-source methods for subclasses to
 * implement. Monkey's Audio headers are parsed in two layouts (version 3980 and up, and older)
 * into an ApeFileInfo. Its per-frame seek entries come from buildApeFrames, and readUint16LE and
 * readUint32LE bounds-check each field through checkApeLength. FLAC frame headers are checked
 * against a FlacStreamInfo through a BitReader2, and URL references are resolved through
 * parseUrlOffsets and removeDotSegments. Reflection types are canonicalized, compared and resolved
 * through getGenericSupertype and resolveTypeVariable. The rest covers collection-to-array
 * copying, set equality and hashing, credential DOM error mapping, receiver registration,
 * size-limited JSON reading and binding file icons to list views.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneralUtils {

  public static Boolean cachedFlag;
  /**
   * Shared zero-length result that toObjectArray returns for an empty collection.
   */
  public static final Object[] EMPTY_OBJECTS = new Object[0];
  /**
   * Shared empty bounds array; resolveTypeVariable passes it as the lower bounds of a rebuilt
   * upper-bounded wildcard.
   */
  public static final Type[] EMPTY_TYPES = new Type[0];
  /**
   * Each version marker is four bytes: three ASCII digits followed by a NUL byte, the same layout
   * toNullTerminatedBytes gives a three-character string.
   */
  public static final byte[] VERSION_0150 = {'0', '1', '5', '\0'};
  public static final byte[] VERSION_0100 = {'0', '1', '0', '\0'};
  public static final byte[] VERSION_0009 = {'0', '0', '9', '\0'};
  public static final byte[] VERSION_0005 = {'0', '0', '5', '\0'};
  public static final byte[] VERSION_0001 = {'0', '0', '1', '\0'};
  /**
   * Same contents as VERSION_0001 but a separate array, so the two are equal under Arrays.equals
   * and different under ==.
   */
  public static final byte[] VERSION_0001_ALT = {'0', '0', '1', '\0'};
  public static final byte[] VERSION_0002 = {'0', '0', '2', '\0'};
  /**
   * Each feature pairs a name with a long that varies per entry (4 for saving passwords, 9 for
   * begin-sign-in, 1 for most); the -1 and true arguments are the same in every entry.
   */
  public static final ApiFeature AUTHORIZE_FEATURE =
      new ApiFeature("auth_api_credentials_authorize", -1, 1L, true);
  public static final ApiFeature REVOKE_ACCESS_FEATURE =
      new ApiFeature("auth_api_credentials_revoke_access", -1, 1L, true);
  public static final ApiFeature CLEAR_TOKEN_FEATURE =
      new ApiFeature("auth_api_credentials_clear_token", -1, 1L, true);
  public static final ApiFeature SAVE_PASSWORD_FEATURE =
      new ApiFeature("auth_api_credentials_save_password", -1, 4L, true);
  public static final ApiFeature GET_SIGN_IN_INTENT_FEATURE =
      new ApiFeature("auth_api_credentials_get_sign_in_intent", -1, 6L, true);
  /**
   * Holds 24 features; the five named constants above appear here as the same instances, and the
   * rest exist only in this array.
   */
  public static final ApiFeature[] ALL_FEATURES = new ApiFeature[]{new ApiFeature(
      "auth_api_credentials_begin_sign_in", -1, 9L, true), new ApiFeature(
      "auth_api_credentials_sign_out", -1, 2L, true), AUTHORIZE_FEATURE, REVOKE_ACCESS_FEATURE,
      CLEAR_TOKEN_FEATURE, SAVE_PASSWORD_FEATURE, GET_SIGN_IN_INTENT_FEATURE,
      new ApiFeature("auth_api_credentials_save_account_linking_token", -1, 3L, true),
      new ApiFeature("auth_api_credentials_get_phone_number_hint_intent", -1, 3L, true),
      new ApiFeature("auth_api_credentials_verify_with_google", -1, 1L, true),
      new ApiFeature("auth_api_credentials_credential_provider", -1, 1L, true),
      new ApiFeature("auth_api_credentials_save_webauthn_credential_specifics", -1, 1L, true),
      new ApiFeature("auth_api_credentials_delete_webauthn_credential_specifics", -1, 1L, true),
      new ApiFeature("auth_api_credentials_list_webauthn_credential_specifics", -1, 1L, true),
      new ApiFeature("auth_api_credentials_get_google_passkey_for_export", -1, 2L, true),
      new ApiFeature("auth_api_credentials_get_authentication_intent", -1, 1L, true),
      new ApiFeature("auth_api_credentials_get_registration_intent", -1, 1L, true),
      new ApiFeature("auth_api_credentials_check_key_availability", -1, 1L, true),
      new ApiFeature("auth_api_credentials_has_discoverable_key", -1, 1L, true),
      new ApiFeature("auth_api_credentials_validate_calling_browser", -1, 1L, true),
      new ApiFeature("auth_api_credentials_validate_rp_id_and_calling_package", -1, 1L, true),
      new ApiFeature("auth_api_credentials_get_credential_list_for_browser", -1, 1L, true),
      new ApiFeature("auth_api_credentials_share_passwords_with_ai_agent", -1, 1L, true),
      new ApiFeature("auth_api_credentials_update_webauthn_credential_specifics", -1, 1L, true),};

  /**
   * The array is one byte longer than the string, and Java zero-fills new arrays, so the last byte
   * stays 0 as the terminator. The copy takes exactly str.length() bytes from the form encoded
   * with TextCharsets.DEFAULT.
   */
  public static byte[] toNullTerminatedBytes(String str) {
    byte[] bytes = new byte[str.length() + 1];
    System.arraycopy(str.getBytes(TextCharsets.DEFAULT), 0, bytes, 0, str.length());
    return bytes;
  }

  /**
   * Returns null when the signature or version is rejected, while a header too short for a field
   * it needs throws IllegalArgumentException from checkApeLength. Both layouts end in
   * buildApeFrames, which receives the seek-table and first-frame offsets computed here.
   */
  public static ApeFileInfo parseApeFile(long fileSize, byte[] data) {
    // At least six bytes are required so the four-byte signature and the two-byte version at
    // offset 4 can be read.
    if (data.length < 6 || data[0] != 'M' || data[1] != 'A' || data[2] != 'C' || data[3] != ' ') {
      Logger3.log("Not a Monkey's Audio file");
      return null;
    }
    // Example: bytes 0x96 0x0F at offsets 4 and 5 read as 0x0F96, which is 3990, the highest
    // version accepted.
    int version = readUint16LE(data, 4);
    if (version < 3800 || version > 3990) {
      Logger3.log(Formats.format("Unsupported APE version: ", version));
      return null;
    }
    if (version >= 3980) {
      // Newer files: descriptor followed by a separate header.
      checkApeLength(52L, data);
      // The descriptor fields are unsigned 32-bit little-endian values at offsets 8, 12, 16, 20
      // and 32; the length check of 52 above covers all of them.
      long descriptorBytes = readUint32LE(data, 8);
      long headerBytes = readUint32LE(data, 12);
      long seekTableBytes = readUint32LE(data, 16);
      long wavHeaderBytes = readUint32LE(data, 20);
      long terminatingDataBytes = readUint32LE(data, 32);

      // The header's fields reach 24 bytes past its start, so the data must hold descriptorBytes +
      // 24 bytes; with a 52-byte descriptor that is 76.
      checkApeLength(toCheckedInt(24L + descriptorBytes), data);
      // The header begins right after the descriptor, so descriptorBytes is also the header
      // offset. toCheckedInt maps an out-of-range value to 0 after logging.
      int headerOffset = toCheckedInt(descriptorBytes);

      int compressionLevel = readUint16LE(data, headerOffset);
      int formatFlags = readUint16LE(data, headerOffset + 2);
      long blocksPerFrame = readUint32LE(data, headerOffset + 4);
      long finalFrameBlocks = readUint32LE(data, headerOffset + 8);
      long totalFrames = readUint32LE(data, headerOffset + 12);
      int bitsPerSample = readUint16LE(data, headerOffset + 16);
      int channels = readUint16LE(data, headerOffset + 18);
      long sampleRate = readUint32LE(data, headerOffset + 20);
      // In this layout the seek table follows the descriptor and header, and the WAV header bytes
      // sit between the seek table and the first frame, so the last argument adds all three.
      long seekTableOffset = descriptorBytes + headerBytes;

      return buildApeFrames(data, fileSize, version, compressionLevel, formatFlags, bitsPerSample,
          channels, sampleRate, blocksPerFrame, finalFrameBlocks, totalFrames, terminatingDataBytes,
          seekTableOffset, seekTableBytes, seekTableOffset + seekTableBytes + wavHeaderBytes);
    }

    // Older layout: a single header at offset 0 holds every field, read at fixed offsets 6 to 28.
    checkApeLength(32L, data);
    int compressionLevel = readUint16LE(data, 6);
    int formatFlags = readUint16LE(data, 8);
    int channels = readUint16LE(data, 10);
    long sampleRate = readUint32LE(data, 12);
    long wavHeaderBytes = readUint32LE(data, 16);
    long terminatingDataBytes = readUint32LE(data, 20);
    long totalFrames = readUint32LE(data, 24);
    long finalFrameBlocks = readUint32LE(data, 28);

    long headerBytes = 32L;
    // Flag bit 4 lengthens the header to 36 bytes, which moves the optional seek-count word below
    // to offset 36.
    if ((formatFlags & 4) != 0) {
      headerBytes = 36L;
      checkApeLength(headerBytes, data);
    }

    long seekTableBytes;
    // With flag bit 16 the seek entry count is stored right after the header, at four bytes per
    // entry; example: a count of 100 at offset 32 gives 400 seek bytes and a 36-byte header.
    // Without the flag there is one entry per frame.
    if ((formatFlags & 16) != 0) {
      checkApeLength(headerBytes + 4, data);
      seekTableBytes = 4L * readUint32LE(data, toCheckedInt(headerBytes));
      headerBytes += 4L;
    } else {
      seekTableBytes = 4L * totalFrames;
    }

    // Unlike the newer layout, here the WAV header comes before the seek table.
    long seekTableOffset = headerBytes + wavHeaderBytes;
    long firstFrameOffset = seekTableOffset + seekTableBytes;
    if (version < 3810) {
      // Older files keep a one-byte-per-frame bit table after the seek table.
      firstFrameOffset += totalFrames;
    }

    // Flag bit 1 selects 8 bits, otherwise flag bit 8 selects 24, otherwise 16; bit 1 wins when
    // both are set.
    int bitsPerSample = (formatFlags & 1) != 0 ? 8 : (formatFlags & 8) != 0 ? 24 : 16;
    // Version 3950 and later uses 294912 blocks per frame. Versions 3900 to 3949, or any accepted
    // version with compression level 4000 or more, use 73728, and the rest use 9216. The version
    // >= 3800 test always holds after the range check above.
    long blocksPerFrame =
        version >= 3950
            ? 73728L * 4L
            : version >= 3900 || (version >= 3800 && compressionLevel >= 4000) ? 73728L : 9216L;

    return buildApeFrames(data, fileSize, version, compressionLevel, formatFlags, bitsPerSample,
        channels, sampleRate, blocksPerFrame, finalFrameBlocks, totalFrames, terminatingDataBytes,
        seekTableOffset, seekTableBytes, firstFrameOffset);
  }

  /**
   * Returns the parsed object, or null after logging when the body is missing or is not valid
   * JSON. Oversized responses and non-object roots throw JsonSizeException. Messages use str as
   * the name, or "Cloud" when str is empty.
   */
  public static com.google.gson.JsonObject readJsonObjectResponse(Response response, String str) {
    try {
      String name = str.isEmpty() ? "Cloud" : str;
      ContentBody responseBody = response.body;
      if (responseBody != null) {
        // A declared length above 8388608 bytes (8 MiB) is rejected before any byte is read; a
        // smaller or negative declared length goes on to the stream.
        if (responseBody.contentLength() > 8388608L) {
          throw oversizedResponse(name);
        }
        try {
          // The try-with-resources closes the reader, and with it the wrapped body stream, on
          // every exit from this block.
          try (Reader reader = new InputStreamReader(
              new LimitedInputStream2(responseBody.byteStream()), StandardCharsets.UTF_8)) {
            com.google.gson.JsonElement rootElement = com.google.gson.JsonParser.parseReader(reader);
            // A JSON array, primitive or null root is rejected with code 11, while code 8 marks
            // the size limit.
            if (!(rootElement instanceof com.google.gson.JsonObject)) {
              String message = name.concat(" response is not a JSON object");
              throw new JsonSizeException(11, 0L, message, null);
            }
            return rootElement.getAsJsonObject();
          }
        } catch (JsonSizeException e) {
          throw e;
        } catch (RuntimeException e2) {
          // Any ResponseException in the cause chain, at any depth and not only at the top, is
          // turned into the oversized-response error instead of being logged as invalid JSON.
          for (Throwable cause = e2; cause != null; cause = cause.getCause()) {
            if (cause instanceof ResponseException) {
              throw oversizedResponse(name);
            }
          }
          ErrorLogger.logError(11, StringUtils.join("Invalid ", name, " JSON response"), e2);
          return null;
        }
      }
      // Reached only when response.body is null.
      ErrorLogger.logError(11, name.concat(" response has no body"), null);
      return null;
    } catch (Throwable th) {
      // Checked I/O failures are passed on without being declared.
      throw sneakyThrow(th);
    }
  }

  /**
   * Maps a FLAC block-size code to a sample count. Codes 2 to 5 shift 576 left, so 2 gives 576 and
   * 5 gives 4608, and codes 8 to 15 shift 256 left, so 8 gives 256 and 15 gives 32768. Codes 6 and
   * 7 read an 8-bit or 16-bit value holding the size minus one, which advances the reader. Code 0
   * and any other code give -1, which matchFlacFrameHeader rejects.
   */
  public static int blockSizeForCode(int i, BitReader2 reader) {
    switch (i) {
      case 1:
        return 192;
      case 2:
      case 3:
      case 4:
      case 5:
        return 576 << (i - 2);
      case 6:
        return reader.readUnsignedByte() + 1;
      case 7:
        return reader.readUnsignedShort() + 1;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        return 256 << (i - 8);
      default:
        return -1;
    }
  }

  /**
   * Maps the three-bit sample-size code to a bit count. Codes 0 and 3 have no entry and give -1,
   * but matchFlacFrameHeader skips this lookup for code 0.
   */
  private static int bitsForSampleSizeCode(int code) {
    switch (code) {
      case 1:
        return 8;
      case 2:
        return 12;
      case 4:
        return 16;
      case 5:
        return 20;
      case 6:
        return 24;
      case 7:
        return 32;
      default:
        return -1;
    }
  }

  /**
   * Checks that offset + 2 bytes exist, then combines the low and high bytes; the result is always
   * 0 to 65535. The check adds in long, so a large offset cannot overflow the sum.
   */
  public static int readUint16LE(byte[] data, int offset) {
    checkApeLength(offset + 2L, data);
    return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
  }

  /**
   * Each byte is masked with 0xFFL, so the result is unsigned, 0 to 4294967295, and never
   * sign-extended; example: FF FF FF FF gives 4294967295, not -1.
   */
  public static long readUint32LE(byte[] data, int offset) {
    checkApeLength(offset + 4L, data);
    return (data[offset] & 0xFFL)
        | ((data[offset + 1] & 0xFFL) << 8)
        | ((data[offset + 2] & 0xFFL) << 16)
        | ((data[offset + 3] & 0xFFL) << 24);
  }

  /**
   * Returns what registerReceiver returns, or null when an argument is null or the needed
   * permission is not held.
   */
  public static Intent registerReceiverCompat(
      Context context,
      BroadcastReceiver broadcastReceiver,
      IntentFilter intentFilter) {
    if (context == null || broadcastReceiver == null || intentFilter == null) {
      return null;
    }
    // On API 33 and later the five-argument overload is used with flag value 4 and no broadcast
    // permission.
    if (Build.VERSION.SDK_INT >= 33) {
      return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 4);
    }
    // Below API 33 the receiver is guarded by a permission named after the application's package,
    // and only senders holding it can deliver. A checkPermission result other than 0 counts as not
    // granted.
    String permission =
        context.getApplicationContext().getPackageName()
            + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    if (Check.checkPermission(context, permission) != 0) {
      if (Build.VERSION.SDK_INT < 29) {
        Debugger.logMessage(StringUtils.join("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
        return null;
      }
      // On API 29 to 32 a second name, built from getOpPackageName, is tried before giving up.
      permission = context.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
      if (Check.checkPermission(context, permission) != 0) {
        Debugger.logMessage(StringUtils.join("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
        return null;
      }
    }
    // The chosen name is passed as the broadcastPermission argument; the scheduler is null, so
    // onReceive runs on the main thread.
    return context.registerReceiver(broadcastReceiver, intentFilter, permission, null);
  }

  /**
   * Removes "." and ".." path segments in place between start and end, then returns the whole
   * builder as a string; text outside the range is untouched. Example: "/a/b/../c" with range 0 to
   * 9 becomes "/a/c". A ".." with nothing before it is simply dropped, because deletion never
   * starts before start.
   */
  public static String removeDotSegments(
      StringBuilder builder,
      int start,
      int end) {
    if (start >= end) {
      return builder.toString();
    }
    // A leading slash belongs to no segment, so it is skipped and kept.
    if (builder.charAt(start) == '/') {
      start++;
    }
    int segmentStart = start;
    int index = start;
    // index == end is visited once, so the final segment, which has no trailing slash, is also
    // examined.
    while (index <= end) {
      int nextSegmentStart;
      if (index == end) {
        nextSegmentStart = index;
      } else if (builder.charAt(index) == '/') {
        nextSegmentStart = index + 1;
      } else {
        index++;
        continue;
      }
      if (index == segmentStart + 1 && builder.charAt(segmentStart) == '.') {
        // "." segment: drop it.
        builder.delete(segmentStart, nextSegmentStart);
        // end shrinks by the deleted length so it keeps marking the end of the path range.
        end -= nextSegmentStart - segmentStart;
      } else {
        if (index == segmentStart + 2
            && builder.charAt(segmentStart) == '.'
            && builder.charAt(segmentStart + 1) == '.') {
          // ".." segment: drop it together with the segment before it.
          index = builder.lastIndexOf("/", segmentStart - 2) + 1;
          // Clamped to start so a ".." in the first segment cannot remove the leading slash or
          // anything before the range.
          int deleteStart = index > start ? index : start;
          builder.delete(deleteStart, nextSegmentStart);
          end -= nextSegmentStart - deleteStart;
        } else {
          index++;
        }
        // After a deletion, index already points where the next segment now begins; otherwise it
        // has moved one past the slash.
        segmentStart = index;
      }
      index = segmentStart;
    }
    return builder.toString();
  }

  /**
   * Computes the same first-frame offset as parseApeFile without building frame entries, but
   * returns 0 instead of null when the file is rejected.
   */
  public static int getApeDataOffset(byte[] data) {
    if (data.length < 6 || data[0] != 'M' || data[1] != 'A' || data[2] != 'C' || data[3] != ' ') {
      Logger3.log("Not a Monkey's Audio file");
      return 0;
    }
    int version = readUint16LE(data, 4);
    if (version < 3800 || version > 3990) {
      Logger3.log(Formats.format("Unsupported APE version: ", version));
      return 0;
    }
    if (version >= 3980) {
      // Only the descriptor fields below offset 24 are read here, so 24 bytes are enough.
      checkApeLength(24L, data);
      long descriptorBytes = readUint32LE(data, 8);
      long headerBytes = readUint32LE(data, 12);
      long seekTableBytes = readUint32LE(data, 16);
      long wavHeaderBytes = readUint32LE(data, 20);
      // Example: a 52-byte descriptor, a 24-byte header, a 400-byte seek table and no WAV header
      // give 476.
      return toCheckedInt(descriptorBytes + headerBytes + seekTableBytes + wavHeaderBytes);
    }

    checkApeLength(32L, data);
    int formatFlags = readUint16LE(data, toCheckedInt(8L));
    long wavHeaderBytes = readUint32LE(data, toCheckedInt(16L));
    long totalFrames = readUint32LE(data, toCheckedInt(24L));
    long headerBytes = 32L;
    if ((formatFlags & 4) != 0) {
      headerBytes = 36L;
    }

    long seekTableBytes;
    if ((formatFlags & 16) != 0) {
      checkApeLength(headerBytes + 4, data);
      seekTableBytes = 4L * readUint32LE(data, toCheckedInt(headerBytes));
      headerBytes += 4L;
    } else {
      seekTableBytes = 4L * totalFrames;
    }

    // Example: a 32-byte header, 44 WAV header bytes and 10 frames with no flags give 32 + 44 + 40
    // = 116, then 126 for a version below 3810.
    long dataOffset = headerBytes + wavHeaderBytes + seekTableBytes;
    if (version < 3810) {
      dataOffset += totalFrames;
    }
    return toCheckedInt(dataOffset);
  }

  /**
   * Resolves a reference against a base in the manner of RFC 3986. The reference is tested for its
   * own scheme, then for being empty or fragment-only, query-only, network-path and absolute path,
   * and otherwise it is merged with the base's directory. Null inputs count as empty, and only the
   * path range passed to removeDotSegments is normalized.
   */
  public static String resolveUrl(String baseUrl, String relativeUrl) {
    StringBuilder result = new StringBuilder();
    String base = baseUrl != null ? baseUrl : "";
    String relative = relativeUrl != null ? relativeUrl : "";
    // Index 0 is the scheme colon or -1, index 1 the end of scheme plus authority, index 2 the
    // query start and index 3 the fragment start; see parseUrlOffsets.
    int[] relativeOffsets = parseUrlOffsets(relative);
    // A reference with its own scheme is used as it is, with only its path normalized.
    if (relativeOffsets[0] != -1) {
      result.append(relative);
      removeDotSegments(result, relativeOffsets[1], relativeOffsets[2]);
      return result.toString();
    }

    int[] baseOffsets = parseUrlOffsets(base);
    if (relativeOffsets[3] == 0) {
      return result.append(base, 0, baseOffsets[3]).append(relative).toString();
    }
    // Query index 0 means the reference starts with '?', so the base path is kept and its query
    // and fragment replaced.
    if (relativeOffsets[2] == 0) {
      return result.append(base, 0, baseOffsets[2]).append(relative).toString();
    }
    // A nonzero authority end without a scheme means the reference starts with "//", so only the
    // base's scheme and colon are kept.
    if (relativeOffsets[1] != 0) {
      int schemeEnd = baseOffsets[0] + 1;
      result.append(base, 0, schemeEnd).append(relative);
      return removeDotSegments(
          result, schemeEnd + relativeOffsets[1], schemeEnd + relativeOffsets[2]);
    }
    // An absolute path replaces the base path after the base's authority.
    if (relative.charAt(relativeOffsets[1]) == '/') {
      result.append(base, 0, baseOffsets[1]).append(relative);
      return removeDotSegments(result, baseOffsets[1], baseOffsets[1] + relativeOffsets[2]);
    }
    if (baseOffsets[0] + 2 < baseOffsets[1] && baseOffsets[1] == baseOffsets[2]) {
      result.append(base, 0, baseOffsets[1]).append('/').append(relative);
      return removeDotSegments(
          result, baseOffsets[1], baseOffsets[1] + relativeOffsets[2] + 1);
    }

    int slashIndex = base.lastIndexOf(47, baseOffsets[2] - 1);
    // With no slash, the reference goes right after the base's scheme and authority.
    int pathPrefixLength = slashIndex == -1 ? baseOffsets[1] : slashIndex + 1;
    result.append(base, 0, pathPrefixLength).append(relative);
    return removeDotSegments(
        result, baseOffsets[1], pathPrefixLength + relativeOffsets[2]);
  }

  /**
   * Substitutes the type variables in type with the arguments they get when rawType is seen as
   * copyOwnerType, recursing into array components, owner types, type arguments and wildcard
   * bounds. cache maps each visited variable to its result. A new type object is built only when
   * some part actually changed, so input with nothing to resolve comes back as the same object.
   */
  public static Type resolveTypeVariable(
      Type copyOwnerType, Class rawType, Type type, HashMap cache) {
    Type result = type;
    TypeVariable firstTypeVariable = null;
    TypeVariable typeVariable;
    resolving:
    do {
      // Non-variable types are rebuilt from their resolved parts and then leave the loop; only a
      // variable goes on to the lookup below.
      if (!(result instanceof TypeVariable)) {
        // An array class has a Class component; it becomes a generic array type only when
        // resolving the component returns something unequal to it.
        if (result instanceof Class && ((Class<?>) result).isArray()) {
          Class<?> arrayClass = (Class<?>) result;
          Class<?> componentClass = arrayClass.getComponentType();
          Type resolvedComponent =
              resolveTypeVariable(copyOwnerType, rawType, componentClass, cache);
          result =
              Objects.equals(componentClass, resolvedComponent)
                  ? arrayClass
                  : new GenericArrayTypeImpl(resolvedComponent);
          break;
        }
        if (result instanceof GenericArrayType) {
          GenericArrayType arrayType = (GenericArrayType) result;
          Type componentType = arrayType.getGenericComponentType();
          Type resolvedComponent =
              resolveTypeVariable(copyOwnerType, rawType, componentType, cache);
          if (!Objects.equals(componentType, resolvedComponent)) {
            result = new GenericArrayTypeImpl(resolvedComponent);
          }
        } else if (result instanceof ParameterizedType) {
          ParameterizedType parameterizedType = (ParameterizedType) result;
          Type ownerType = parameterizedType.getOwnerType();
          Type resolvedOwner =
              resolveTypeVariable(copyOwnerType, rawType, ownerType, cache);
          // Compared with equals, so a resolved owner that is equal but not identical does not
          // force a rebuild.
          boolean ownerTypeEqual = Objects.equals(resolvedOwner, ownerType);
          boolean typeArgumentsChanged = false;
          Type[] arguments = parameterizedType.getActualTypeArguments();
          for (int index = 0, length = arguments.length; index < length; index++) {
            Type resolvedArgument = resolveTypeVariable(copyOwnerType, rawType, arguments[index], cache);
            if (!Objects.equals(resolvedArgument, arguments[index])) {
              if (!typeArgumentsChanged) {
                // The argument array is cloned at the first change only, so the array it came from
                // is never written and no copy is made when nothing changes.
                arguments = arguments.clone();
                typeArgumentsChanged = true;
              }
              arguments[index] = resolvedArgument;
            }
          }
          if (!ownerTypeEqual || typeArgumentsChanged) {
            result =
                new ParameterizedTypeImpl(
                    resolvedOwner, (Class<?>) parameterizedType.getRawType(), arguments);
          }
        } else if (result instanceof WildcardType) {
          WildcardType wildcardType = (WildcardType) result;
          Type[] lowerBounds = wildcardType.getLowerBounds();
          Type[] upperBounds = wildcardType.getUpperBounds();
          // Only single-bound wildcards are handled: "? super X" through its lower bound,
          // otherwise "? extends X" through its upper bound. A resolved bound that is itself a
          // wildcard contributes its own bounds instead of being nested.
          if (lowerBounds.length == 1) {
            Type resolvedLowerBound =
                resolveTypeVariable(copyOwnerType, rawType, lowerBounds[0], cache);
            if (resolvedLowerBound != lowerBounds[0]) {
              Type[] bounds = resolvedLowerBound instanceof WildcardType
                  ? ((WildcardType) resolvedLowerBound).getLowerBounds()
                  : new Type[] {resolvedLowerBound};
              // A lower-bounded wildcard keeps Object as its upper bound.
              result = new WildcardTypeImpl(new Type[] {Object.class}, bounds);
            }
          } else if (upperBounds.length == 1) {
            Type resolvedUpperBound =
                resolveTypeVariable(copyOwnerType, rawType, upperBounds[0], cache);
            if (resolvedUpperBound != upperBounds[0]) {
              Type[] bounds = resolvedUpperBound instanceof WildcardType
                  ? ((WildcardType) resolvedUpperBound).getUpperBounds()
                  : new Type[] {resolvedUpperBound};
              result = new WildcardTypeImpl(bounds, EMPTY_TYPES);
            }
          }
        }
        break;
      }

      typeVariable = (TypeVariable) result;
      Type cached = (Type) cache.get(typeVariable);
      if (cached != null) {
        // void.class marks a variable that is still being resolved.
        return cached == void.class ? result : cached;
      }

      // The marker is stored before resolving, so a variable whose resolution leads back to itself
      // returns unresolved instead of recursing forever.
      cache.put(typeVariable, void.class);
      if (firstTypeVariable == null) {
        firstTypeVariable = typeVariable;
      }

      // A variable declared by a method or constructor has no class to look up and stays
      // unresolved.
      GenericDeclaration declaration = typeVariable.getGenericDeclaration();
      Class declarationClass = declaration instanceof Class ? (Class) declaration : null;
      if (declarationClass != null) {
        // Finds how the declaring class appears as a supertype of rawType; a raw result, a plain
        // Class, leaves the variable unresolved.
        Type declaringType = getGenericSupertype(copyOwnerType, rawType, declarationClass);
        if (declaringType instanceof ParameterizedType) {
          TypeVariable[] typeParameters = declarationClass.getTypeParameters();
          for (int index = 0; index < typeParameters.length; index++) {
            if (typeVariable.equals(typeParameters[index])) {
              // The argument at the variable's position replaces it; continue jumps to the loop
              // test, so a result that is another variable is resolved in turn.
              result = ((ParameterizedType) declaringType).getActualTypeArguments()[index];
              continue resolving;
            }
          }
          // Reached only when the variable is not among its declaring class's own parameters;
          // Failures.fail is called and null returned.
          Failures.fail();
          return null;
        }
      }
      // No substitution is possible, so the loop test sees result == typeVariable and stops.
      result = typeVariable;
    } while (result != typeVariable);

    // Only the first variable of a chain is stored with the final result; other variables met
    // along the chain keep the in-progress marker.
    if (firstTypeVariable != null) {
      cache.put(firstTypeVariable, result);
    }
    return result;
  }

  /**
   * Combines resolveUrl with Uri.parse; null arguments resolve as empty strings.
   */
  public static Uri parseUri(String baseUrl, String relativeUrl) {
    return Uri.parse(resolveUrl(baseUrl, relativeUrl));
  }

  /**
   * Values outside 0 to Integer.MAX_VALUE are logged through Logger3.log and then mapped to 0 if
   * that call returns, so callers see 0 rather than a wrapped negative int.
   */
  public static int toCheckedInt(long value) {
    if (value < 0 || value > Integer.MAX_VALUE) {
      Logger3.log("APE value is too large");
      return 0;
    }
    return (int) value;
  }

  /**
   * Copies the collection into a new Object array by iterating rather than relying on size()
   * alone: the array is trimmed if iteration yields fewer elements and grown if it yields more. An
   * empty collection, whether by size or by iterator, returns the shared EMPTY_OBJECTS.
   */
  public static final Object[] toObjectArray(Collection<?> c) {
    int size = c.size();
    if (size != 0) {
      Iterator<?> it = c.iterator();
      if (it.hasNext()) {
        Object[] dest = new Object[size];
        int i = 0;
        while (true) {
          dest[i++] = it.next();
          if (i >= dest.length) {
            if (!it.hasNext()) {
              return dest;
            }
            // Grows by about half: ((i * 3) + 1) >>> 1 turns 10 into 15 and 1 into 2. When i * 3
            // overflows, the result is no larger than i, so capacity is capped at 2147483645, or
            // OutOfMemoryError is thrown once i has reached that.
            int newCapacity = ((i * 3) + 1) >>> 1;
            if (newCapacity <= i) {
              if (i >= 2147483645) {
                throw new OutOfMemoryError();
              }
              newCapacity = 2147483645;
            }
            dest = Arrays.copyOf(dest, newCapacity);
          } else if (!it.hasNext()) {
            // Iteration ended before size() elements were read, so the array is trimmed to the
            // count actually read.
            return Arrays.copyOf(dest, i);
          }
        }
      }
    }
    return EMPTY_OBJECTS;
  }

  /**
   * Follows the Collection.toArray(T[]) contract: when a is large enough the elements go into a
   * and the slot after the last one is set to null; otherwise a new array of a's component type is
   * made. Like toObjectArray it copes with an element count that differs from size().
   */
  public static final Object[] toTypedArray(Collection<?> c, Object[] a) {
    int size = c.size();
    if (size == 0) {
      // An empty collection still nulls a[0] when a has room, marking the end of zero elements.
      if (a.length > 0) {
        a[0] = null;
      }
      return a;
    }
    Iterator<?> it = c.iterator();
    if (!it.hasNext()) {
      if (a.length > 0) {
        a[0] = null;
      }
      return a;
    }
    // Array.newInstance keeps the runtime component type, so a String[] argument yields a String[]
    // result.
    Object[] dest = (size > a.length)
        ? (Object[]) Array.newInstance(a.getClass().getComponentType(), size)
        : a;
    int i = 0;
    while (true) {
      dest[i++] = it.next();
      if (i >= dest.length) {
        if (!it.hasNext()) {
          return dest;
        }
        int newCapacity = ((i * 3) + 1) >>> 1;
        if (newCapacity <= i) {
          if (i >= 2147483645) {
            throw new OutOfMemoryError();
          }
          newCapacity = 2147483645;
        }
        dest = Arrays.copyOf(dest, newCapacity);
      } else if (!it.hasNext()) {
        // The caller's array was filled: the null after the last element marks where the data
        // ends, and i < a.length holds here, so a[i] is in range.
        if (dest == a) {
          a[i] = null;
          return a;
        }
        // A newly made array that ended up longer than needed is trimmed to i elements.
        return Arrays.copyOf(dest, i);
      }
    }
  }

  /**
   * Builds, but does not throw, the size-limit error with code 8; callers throw the result.
   */
  public static JsonSizeException oversizedResponse(String str) {
    String message = str.concat(" JSON response exceeds 8388608 bytes");
    return new JsonSizeException(8, 0L, message, null);
  }

  /**
   * Classes use getName, so arrays read in JVM form such as "[Ljava.lang.String;"; other types use
   * their own toString.
   */
  public static String typeToName(Type type) {
    if (type instanceof Class) {
      return ((Class<?>) type).getName();
    } else {
      return type.toString();
    }
  }

  /**
   * Writes the low byte first; example: 0x0F96 is stored as 0x96 then 0x0F, the reverse of
   * readUint16LE. Bits above the low 16 are dropped.
   */
  public static void writeUint16LE(byte[] data, int offset, int value) {
    data[offset] = (byte) (value & 0xFF);
    data[offset + 1] = (byte) ((value >> 8) & 0xFF);
  }

  /**
   * Integer division rounded toward positive infinity, since mode is fixed at CEILING. Examples: 7
   * / 2 gives div 3, remainder 1 and sign +1, so 4; -7 / 2 gives div -3, remainder -1 and sign -1,
   * so -3 stays. A zero divisor throws ArithmeticException.
   */
  public static int divideRoundingUp(int a, int b) {
    RoundingMode mode = RoundingMode.CEILING;
    if (b == 0) {
      throw new ArithmeticException("/ by zero");
    }
    int div = a / b;
    int rem = a - (b * div);
    if (rem == 0) {
      return div;
    }
    // signFlag is +1 when a and b have the same sign and -1 when they differ, taken from the sign
    // bit of a ^ b; it is also the step added when the truncated result is moved.
    int signFlag = 1 | ((a ^ b) >> 31);
    boolean increment = false;
    switch (mode) {
      case UNNECESSARY:
        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
      case DOWN:
        increment = false;
        break;
      case FLOOR:
        increment = signFlag < 0;
        break;
      case UP:
        increment = true;
        break;
      case CEILING:
        increment = signFlag > 0;
        break;
      case HALF_DOWN:
      case HALF_UP:
      case HALF_EVEN:
        int absRem = Math.abs(rem);
        int cmpRemToHalfDivisor = absRem - (Math.abs(b) - absRem);
        if (cmpRemToHalfDivisor != 0) {
          increment = cmpRemToHalfDivisor > 0;
        } else {
          increment = false;
        }
        break;
      default:
        throw new AssertionError();
    }
    if (increment) {
      return div + signFlag;
    } else {
      return div;
    }
  }

  /**
   * Turns header values into ApeFileInfo. Returns null when there are no frames or the seek table
   * has fewer entries than frames. If the seek table does not fit inside data, the info is still
   * returned, with an empty frame list.
   */
  public static ApeFileInfo buildApeFrames(
      byte[] data,
      long fileSize,
      int version,
      int compressionLevel,
      int formatFlags,
      int bitsPerSample,
      int channels,
      long sampleRate,
      long blocksPerFrame,
      long finalFrameBlocks,
      long totalFrames,
      long terminatingDataBytes,
      long seekTableOffset,
      long seekTableBytes,
      long firstFrameOffset) {
    if (totalFrames <= 0) {
      Logger3.log("APE file has no frames");
      return null;
    }
    // seekTableBytes / 4 is the entry count; example: 400 bytes hold 100 entries, enough for up to
    // 100 frames.
    if (seekTableBytes / 4 < totalFrames) {
      Logger3.log("APE seek table is shorter than frame count");
      return null;
    }

    // All frames but the last are full; example: 10 frames of 73728 blocks with 1000 in the last
    // at 44100 Hz give (9 × 73728 + 1000) × 1000000 / 44100 = 15069206 µs. A sample rate of 0 or
    // less gives 0.
    long durationUs = sampleRate <= 0
        ? 0L
        : ((totalFrames - 1) * blocksPerFrame + finalFrameBlocks) * 1_000_000L / sampleRate;
    int frameCount = toCheckedInt(totalFrames);
    List<ApeSeekEntry> frames;
    // The whole seek table must lie inside data before positions are read from it.
    if (totalFrames * 4 + seekTableOffset > data.length) {
      frames = Collections.emptyList();
    } else {
      long[] positions = new long[frameCount];
      // Entry 0 of the seek table is not read; the first frame's offset comes from the header
      // computation instead.
      positions[0] = firstFrameOffset;
      for (int i = 1; i < frameCount; i++) {
        positions[i] = readUint32LE(data, toCheckedInt(i * 4L + seekTableOffset));
      }
      // Older files store a per-frame bit offset right before the first frame.
      long bitTableOffset = firstFrameOffset - totalFrames;
      // The bit table is used only when it lies after the seek table and ends within data; in the
      // older layout parseApeFile places it exactly at seekTableOffset + seekTableBytes.
      boolean hasBitTable = version < 3810
          && bitTableOffset >= seekTableOffset + seekTableBytes
          && bitTableOffset + totalFrames <= data.length;
      int[] bitOffsets = new int[frameCount];
      if (hasBitTable) {
        for (int i = 0; i < frameCount; i++) {
          bitOffsets[i] = data[toCheckedInt(i + bitTableOffset)] & 0xFF;
        }
      }
      ArrayList<ApeSeekEntry> entries = new ArrayList<>(frameCount);
      frames = entries;
      for (int i = 0; i < frameCount; i++) {
        int lastIndex = frameCount - 1;
        long frameBytes;
        if (i < lastIndex) {
          // A frame's size is the gap to the next frame's offset, clamped at 0 when entries do not
          // increase.
          frameBytes = Math.max(0L, positions[i + 1] - positions[i]);
        } else if (fileSize > 0L) {
          // The last frame runs to the end of the file minus the trailing terminating data,
          // rounded down to whole four-byte words; example: 1003 bytes become 1000. A file size of
          // 0 or less gives 0.
          long remaining = Math.max(0L, fileSize - positions[i] - terminatingDataBytes);
          frameBytes = remaining - (remaining & 3L);
        } else {
          frameBytes = 0L;
        }
        // A nonzero bit offset for the next frame means this frame's last bits spill into one more
        // four-byte word.
        if (hasBitTable && i < lastIndex && bitOffsets[i + 1] != 0) {
          frameBytes += 4L;
        }
        // Offsets are aligned to four-byte words counted from the first frame, so a frame
        // misaligned relative to it starts earlier; example: a first frame at 476 and this one at
        // 1002 give (1002 - 476) & 3 = 2 bytes to skip and a start of 1000.
        long skipBytes = i == 0 ? 0L : (positions[i] - positions[0]) & 3L;
        // With a bit table the skip is counted in bits, plus the frame's stored bit offset;
        // example: 2 bytes and offset 5 give 21. Without one the byte count is stored as is.
        long skipBits = hasBitTable ? (skipBytes << 3) + bitOffsets[i] : skipBytes;
        // The read length covers the skipped bytes and is rounded up to a multiple of four;
        // example: 500 + 2 gives 504.
        long alignedBytes = (frameBytes + skipBytes + 3L) & ~3L;
        entries.add(new ApeSeekEntry(positions[i] - skipBytes, alignedBytes, skipBits));
      }
    }

    return new ApeFileInfo(
        version,
        compressionLevel,
        formatFlags,
        bitsPerSample,
        channels,
        sampleRate,
        blocksPerFrame,
        finalFrameBlocks,
        durationUs,
        frames);
  }

  /**
   * Gives every view that getAllViews yields for view a PoolingListenerHolder under the
   * pooling-container tag, creating one where missing. When a holder already has listeners,
   * Logger6.failCast is called and the walk stops.
   */
  public static void initPoolingContainer(View view) {
    Iterator sequence = androidx.core.view.ViewKt.getAllViews(view).iterator();
    while (sequence.hasNext()) {
      View child = (View) sequence.next();
      PoolingListenerHolder holder =
          (PoolingListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
      if (holder == null) {
        holder = new PoolingListenerHolder();
        child.setTag(R.id.pooling_container_listener_holder_tag, holder);
      }
      ArrayList listeners = holder.listeners;
      int lastIndex = listeners.size() - 1;
      if (-1 < lastIndex) {
        Logger6.failCast();
        break;
      }
    }
  }

  /**
   * Rebuilds a type with this code's own implementation classes, so equal types built in different
   * ways compare by value. An array class becomes a generic array type; example: String[].class
   * becomes a generic array of String.class. Type variables and other types are returned
   * unchanged.
   */
  public static Type canonicalize(Type type) {
    if (type instanceof Class) {
      Class<?> c = (Class<?>) type;
      if (c.isArray()) {
        return new GenericArrayTypeImpl(canonicalize(c.getComponentType()));
      }
      return c;
    }
    if (type instanceof ParameterizedType) {
      ParameterizedType parameterizedType = (ParameterizedType) type;
      return new ParameterizedTypeImpl(parameterizedType.getOwnerType(),
          (Class<?>) parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
    }
    if (type instanceof GenericArrayType) {
      GenericArrayType arrayType = (GenericArrayType) type;
      return new GenericArrayTypeImpl(arrayType.getGenericComponentType());
    }
    if (type instanceof WildcardType) {
      WildcardType wildcardType = (WildcardType) type;
      return new WildcardTypeImpl(wildcardType.getUpperBounds(), wildcardType.getLowerBounds());
    }
    return type;
  }

  /**
   * Parses one FLAC frame header from the reader and accepts it only if every field agrees with
   * streamInfo and the header CRC matches; on success out.position holds the frame's first sample
   * number. It returns false at the first mismatch, leaving the reader partway through the header.
   */
  public static boolean matchFlacFrameHeader(
      BitReader2 reader, FlacStreamInfo streamInfo,
      int expectedSyncCode,
      FlacFrameOutput out) {
    int headerStart = reader.position;
    long header = reader.readLong();
    // The bits above the low 16 must equal expectedSyncCode, and the lowest of those bits is then
    // the blocking-strategy bit.
    long syncCode = header >>> 16;
    if (syncCode != expectedSyncCode) {
      return false;
    }

    boolean variableBlockSize = (syncCode & 1L) == 1L;
    // Below the sync code: a 4-bit block-size code, a 4-bit sample-rate code, a 4-bit channel
    // assignment, a 3-bit sample-size code and one reserved bit.
    int codedBlockSize = (int) (header >> 12 & 0xFL);
    int codedSampleRate = (int) (header >> 8 & 0xFL);
    int codedChannels = (int) (header >> 4 & 0xFL);
    int codedBitsPerSample = (int) (header >> 1 & 7L);
    boolean reservedBit = (header & 1L) == 1L;

    // Codes 0 to 7 store the channel count minus one; codes 8 to 10 are valid only for a
    // two-channel stream; 11 to 15 never match.
    boolean channelsMatch = codedChannels <= 7
        ? codedChannels == streamInfo.channels - 1
        : codedChannels <= 10 && streamInfo.channels == 2;
    // Sample size code 0 defers to the stream info. Any other code must map to
    // streamInfo.bitsPerSample. A set reserved bit fails the match.
    if (!channelsMatch
        || (codedBitsPerSample != 0
            && bitsForSampleSizeCode(codedBitsPerSample) != streamInfo.bitsPerSample)
        || reservedBit) {
      return false;
    }

    long frameIndex;
    try {
      // The frame or sample number uses a UTF-8 style variable-length coding; a malformed coding
      // fails the match instead of propagating.
      frameIndex = reader.readUtf8Number();
    } catch (NumberFormatException ignored) {
      return false;
    }
    if (!variableBlockSize) {
      // With a fixed block size the number counts frames, so it is scaled to samples; example:
      // frame 10 with maxBlockSize 4096 gives 40960.
      frameIndex *= (long) streamInfo.maxBlockSize;
    }
    if (streamInfo.totalSamples != 0 && frameIndex > streamInfo.totalSamples) {
      return false;
    }
    out.position = frameIndex;

    int blockSize = blockSizeForCode(codedBlockSize, reader);

    long totalSamples = streamInfo.totalSamples;
    // Only the last frame may be shorter than the minimum block size.
    boolean isLastFrame =
        totalSamples == 0 || frameIndex + (long) blockSize >= totalSamples;
    // A total of 0 means unknown, so any frame may be short. Example: 10000 total samples,
    // position 8192 and block 1808 reach the end, so a block below minBlockSize is allowed.
    if (blockSize == -1
        || (!isLastFrame && blockSize < streamInfo.minBlockSize)
        || blockSize > streamInfo.maxBlockSize) {
      return false;
    }

    int sampleRate = streamInfo.sampleRate;
    // Code 0 takes the rate from the stream info. Codes 1 to 11 must equal its stored code, 12
    // reads kHz in 8 bits, 13 reads Hz in 16 bits and 14 reads tens of Hz in 16 bits; 15 fails.
    if (codedSampleRate != 0) {
      if (codedSampleRate <= 11) {
        if (codedSampleRate != streamInfo.sampleRateCode) {
          return false;
        }
      } else if (codedSampleRate == 12) {
        if (reader.readUnsignedByte() * 1000 != sampleRate) {
          return false;
        }
      } else if (codedSampleRate > 14) {
        return false;
      } else {
        int rate = reader.readUnsignedShort();
        // Example: code 14 with 4410 read gives 44100, which matches a 44100 Hz stream.
        if ((codedSampleRate == 14 ? rate * 10 : rate) != sampleRate) {
          return false;
        }
      }
    }

    // crcEnd is the index of the CRC byte just read, so the loop covers every header byte before
    // it, including any extra block-size and sample-rate bytes.
    int headerCrc = reader.readUnsignedByte();
    int crcEnd = reader.position - 1;
    int actualCrc = 0;
    for (int i = headerStart; i < crcEnd; i++) {
      // Table-driven 8-bit CRC: each byte is XORed into the running value, and the result indexes
      // CRC.crcTable.
      actualCrc = CRC.crcTable[actualCrc ^ reader.data[i] & 0xFF];
    }
    if (headerCrc != actualCrc) {
      return false;
    }

    // If bytes follow the header, the first subframe header is read: its top padding bit must be 0
    // and its six-bit type must not fall in 2 to 7 or 13 to 31.
    if (reader.bytesLeft() != 0) {
      int subframeHeader = reader.readByte();
      if ((subframeHeader & 0x80) != 0) {
        return false;
      }
      int subframeType = (subframeHeader & 0x7E) >> 1;
      if ((subframeType >= 2 && subframeType <= 7)
          || (subframeType >= 13 && subframeType <= 31)) {
        Logger5.warn(
            "FlacFrameReader", "Ignoring frame where first subframe has a reserved type: " + subframeType);
        return false;
      }
    }
    return true;
  }

  /**
   * Checks only the first size slots; at the first null it reports that index through
   * Logger6.failNull and stops.
   */
  public static void requireNonNullElements(int size, Object[] elementData) {
    for (int i = 0; i < size; i++) {
      if (elementData[i] == null) {
        Logger6.failNull(Formats.format("at index ", i));
        break;
      }
    }
  }

  /**
   * Logs through Logger3.log for primitive classes such as int.class; boxed classes and non-Class
   * types pass.
   */
  public static void requireNonPrimitive(Type type) {
    if (type instanceof Class && ((Class<?>) type).isPrimitive()) {
      Logger3.log("Primitive type is not allowed");
    }
  }

  /**
   * Maps a full DOM exception type string to its credential exception. Only exact matches count.
   * Any other string gives a CredentialException carrying that type and the message.
   * domExceptionType must not be null.
   */
  public static CredentialException domExceptionFromName(String domExceptionType, String errorMessage) {
    try {
      // The factory's default is UnknownCredentialError; each recognized type string passes its
      // own error kind to Check.createException together with this factory.
      ExceptionFactory domExceptionFactory = new ExceptionFactory(new UnknownCredentialError(), null);
      Exception exception;
      if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR")) {
        // Several type strings share one kind class with different integer arguments; for example
        // DomErrorKind1 takes 0, 1 and 2 for the abort, constraint and encoding strings.
        exception = Check.createException(new DomErrorKind1(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR")) {
        exception = Check.createException(new DomErrorKind1(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR")) {
        exception = Check.createException(new DomErrorKind2(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR")) {
        exception = Check.createException(new DomErrorKind3(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR")) {
        exception = Check.createException(new DomErrorKind1(2), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR")) {
        exception = Check.createException(new DomErrorKind4(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR")) {
        exception = Check.createException(new DomErrorKind5(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR")) {
        exception = Check.createException(new DomErrorKind4(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR")) {
        exception = Check.createException(new DomErrorKind6(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR")) {
        exception = Check.createException(new DomErrorKind7(), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR")) {
        exception = Check.createException(new DomErrorKind8(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR")) {
        exception = Check.createException(new DomErrorKind3(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR")) {
        exception = Check.createException(new DomErrorKind2(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR")) {
        exception = Check.createException(new NotSupportedOrLockedError(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR")) {
        exception = Check.createException(new DomErrorKind9(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR")) {
        exception = Check.createException(new VersionOrNotFoundError(0), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR")) {
        exception = Check.createException(new DomErrorKind5(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR")) {
        exception = Check.createException(new NotSupportedOrLockedError(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR")) {
        exception = Check.createException(new DomErrorKind3(2), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR")) {
        exception = Check.createException(new DomErrorKind8(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR")) {
        exception = Check.createException(new DomErrorKind2(2), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR")) {
        exception = Check.createException(new DomErrorKind8(2), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR")) {
        exception = Check.createException(new DomErrorKind5(2), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR")) {
        exception = Check.createException(new DomErrorKind8(3), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR")) {
        exception = Check.createException(new DomErrorKind2(3), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR")) {
        exception = Check.createException(new DomErrorKind6(1), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR")) {
        exception = Check.createException(new UnknownCredentialError(), errorMessage, domExceptionFactory);
      } else if (domExceptionType.equals(
          "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR")) {
        exception = Check.createException(new VersionOrNotFoundError(1), errorMessage, domExceptionFactory);
      } else {
        if (!domExceptionType.equals(
            "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR")) {
          // Thrown only as a jump to the catch at the end of this method.
          throw new NoSuchDomExceptionName();
        }
        exception = Check.createException(new DomErrorKind9(1), errorMessage, domExceptionFactory);
      }
      // Check.createException is declared to return Exception, so the result is cast.
      return (CredentialException) exception;
    } catch (NoSuchDomExceptionName e) {
      return new CredentialException(domExceptionType, errorMessage);
    }
  }

  /**
   * Parses one hex digit byte: '0'-'9', 'a'-'f' and 'A'-'F' give 0 to 15. Any other byte is logged
   * and yields 0 if logging returns.
   */
  public static int hexDigitValue(byte b) {
    int digit = Character.digit((char) b, 16);
    if (digit == -1) {
      Logger3.log(Formats.format("Invalid URL encoding: not a valid digit (radix 16): ", b));
      return 0;
    }
    return digit;
  }

  /**
   * Throws IllegalArgumentException after logging when required is negative or exceeds
   * data.length; readUint16LE and readUint32LE call it before each read.
   */
  public static void checkApeLength(long required, byte[] data) {
    if (required < 0 || required > (long) data.length) {
      Logger3.log("APE header is truncated");
      throw new IllegalArgumentException("APE header is truncated");
    }
  }

  /**
   * Structural equality of reflection types. A Class equals only an equal Class, so a Class and an
   * equivalent generic array type differ here. Parameterized types compare owner, raw type and
   * arguments, generic arrays recurse on their components, wildcards compare both bound arrays,
   * and type variables compare declaration and name.
   */
  public static boolean typesEqual(Type type1, Type type2) {
    Type full2 = type2;
    if (type1 == full2) {
      return true;
    }
    if (type1 instanceof Class) {
      return type1.equals(full2);
    }
    if (type1 instanceof ParameterizedType) {
      if (!(full2 instanceof ParameterizedType)) {
        return false;
      }
      ParameterizedType parameterizedType1 = (ParameterizedType) type1;
      ParameterizedType parameterizedType2 = (ParameterizedType) full2;
      return Objects.equals(parameterizedType1.getOwnerType(), parameterizedType2.getOwnerType())
          && parameterizedType1.getRawType().equals(parameterizedType2.getRawType())
          && Arrays.equals(
          parameterizedType1.getActualTypeArguments(), parameterizedType2.getActualTypeArguments());
    }

    if (type1 instanceof GenericArrayType) {
      if (!(full2 instanceof GenericArrayType)) {
        return false;
      }
      GenericArrayType arrayType1 = (GenericArrayType) type1;
      GenericArrayType arrayType2 = (GenericArrayType) full2;
      return typesEqual(
          arrayType1.getGenericComponentType(), arrayType2.getGenericComponentType());
    }

    if (type1 instanceof WildcardType) {
      if (!(full2 instanceof WildcardType)) {
        return false;
      }
      WildcardType wildcardType1 = (WildcardType) type1;
      WildcardType wildcardType2 = (WildcardType) full2;
      return Arrays.equals(wildcardType1.getUpperBounds(), wildcardType2.getUpperBounds())
          && Arrays.equals(wildcardType1.getLowerBounds(), wildcardType2.getLowerBounds());
    }

    if (type1 instanceof TypeVariable) {
      if (!(full2 instanceof TypeVariable)) {
        return false;
      }
      TypeVariable<?> typeVariable1 = (TypeVariable<?>) type1;
      TypeVariable<?> typeVariable2 = (TypeVariable<?>) full2;
      return Objects.equals(
              typeVariable1.getGenericDeclaration(), typeVariable2.getGenericDeclaration())
          && typeVariable1.getName().equals(typeVariable2.getName());
    }
    return false;
  }

  /**
   * Follows the Set.equals contract: equal when identical, or when o is a Set of the same size
   * that s fully contains. A NullPointerException or ClassCastException from containsAll means
   * unequal.
   */
  public static boolean setsEqual(Set s, Object o) {
    if (s != o) {
      if (o instanceof Set) {
        Set s2 = (Set) o;
        try {
          if (s.size() != s2.size() || !s.containsAll(s2)) {
            return false;
          }
          return true;
        } catch (NullPointerException ignored) {
          return false;
        } catch (ClassCastException ignored) {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  /**
   * Wraps set in a filtered view, choosing the sorted variant for SortedSet input. A set that is
   * already filtered is not nested: its unfiltered backing set is wrapped again with a
   * CompositePredicate of the old predicate followed by the new one.
   */
  public static FilteredSortedSet filteredSet(Set set, Predicate2 predicate) {
    if (set instanceof SortedSet) {
      SortedSet sortedSet = (SortedSet) set;
      if (sortedSet instanceof FilteredSortedSet) {
        FilteredSortedSet filteredSortedSet = (FilteredSortedSet) set;
        Predicate2 predicate1 = filteredSortedSet.predicate;
        return new SortedFilteredSet(
            (SortedSet) filteredSortedSet.unfiltered,
            new CompositePredicate(Arrays.asList(predicate1, predicate)));
      }
      return new SortedFilteredSet(sortedSet, predicate);
    } else if (set instanceof FilteredSortedSet) {
      FilteredSortedSet filteredSortedSet = (FilteredSortedSet) set;
      Predicate2 predicate2 = filteredSortedSet.predicate;
      return new FilteredSortedSet(
          (Set) filteredSortedSet.unfiltered,
          new CompositePredicate(Arrays.asList(predicate2, predicate)));
    } else {
      return new FilteredSortedSet(Objects.requireNonNull(set), predicate);
    }
  }

  /**
   * Finds how class2 appears among the generic supertypes of class1, with type as class1's
   * parameterized form. Interfaces of class1 are searched first, then its superclass chain, and
   * each hop recurses from the generic form of the supertype that leads to class2. When no path is
   * found, class2 itself is returned as a raw type.
   */
  public static Type getGenericSupertype(Type type, Class class1, Class class2) {
    if (class2 == class1) {
      return type;
    }

    if (class2.isInterface()) {
      Class[] interfaces = class1.getInterfaces();
      int length = interfaces.length;
      for (int i = 0; i < length; i++) {
        // getInterfaces and getGenericInterfaces list the same interfaces in the same order, so
        // index i picks the matching generic form.
        if (interfaces[i] == class2) {
          return class1.getGenericInterfaces()[i];
        }

        if (class2.isAssignableFrom(interfaces[i])) {
          return getGenericSupertype(class1.getGenericInterfaces()[i], interfaces[i], class2);
        }
      }
    }

    // An interface has no superclass chain to walk.
    if (!class1.isInterface()) {
      Class currentRawType = class1;
      while (currentRawType != Object.class) {
        Class rawSupertype = currentRawType.getSuperclass();
        if (rawSupertype == class2) {
          return currentRawType.getGenericSuperclass();
        }

        if (class2.isAssignableFrom(rawSupertype)) {
          return getGenericSupertype(currentRawType.getGenericSuperclass(), rawSupertype, class2);
        }

        currentRawType = rawSupertype;
      }
    }
    return class2;
  }

  /**
   * PopupMenu serves only to obtain an empty Menu, anchored to a new unattached View. If creating
   * it fails, null is returned, while an invalid menuRes still throws from inflate.
   */
  public static Menu inflateMenu(Context context, int menuRes) {
    Menu menu = null;
    try {
      PopupMenu popupMenu = new PopupMenu(context, new View(context));
      menu = popupMenu.getMenu();
    } catch (Exception ignored) {
    }
    if (menu == null) {
      return null;
    }
    new MenuInflater(context).inflate(menuRes, menu);
    return menu;
  }

  /**
   * Raw class of a type: a type variable gives Object.class, a wildcard its first upper bound's
   * raw class, and a generic array the array class of its component, found by creating a
   * zero-length array. Other types, null included, are reported through TypeErrorLogger and give
   * null.
   */
  public static Class getRawClass(Type type) {
    if (type instanceof Class) {
      return (Class) type;
    } else if (type instanceof ParameterizedType) {
      return (Class) ((ParameterizedType) type).getRawType();
    } else if (type instanceof GenericArrayType) {
      Class<?> componentType = getRawClass(((GenericArrayType) type).getGenericComponentType());
      return Array.newInstance(componentType, 0).getClass();
    } else if (!(type instanceof TypeVariable)) {
      if (type instanceof WildcardType) {
        return getRawClass(((WildcardType) type).getUpperBounds()[0]);
      } else {
        String str2 = type == null ? "null" : type.getClass().getName();
        TypeErrorLogger.report("Expected a Class, ParameterizedType, or GenericArrayType, but <", type, "> is of type ", str2);
        return null;
      }
    } else {
      return Object.class;
    }
  }

  /**
   * A wildcard context is replaced by its upper bound first. Example: with class Box<T> implements
   * Holder<T>, asking for Holder from Box<String> gets Holder<T> from getGenericSupertype, and
   * resolving T against Box<String> gives Holder<String>.
   */
  public static Type getSupertype(Type type, Class class1, Class class2) {
    if (type instanceof WildcardType) {
      type = ((WildcardType) type).getUpperBounds()[0];
    }
    if (!class2.isAssignableFrom(class1)) {
      throw new IllegalArgumentException(class1 + " is not the same as or a subtype of " + class2);
    }
    // A fresh cache is used for each call, so no resolution results carry over between calls.
    return resolveTypeVariable(type, class1, getGenericSupertype(type, class1, class2), new HashMap<>());
  }

  public static int[] parseUrlOffsets(String url) {
    if (TextUtils.isEmpty(url)) {
      return new int[]{-1, 0, 0, 0};
    } else {
      int length = url.length();
      int fragmentIndex = url.indexOf('#');
      if (fragmentIndex != -1) {
        length = fragmentIndex;
      }
      int queryIndex = length;
      int queryStart = url.indexOf('?');
      // A '?' inside the fragment is ignored, so the query bound falls back to the fragment start.
      queryIndex = queryStart != -1 && queryStart <= queryIndex ? queryStart : queryIndex;
      int pathStart = url.indexOf('/');
      int pathOffset = pathStart != -1 && pathStart <= queryIndex ? pathStart : queryIndex;
      int colonIndex = url.indexOf(':');
      // A colon after the first slash, as in "a/b:c", is not a scheme separator.
      if (colonIndex > pathOffset) {
        colonIndex = -1;
      }
      // An authority exists only when "//" follows the colon, or when the string starts with "//"
      // and there is no scheme (colonIndex -1).
      boolean hasAuthority = colonIndex + 2 < queryIndex && url.charAt(colonIndex + 1) == '/' && url.charAt(colonIndex + 2) == '/';
      int authorityOffset;
      if (hasAuthority) {
        authorityOffset = url.indexOf('/', colonIndex + 3);
        if (authorityOffset == -1 || authorityOffset > queryIndex) {
          authorityOffset = queryIndex;
        }
      } else {
        // Without an authority the path starts right after the colon, or at 0 when there is no
        // scheme.
        authorityOffset = colonIndex + 1;
      }
      return new int[]{colonIndex, authorityOffset, queryIndex, length};
    }
  }

  /**
   * One step of a hash combination with multiplier 37; null contributes 0 and overflow wraps.
   */
  public static int combineHash(
      int hash,
      Object newHash) {
    return hash * 37 + (newHash != null ? newHash.hashCode() : 0);
  }

  /**
   * Sums element hashes with null as 0, so the result does not depend on iteration order, as the
   * Set.hashCode contract requires; overflow wraps.
   */
  public static int hashOfSet(Set set) {
    int result = 0;
    for (Object next : set) {
      int hashCode = next != null ? next.hashCode() : 0;
      result += hashCode;
    }
    return result;
  }

  /**
   * Maps a single power-of-two flag from 1 to 512 to its bit position, 0 to 9; example: 64 gives
   * 6. Any other value, combined flags included, is logged and gives 0.
   */
  public static int flagToIndex(int flag) {
    switch (flag) {
      case 1:
        return 0;
      case 2:
        return 1;
      case 4:
        return 2;
      case 8:
        return 3;
      case 16:
        return 4;
      case 32:
        return 5;
      case 64:
        return 6;
      case 128:
        return 7;
      case 256:
        return 8;
      case 512:
        return 9;
      default:
        Logger3.log(
            Formats.format("type needs to be >= FIRST and <= LAST, type=", flag));
        return 0;
    }
  }

  /**
   * Both arguments go through Checks.checkNotNull before the union view is built over them.
   */
  public static UnionSet unionSet(Set set, Set set2) {
    Checks.checkNotNull("set1", set);
    Checks.checkNotNull("set2", set2);
    return new UnionSet(set, set2);
  }

  /**
   * trim removes leading and trailing characters up to U+0020, so a string of only spaces or
   * control characters counts as blank.
   */
  public static boolean isNotBlank(String str) {
    return str != null && !str.trim().isEmpty();
  }

  /**
   * A resource id of 0 or less clears the image; any exception while setting it is ignored.
   */
  public static void setImageResourceOrClear(ImageView view, int resId) {
    try {
      if (resId > 0) {
        view.setImageResource(resId);
      } else {
        view.setImageDrawable(null);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Binds a file item's name and icon to two views after cancelling any earlier thumbnail request
   * and Glide load for the same ImageView. App items use a memory-cached icon and label or start a
   * load; video-like types with a key hand off to ThumbnailLoader2; all others show the item's
   * icon resource and hide the holder's iconView.
   */
  public static void bindImageWithFallback(Context context, FileNode fileItem, ImageView imageView, TextView textView, boolean loadAppIcons, boolean loadThumbnails, DelegatingHandler delegatingHandler) {
    if (fileItem == null || imageView == null || textView == null) {
      return;
    }

    // The loader's state map is keyed by ImageView; removing the entry both finds and forgets the
    // earlier request, which is then marked cancelled and its future and load handle cancelled
    // with interruption.
    ThumbnailRequest previousRequest = (ThumbnailRequest)
        ((ConcurrentHashMap) ThumbnailLoader2.getInstance().state).remove(imageView);
    if (previousRequest != null) {
      previousRequest.cancelled = true;
      if (previousRequest.future != null) {
        previousRequest.future.cancel(true);
      }
      if (previousRequest.loadHandle != null) {
        previousRequest.loadHandle.cancel(true);
      }
    }

    try {
      // RuntimeExceptions from clearing the earlier Glide load are ignored so binding continues.
      com.bumptech.glide.Glide.with(imageView).clear(new ClearViewTarget(imageView));
    } catch (RuntimeException ignored) {
    }

    int fallbackIconResId;
    // Each item field is read in its own try, so a failure leaves the default (0 or null) and
    // binding goes on.
    try {
      fallbackIconResId = fileItem.iconRes;
    } catch (Exception ignored) {
      fallbackIconResId = 0;
    }

    String thumbKey = null;
    try {
      thumbKey = fileItem.getThumbnailKey();
    } catch (Exception ignored) {
    }

    String fileName = null;
    try {
      fileName = fileItem.getName2();
    } catch (Exception ignored) {
    }

    FileType fileType = null;
    try {
      fileType = fileItem.fileType;
    } catch (Exception ignored) {
    }

    if (fileName == null) {
      fileName = "";
    }
    textView.setText(fileName);

    // Both views are tagged with the thumbnail key of the item now bound; view_tag_key is cleared
    // and set again only for video-like items below.
    imageView.setTag(thumbKey);
    textView.setTag(thumbKey);

    imageView.setTag(R.id.view_tag_key, null);

    if (fileType == FileType.APP) {
      if (loadAppIcons) {
        // A memory-cache hit supplies both the icon and the label, replacing the file name set
        // above.
        ThumbnailResult cachedEntry = BitmapLoader.getFromMemory(thumbKey);
        if (cachedEntry != null) {
          imageView.setImageDrawable(cachedEntry.drawable);
          textView.setText(cachedEntry.label);
        } else {
          if (!TextUtils.isEmpty(thumbKey)) {
            // On a miss, a load is started for a non-empty key, and the fallback icon is set right
            // after that call.
            BitmapLoader.loadInto(context, thumbKey, imageView, textView);
          }
          setImageResourceOrClear(imageView, fallbackIconResId);
        }
      } else {
        setImageResourceOrClear(imageView, fallbackIconResId);
      }
      return;
    }

    boolean isVideoLike = false;
    if (fileType != null) {
      try {
        // Video-like means the type is listed in StorageUtils.videoTypes; a null list or an
        // exception leaves it false.
        ArrayList<FileType> videoTypes = StorageUtils.videoTypes;
        isVideoLike = videoTypes != null && videoTypes.contains(fileType);
      } catch (Exception ignored) {
      }
    }

    if (isVideoLike) {
      if (loadThumbnails) {
        if (!TextUtils.isEmpty(thumbKey)) {
          // The type name is stored under view_tag_key before ThumbnailLoader2 is asked to load
          // the thumbnail.
          imageView.setTag(R.id.view_tag_key, fileType.name());
          ThumbnailLoader2.getInstance().loadThumbnail(context, fileItem, imageView, fallbackIconResId, delegatingHandler);
        } else {
          setImageResourceOrClear(imageView, fallbackIconResId);
          if (delegatingHandler != null) {
            // delegatingHandler.target is cast to RecentFileViewHolder; its iconView is hidden
            // with INVISIBLE, which keeps its layout space.
            View holderIconView = ((RecentFileViewHolder) delegatingHandler.target).iconView;
            if (holderIconView != null) {
              holderIconView.setVisibility(View.INVISIBLE);
            }
          }
        }
      } else {
        setImageResourceOrClear(imageView, fallbackIconResId);
        if (delegatingHandler != null) {
          View holderIconView = ((RecentFileViewHolder) delegatingHandler.target).iconView;
          if (holderIconView != null) {
            holderIconView.setVisibility(View.INVISIBLE);
          }
        }
      }
      return;
    }

    // Every other type shows the fallback icon.
    setImageResourceOrClear(imageView, fallbackIconResId);
    if (delegatingHandler != null) {
      View holderIconView = ((RecentFileViewHolder) delegatingHandler.target).iconView;
      if (holderIconView != null) {
        holderIconView.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Abstract instance operations for subclasses that act as a byte source: a bulk read into an
   * array range, the current position, one unsigned byte, and two end-state checks.
   */
  public abstract int readInto(byte[] bArr, int i, int i2) throws IOException;

  public abstract int getPosition();

  public abstract int readUnsignedByte() throws IOException;

  public abstract boolean isAtEnd();

  public abstract boolean hasMore();

  /**
   * T is inferred at the call site, so the unchecked cast lets a checked exception leave without a
   * throws clause. The method never returns; the RuntimeException return type only lets callers
   * write throw sneakyThrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
