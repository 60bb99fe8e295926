/*
 * Static helpers shared across the app: classifying failures by walking a Throwable's cause chain,
 * bounds checks that build IndexOutOfBoundsException messages, byte-array copies and big-endian
 * conversions, tokenizing text over a Range cursor, picking a charset for raw bytes, parsing media
 * types, and wiring AndroidX lifecycle, saved-state and ViewModel objects. readToken, readWords
 * and appendToken all move the caller's Range forward, so one cursor can be passed through
 * successive calls. Charset detection chains decodeBytesToString to isBetterCharset, decodeOrEmpty
 * and countCjkChars. The class is abstract and declares two callbacks, onFailure and onResult, for
 * subclasses; its static fields are final shared instances.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandleAttacher;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.common.util.Assertions;
import androidx.media3.datasource.DataSpec;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class MiscUtils {
   /**
    * Zero-length arrays have no elements to change, so every caller that needs an empty result can
    * share these instead of allocating one.
    */
   public static final int[] EMPTY_INT_ARRAY = new int[0];
   public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
   public static final ErrorSymbol COMPLETING_ALREADY = new ErrorSymbol(19, "COMPLETING_ALREADY");
   public static final ErrorSymbol COMPLETING_WAITING_CHILDREN = new ErrorSymbol(19, "COMPLETING_WAITING_CHILDREN");
   public static final ErrorSymbol COMPLETING_RETRY = new ErrorSymbol(19, "COMPLETING_RETRY");
   public static final ErrorSymbol TOO_LATE_TO_CANCEL = new ErrorSymbol(19, "TOO_LATE_TO_CANCEL");
   public static final ErrorSymbol SEALED = new ErrorSymbol(19, "SEALED");
   public static final BooleanHolder FALSE_STATE = new BooleanHolder(false);
   public static final BooleanHolder TRUE_STATE = new BooleanHolder(true);
   public static final ClientOptions NOOP_SINK = new ClientOptions();
   public static final SimpleHandler SIMPLE_HANDLER = new SimpleHandler();
   public static final EmptyIteratorMarker EMPTY_ITERATOR = new EmptyIteratorMarker();

   public abstract void onFailure(Throwable t);

   public abstract void onResult(ResultEvent event);

   /**
    * Checks the throwable and at most three of its causes, four links in all, so a cyclic or very
    * deep cause chain still ends. Each link is matched first on a recognised NT status code from
    * an NtException, then on phrases in its message.
    */
   public static boolean isRetryableNetworkError(Throwable throwable) {
      Throwable current = throwable;
      int depth = 0;

      while (current != null && depth < 4) {
         if (current instanceof NtException) {
            NtException e = (NtException)current;
            NtStatus status = NtStatus.fromCode(e.status);
            if (status == NtStatus.STATUS_TIMEOUT
               || status == NtStatus.STATUS_IO_TIMEOUT
               || status == NtStatus.STATUS_NETWORK_NAME_DELETED
               || status == NtStatus.STATUS_USER_SESSION_DELETED
               || status == NtStatus.STATUS_CONNECTION_DISCONNECTED
               || status == NtStatus.STATUS_CONNECTION_RESET
               || status == NtStatus.STATUS_NETWORK_SESSION_EXPIRED) {
               return true;
            }
         }

         String message = current.getMessage();
         if (message != null) {
            // Lower-casing with Locale.US keeps the phrase match independent of the device locale;
            // a phrase anywhere in the message counts, whatever its case.
            String lower = message.toLowerCase(Locale.US);
            if (lower.contains("network_session_expired")
               || lower.contains("session expired")
               || lower.contains("connection reset")
               || lower.contains("connection disconnected")
               || lower.contains("network name deleted")
               || lower.contains("io_timeout")) {
               return true;
            }
         }

         current = current.getCause();
         depth++;
      }

      return false;
   }

   /**
    * True when a non-negative index fits in `bits` bits, meaning index < 2^bits: for bits 8, 255
    * gives true and 256 gives false. Java masks a long shift count to six bits, so bits is
    * meaningful from 0 to 62.
    */
   public static boolean fitsInBits(int bits, long index) {
      if (index >= 0L) {
         return index < (1L << bits);
      } else {
         // A negative index is reported through TypedDispatcher.throwIllegalState; the false below
         // is returned only if that call returns.
         TypedDispatcher.throwIllegalState("index must not be negative");
         return false;
      }
   }

   /**
    * Uses the same four-link cause walk as isRetryableNetworkError, but matches only on type: a
    * NotFoundException, or an NtException whose status is one of the not-found or bad network
    * name/path codes. Messages are not examined.
    */
   public static boolean isFileNotFound(Throwable throwable) {
      Throwable current = throwable;
      int depth = 0;

      while (current != null && depth < 4) {
         if (current instanceof NotFoundException) {
            return true;
         }

         if (current instanceof NtException) {
            NtException e = (NtException)current;
            NtStatus status = NtStatus.fromCode(e.status);
            if (status == NtStatus.STATUS_NO_SUCH_FILE
               || status == NtStatus.STATUS_OBJECT_NAME_NOT_FOUND
               || status == NtStatus.STATUS_OBJECT_PATH_NOT_FOUND
               || status == NtStatus.STATUS_BAD_NETWORK_NAME
               || status == NtStatus.STATUS_BAD_NETWORK_PATH
               || status == NtStatus.STATUS_NOT_FOUND) {
               return true;
            }
         }

         current = current.getCause();
         depth++;
      }

      return false;
   }

   /**
    * Only these four ASCII characters count; other spaces such as U+00A0 are treated as token
    * characters by appendToken and readWords.
    */
   public static boolean isWhitespace(char c) {
      return c == ' ' || c == '\t' || c == '\r' || c == '\n';
   }

   // Montgomery reduction modulo 3329 (62209 is the inverse of 3329 modulo 2^16)
   public static short hashShort(int key) {
      // Worked check: for key 3329, 62209 * 3329 = 1 mod 65536, so the short is 1 and 3329 - 1 *
      // 3329 = 0, which shifts to 0, matching 3329 = 0 modulo 3329. The signed short keeps the low
      // 16 bits, so the subtraction's low half is always zero and the shift drops nothing.
      return (short)(key - (short)(62209 * key) * 3329 >> 16);
   }

   /**
    * Collects one token from the Range's position into a fresh string. It leaves the Range on the
    * whitespace or terminator character that ended the token, so the caller can continue from
    * there. It returns "" when the cursor already sits on either.
    */
   public static String readToken(CharSequence source, Range range, Filter2 terminatorFilter) {
      Objects.requireNonNull(source, "Char sequence");
      StringBuilder sb = new StringBuilder();
      appendToken(source, range, terminatorFilter, sb);
      return sb.toString();
   }

   // Joins whitespace-separated tokens with single spaces until the terminator or the end is reached
   public static String readWords(String source, Range tokenCursor, Filter2 terminatorFilter) {
      // pendingSpace records that whitespace was skipped since the last token. It becomes a single
      // space only before the next token and only when something was already written, so leading
      // and trailing runs vanish. For example, "  a \t b;" with ';' as terminator gives "a b" and
      // leaves the cursor on ';'.
      boolean pendingSpace = false;
      StringBuilder sb = new StringBuilder();

      while (!tokenCursor.atEnd()) {
         char c = source.charAt(tokenCursor.position);
         // The terminator is left unconsumed. Unlike appendToken, this call needs a non-null
         // terminatorFilter.
         if (terminatorFilter.matches(c)) {
            break;
         }

         if (isWhitespace(c)) {
            int pos = tokenCursor.position;
            int endPos = tokenCursor.limit;

            int i;
            // i and pos advance together, so i ends on the first non-whitespace character or at
            // the limit, and setPosition moves the cursor past the whole run.
            for (i = pos; pos < endPos && isWhitespace(source.charAt(i)); pos++) {
               i++;
            }

            tokenCursor.setPosition(i);
            pendingSpace = true;
         } else {
            if (pendingSpace && sb.length() > 0) {
               sb.append(' ');
            }

            // c is neither whitespace nor the terminator, so appendToken consumes at least that
            // character and the loop always makes progress.
            appendToken(source, tokenCursor, terminatorFilter, sb);
            pendingSpace = false;
         }
      }

      return sb.toString();
   }

   /**
    * Reads two chars as base-128 digits, the first one high: codes 1 and 5 give 1 * 128 + 5 = 133.
    * index + 1 must lie inside the string.
    */
   public static final int decodeCharPair(String s, int index) {
      return (s.charAt(index) << 7) + s.charAt(index + 1);
   }

   /**
    * Null data or candidate give false. Otherwise it is true only when the candidate is outside
    * the listed UTF and CJK charsets, and strictly decoding with the fallback yields more CJK
    * characters than the candidate, with at least one. A candidate yielding 0 loses to a fallback
    * yielding 10. A decode that fails counts as 0, because decodeOrEmpty returns "".
    */
   public static boolean isBetterCharset(byte[] data, Charset candidate, Charset fallback) {
      if (data != null && candidate != null) {
         String upperName = candidate.name().toUpperCase(Locale.US);
         if (!upperName.startsWith("UTF-")
            && !upperName.startsWith("GB")
            && !upperName.contains("BIG5")
            && !upperName.contains("SHIFT_JIS")
            && !upperName.contains("SJIS")
            && !upperName.contains("WINDOWS-31J")
            && !upperName.contains("EUC-JP")
            && !upperName.contains("EUC-KR")
            && !upperName.contains("EUC-TW")
            && !upperName.contains("ISO-2022")) {
            int candidateCjk = countCjkChars(decodeOrEmpty(data, candidate));
            int fallbackCjk = countCjkChars(decodeOrEmpty(data, fallback));
            return fallbackCjk > 0 && fallbackCjk > candidateCjk;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Builds "<runtime class name> cannot be cast to <typeName>", tags the exception with this
    * class's name through NameUtils.attachClassName, and always throws it.
    */
   public static void throwClassCast(Serializable instance, String typeName) {
      String msg = StringUtil.concat(instance.getClass().getName(), " cannot be cast to ", typeName);
      ClassCastException cce = new ClassCastException(msg);
      NameUtils.attachClassName(cce, MiscUtils.class.getName());
      throw cce;
   }

   /**
    * Returns -1 when the attribute does not resolve to a resource id. recycle() hands the
    * TypedArray back to the framework, so it must come after the last read.
    */
   public static int resolveThemeResourceId(Context context, int attr) {
      TypedArray ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
      int themeResId = ta.getResourceId(0, -1);
      ta.recycle();
      return themeResId;
   }

   /**
    * Writes the low `length` bytes of value big-endian, most significant first. Length 2 with
    * 0x1234 gives {0x12, 0x34}, and length 1 gives {0x34}. Beyond length 8 the extra leading bytes
    * are 0, because the unsigned shift has emptied remaining.
    */
   public static byte[] toBytes(int length, long value) {
      byte[] res = new byte[length];
      int i = length - 1;

      long remaining;
      for (remaining = value; i >= 0; i--) {
         res[i] = (byte)((int)remaining);
         remaining >>>= 8;
      }

      return res;
   }

   /**
    * Returns a ValueHolder's wrapped value, or the argument itself, null included, when it is not
    * one.
    */
   public static final Object unwrapValue(Object container) {
      ValueHolder valueHolder = container instanceof ValueHolder ? (ValueHolder)container : null;
      return valueHolder != null ? valueHolder.value : container;
   }

   /**
    * Passes silently when 0 <= index < size. Otherwise the message names the broken rule: index 5
    * with size 3 gives "index (5) must be less than size (3)". A negative size with a non-negative
    * index goes to CodecFilter.throwNegativeSize instead.
    */
   public static void checkIndex(int index, int size) {
      if (index < 0 || index >= size) {
         String message;
         if (index >= 0) {
            if (size < 0) {
               CodecFilter.throwNegativeSize(String.valueOf(size).length() + 15, size);
               return;
            }

            message = ObjectUtils.format("%s (%s) must be less than size (%s)", "index", index, size);
         } else {
            message = ObjectUtils.format("%s (%s) must not be negative", "index", index);
         }

         throw new IndexOutOfBoundsException(message);
      }
   }

   /**
    * Accepts 0 <= start <= end <= size. start is blamed first, then end, then their order: start
    * 2, end 1, size 5 passes both bound checks and reports "end index (1) must not be less than
    * start index (2)".
    */
   public static void checkRangeBounds(int start, int end, int size) {
      if (start < 0 || end < start || end > size) {
         throw new IndexOutOfBoundsException(
            start < 0 || start > size
               ? rangeMessage(start, "start index", size)
               : (end < 0 || end > size ? rangeMessage(end, "end index", size) : ObjectUtils.format("end index (%s) must not be less than start index (%s)", end, start))
         );
      }
   }

   /**
    * Builds the message for a value outside 0..size. A negative size is passed to
    * CodecFilter.throwNegativeSize, and null is returned only if that call returns.
    */
   public static String rangeMessage(int value, String name, int size) {
      if (value < 0) {
         return ObjectUtils.format("%s (%s) must not be negative", name, value);
      } else if (size >= 0) {
         return ObjectUtils.format("%s (%s) must not be greater than size (%s)", name, value, size);
      } else {
         CodecFilter.throwNegativeSize(String.valueOf(size).length() + 15, size);
         return null;
      }
   }

   /**
    * Keeps the color's low 24 RGB bits and puts alpha in the top byte: 0xFF112233 with alpha 0x80
    * gives 0x80112233. Only alpha's low 8 bits survive the shift.
    */
   public static int withAlpha(int color, int alpha) {
      return alpha << 24 | color & 16777215;
   }

   /**
    * A Kotlin Lambda reports its parameter count through getArity(). Any count but 2 is rejected
    * with the ClassCastException built by throwClassCast.
    */
   public static void checkArity2(Lambda function) {
      if (((Lambda)function).getArity() != 2) {
         throwClassCast(function, "kotlin.jvm.functions.Function2");
         throw null;
      }
   }

   /**
    * Searches the first `size` elements, which must be sorted ascending. A hit returns its index;
    * a miss returns -(insertion point + 1). So {1, 3, 5} with value 4 ends with low 2 and returns
    * -3, and the result is negative exactly when the value is absent.
    */
   public static final int binarySearchInts(int size, int value, int[] array) {
      int low = 0;
      int high = size - 1;

      while (low <= high) {
         // + binds tighter than >>>, so this halves low + high, and the unsigned shift gives the
         // right midpoint even if the sum overflows int.
         int mid = low + high >>> 1;
         int midVal = array[mid];
         if (midVal < value) {
            low = mid + 1;
         } else {
            if (midVal <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return -(low + 1);
   }

   /**
    * Same contract as binarySearchInts over longs: {10, 20} with value 25 returns -3, meaning
    * insert at index 2.
    */
   public static final int binarySearchLongs(int size, long value, long[] array) {
      int low = 0;
      int high = size - 1;

      while (low <= high) {
         int mid = low + high >>> 1;
         long midVal = array[mid];
         if (midVal < value) {
            low = mid + 1;
         } else {
            if (midVal <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return -(low + 1);
   }

   /**
    * Performs the same delta swap as bitPermuteStep. With shift 1, mask 1 and value 0b10, i is 1
    * and the result is 0b01, so bits 0 and 1 have traded places.
    */
   public static long mixBits(int shift, long value, long mask) {
      long i = mask & (value ^ value >>> shift);
      return i ^ value ^ i << shift;
   }

   /**
    * Resolves contentId against the segment's base URI and requests the segment's byte range with
    * GET, HTTP method 1 in DataSpec, and no headers. The cache key is the timeline's label.
    * Without a label it is the first window's media id resolved against the same base, so
    * timeline.windows must then be non-empty.
    */
   public static DataSpec buildMediaItemRequest(TimelineSource timeline, String contentId, SegmentRange segment, int mimeType) {
      Map emptyHeaders = Collections.EMPTY_MAP;
      Uri uri = StringUtils.parseUri(contentId, segment.baseUri);
      long position = segment.startOffset;
      long duration = segment.length;
      String title = timeline.getLabel();
      if (title == null) {
         title = StringUtils.parseUri(((WindowEntry)timeline.windows.get(0)).mediaId, segment.baseUri).toString();
      }

      String formatName = title;
      Assertions.checkStateNotNull(uri, "The uri must be set.");
      return new DataSpec.Builder().setUri(uri).setHttpMethod(1).setHttpRequestHeaders(emptyHeaders).setPosition(position).setLength(duration).setKey(formatName).setFlags(mimeType).build();
   }

   /**
    * Folds the first `length` bytes into a big-endian value. The & 255 keeps a negative byte from
    * filling the upper bits. {0x01, 0x02} with length 2 gives 258. Past 8 bytes, only the last
    * eight read remain.
    */
   public static long readBigEndianLong(byte[] in, int length) {
      if (in != null) {
         long result = 0L;

         for (int i = 0; i < length; i++) {
            result = result << 8 | in[i] & 255;
         }

         return result;
      } else {
         // A null array is reported through TypeTagAdapter.failNull, and 0 is returned only if
         // that call returns.
         TypeTagAdapter.failNull("in == null");
         return 0L;
      }
   }

   public static void requireNonNullWithMessage(String message, Object value) {
      if (value == null) {
         TypeTagAdapter.failNull(message);
      }
   }

   /**
    * Returns a new array of the same length and contents, so later writes to either array don't
    * show in the other.
    */
   public static byte[] copyBytes(byte[] src) {
      if (src != null) {
         byte[] copy = new byte[src.length];
         System.arraycopy(src, 0, copy, 0, src.length);
         return copy;
      } else {
         TypeTagAdapter.failNull("in == null");
         return null;
      }
   }

   /**
    * Every row is checked before anything is copied, so a null row is reported with no copy
    * started. Rows may differ in length, and each gets its own new array. A null outer array fails
    * on source.length.
    */
   public static byte[][] deepCopyBytes(byte[][] source) {
      for (int i = 0; i < source.length; i++) {
         if (source[i] == null) {
            TypeTagAdapter.failNull("in has null pointers");
            return null;
         }
      }

      byte[][] copy = new byte[source.length][];

      for (int i = 0; i < source.length; i++) {
         copy[i] = new byte[source[i].length];
         System.arraycopy(source[i], 0, copy[i], 0, source[i].length);
      }

      return copy;
   }

   /**
    * Copies src into dst starting at offset. A negative offset, or a src that would run past dst's
    * end, is only logged and leaves dst untouched. Offset 2 with 3 source bytes into a 4-byte dst
    * is refused, because 5 > 4.
    */
   public static void copyInto(int offset, byte[] dst, byte[] src) {
      if (src != null) {
         if (offset < 0) {
            Log2.warn("offset hast to be >= 0");
         } else if (src.length + offset > dst.length) {
            Log2.warn("src length + offset must not be greater than size of destination");
         } else {
            for (int i = 0; i < src.length; i++) {
               dst[offset + i] = src[i];
            }
         }
      } else {
         TypeTagAdapter.failNull("src == null");
      }
   }

   /**
    * Appends characters from the Range's position up to, but not including, the first whitespace
    * or terminator character; terminatorFilter may be null. It then moves the Range to that
    * character or to the limit. Reading "ab cd" from 0 appends "ab" and leaves position 2.
    */
   public static void appendToken(CharSequence source, Range range, Filter2 terminatorFilter, StringBuilder target) {
      Objects.requireNonNull(source, "Char sequence");
      int currentIndex = range.position;
      int limit = range.limit;

      for (int indexFrom = range.position; indexFrom < limit; indexFrom++) {
         char c = source.charAt(indexFrom);
         if (terminatorFilter != null && terminatorFilter.matches(c) || isWhitespace(c)) {
            break;
         }

         currentIndex++;
         target.append(c);
      }

      range.setPosition(currentIndex);
   }

   /**
    * Counts UTF-16 chars in the listed CJK, kana and Hangul syllable blocks. A supplementary
    * ideograph is two surrogate chars whose block is not listed, so it adds nothing. Null or empty
    * input gives 0.
    */
   public static int countCjkChars(String s) {
      if (TextUtils.isEmpty(s)) {
         return 0;
      } else {
         int count = 0;

         for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
               || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
               || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
               || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
               || block == Character.UnicodeBlock.HIRAGANA
               || block == Character.UnicodeBlock.KATAKANA
               || block == Character.UnicodeBlock.HANGUL_SYLLABLES) {
               count++;
            }
         }

         return count;
      }
   }

   /**
    * Null or empty input gives "". Otherwise the charset is picked in order: a UTF-8 byte order
    * mark (EF BB BF), then a UTF-16LE (FF FE) or UTF-16BE (FE FF) mark, with any mark skipped.
    * Next comes a name from detectUtf16WithoutBom, then UTF-8 if the bytes decode strictly, else a
    * detected encoding or GBK. The final String constructor decodes leniently, so malformed
    * sequences become replacement characters instead of errors.
    */
   public static String decodeBytesToString(byte[] bytes) {
      if (bytes != null && bytes.length != 0) {
         Charset charset = StandardCharsets.UTF_8;
         int offset = 0;
         int length = bytes.length;
         // Each & 255 compares the byte as unsigned 0..255, since Java bytes are signed.
         if (bytes.length < 3 || (bytes[0] & 255) != 239 || (bytes[1] & 255) != 187 || (bytes[2] & 255) != 191) {
            if (bytes.length >= 2 && (bytes[0] & 255) == 255 && (bytes[1] & 255) == 254) {
               charset = Charset.forName("UTF-16LE");
               offset = 2;
            } else if (bytes.length >= 2 && (bytes[0] & 255) == 254 && (bytes[1] & 255) == 255) {
               charset = Charset.forName("UTF-16BE");
               offset = 2;
            } else {
               // No byte order mark: guess the charset from the content
               String utf16Charset = AppHelpers.detectUtf16WithoutBom(bytes);
               charset = null;

               // Charset.forName throws for a null, illegal or unsupported name, and any such
               // failure falls through to the content checks below.
               try {
                  charset = Charset.forName(utf16Charset);
               } catch (RuntimeException ignored) {
                  charset = null;
               }

               if (charset == null) {
                  charset = StandardCharsets.UTF_8;
                  CharsetDecoder strictDecoder = charset.newDecoder();
                  CodingErrorAction reportAction = CodingErrorAction.REPORT;
                  strictDecoder.onMalformedInput(reportAction);
                  strictDecoder.onUnmappableCharacter(reportAction);

                  try {
                     // The decoded text is discarded; this strict decode only tests whether the
                     // bytes are valid UTF-8, and on success charset stays UTF-8.
                     strictDecoder.decode(ByteBuffer.wrap(bytes));
                  } catch (Exception notUtf8) {
                     String encoding = AppHelpers.detectStreamCharset(new ByteArrayInputStream(bytes));

                     Charset chineseCharset;
                     try {
                        chineseCharset = Charset.forName("GBK");
                     } catch (RuntimeException unsupported) {
                        chineseCharset = null;
                     }

                     boolean resolved = false;
                     // A detected name is used if it resolves, but GBK replaces it when
                     // isBetterCharset finds more CJK characters in GBK's decoding. With nothing
                     // usable detected, GBK is used. If GBK is unsupported as well, UTF-8 remains.
                     if (!TextUtils.isEmpty(encoding)) {
                        try {
                           charset = Charset.forName(encoding);
                           if (chineseCharset != null && isBetterCharset(bytes, charset, chineseCharset)) {
                              charset = chineseCharset;
                           }

                           resolved = true;
                        } catch (RuntimeException invalidName) {
                        }
                     }

                     if (!resolved && chineseCharset != null) {
                        charset = chineseCharset;
                     }
                  }
               }
            }
         } else {
            offset = 3;
         }

         String decoded = new String(bytes, offset, length - offset, charset);
         // Drops a leading U+FEFF that survived decoding, such as a byte order mark the chosen
         // charset did not consume.
         if (decoded.length() > 0 && decoded.charAt(0) == '\ufeff') {
            decoded = decoded.substring(1);
         }

         return decoded;
      } else {
         return "";
      }
   }

   /**
    * Decodes strictly, so malformed or unmappable input makes the decoder throw. Any exception
    * yields "", which callers count as zero matches.
    */
   public static String decodeOrEmpty(byte[] data, Charset charset) {
      try {
         CharsetDecoder decoder = charset.newDecoder();
         CodingErrorAction reportAction = CodingErrorAction.REPORT;
         decoder.onMalformedInput(reportAction);
         decoder.onUnmappableCharacter(reportAction);
         return decoder.decode(ByteBuffer.wrap(data)).toString();
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15. ':' and 'g'/'G' are the characters just
    * past '9' and 'f'/'F', which makes the upper bounds exclusive. 'c' gives 99 - 87 = 12.
    */
   public static final int hexDigitValue(char ch) {
      if ('0' <= ch && ch < ':') {
         return ch - 48;
      } else if ('a' <= ch && ch < 'g') {
         return ch - 87;
      } else if ('A' <= ch && ch < 'G') {
         return ch - 55;
      } else {
         throw new IllegalArgumentException("Unexpected hex digit: " + ch);
      }
   }

   /**
    * Reads exactly one object through RestrictedObjectInputStream. Bytes left over after it, or an
    * object not of the requested type, are reported through TypedDispatcher.throwIo. Anything
    * thrown inside, checked exceptions included, leaves unchanged through sneakyThrow.
    */
   public static Object deserializeAs(byte[] bytes, Class type) throws IOException, ClassNotFoundException {
      try {
         ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
         ObjectInputStream objectStream = new RestrictedObjectInputStream(type, byteStream);
         Object content = objectStream.readObject();
         if (objectStream.available() != 0) {
            TypedDispatcher.throwIo("unexpected data found at end of ObjectInputStream");
            return null;
         } else if (!type.isInstance(content)) {
            TypedDispatcher.throwIo("unexpected class found in ObjectInputStream");
            return null;
         } else {
            return content;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Acts only while the owner's lifecycle is INITIALIZED or CREATED; later states are logged and
    * nothing is attached. The provider is looked up under a fixed key before registering, so
    * repeated calls register it and its SavedStateHandleAttacher observer once.
    */
   public static final <T extends SavedStateRegistryOwner & ViewModelStoreOwner> void attachSavedStateHandles(T viewModelStoreOwner) {
      Lifecycle.State currentState = viewModelStoreOwner.getLifecycle().getCurrentState();
      if (currentState != Lifecycle.State.INITIALIZED && currentState != Lifecycle.State.CREATED) {
         Log2.warn("Failed requirement.");
      } else {
         // The registry's provider under that key, or null when none is registered.
         SavedStateRegistry.SavedStateProvider observer = viewModelStoreOwner.getSavedStateRegistry().getSavedStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider");

         if (observer == null) {
            SavedStateHandlesProvider provider = new SavedStateHandlesProvider(viewModelStoreOwner.getSavedStateRegistry(), (ViewModelStoreOwner)viewModelStoreOwner);
            viewModelStoreOwner.getSavedStateRegistry().registerSavedStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", provider);
            SavedStateHandleAttacher attacher = new SavedStateHandleAttacher(provider);
            viewModelStoreOwner.getLifecycle().addObserver(attacher);
         }
      }
   }

   /**
    * Returns a new array of length bytes from offset: offset 1 and length 2 on a 4-byte array copy
    * src[1] and src[2]. A negative offset or length, or a range past the end, is logged and gives
    * null. Length 0 gives an empty array.
    */
   public static byte[] copyRange(byte[] src, int offset, int length) {
      if (src != null) {
         if (offset < 0) {
            Log2.warn("offset hast to be >= 0");
         } else if (length < 0) {
            Log2.warn("length hast to be >= 0");
         } else if (offset + length > src.length) {
            Log2.warn("offset + length must not be greater then size of source array");
         } else {
            byte[] target = new byte[length];

            for (int i = 0; i < target.length; i++) {
               target[i] = src[offset + i];
            }

            return target;
         }

         return null;
      } else {
         TypeTagAdapter.failNull("src == null");
         return null;
      }
   }

   /**
    * Null input fails at getClass() with NullPointerException. The type/subtype match must start
    * at index 0. Both parts are lower-cased with Locale.ROOT so the result does not depend on the
    * device locale.
    */
   public static MediaType parseMediaType(String mediaTypeString) {
      mediaTypeString.getClass();
      RegexMatch typeResult = MediaType.TYPE_SUBTYPE.matchAt(mediaTypeString, 0);
      if (typeResult == null) {
         throw new IllegalArgumentException("No subtype found for: \"" + mediaTypeString + "\"");
      } else {
         // Group values are created lazily and cached on the match
         MatchGroupValues typeGroups = (MatchGroupValues)typeResult.groupValues;
         if (typeGroups == null) {
            typeGroups = new MatchGroupValues(typeResult);
            typeResult.groupValues = typeGroups;
         }

         String type = (String)typeGroups.get(1);
         Locale locale = Locale.ROOT;
         type = type.toLowerCase(locale);
         type.getClass();
         MatchGroupValues subtypeGroups = (MatchGroupValues)typeResult.groupValues;
         if (subtypeGroups == null) {
            subtypeGroups = new MatchGroupValues(typeResult);
            typeResult.groupValues = subtypeGroups;
         }

         String subtype = ((String)subtypeGroups.get(2)).toLowerCase(locale);
         subtype.getClass();
         // Parameters are collected as alternating name and value entries, which become the String
         // array handed to MediaType.
         ArrayList parameterNamesAndValues = new ArrayList();
         Matcher typeMatcher = (Matcher)typeResult.matcher;
         int s = AddressUtils.range(typeMatcher.start(), typeMatcher.end()).end;

         // Each parameter match is tried one character past the previous match's end. A match
         // without a name only advances s.
         while (s + 1 < mediaTypeString.length() && (typeResult = MediaType.PARAMETER.matchAt(mediaTypeString, s + 1)) != null) {
            Matcher parameterResult = (Matcher)typeResult.matcher;
            MatchGroups parameterGroups = (MatchGroups)typeResult.groups;
            MatchedGroup group = parameterGroups.group(1);
            String parameterName = group != null ? group.value : null;
            if (parameterName == null) {
               s = AddressUtils.range(parameterResult.start(), parameterResult.end()).end;
            } else {
               // The value comes from group 2 or, when that is absent, group 3. Single quotes are
               // stripped only from values longer than two chars, so '' stays as it is.
               MatchedGroup tokenGroup = parameterGroups.group(2);
               String token = tokenGroup != null ? tokenGroup.value : null;
               if (token == null) {
                  group = parameterGroups.group(3);
                  if (group == null) {
                     throw null;
                  }

                  token = group.value;
               } else if (token.length() > 0
                  && AppHelpers.equalsChar(token.charAt(0), '\'', false)
                  && token.length() > 0
                  && AppHelpers.equalsChar(token.charAt(token.length() - 1), '\'', false)
                  && token.length() > 2) {
                  // Strip the surrounding single quotes
                  token = Substrings.dropEnds(1, token, 1);
               }

               parameterNamesAndValues.add(parameterName);
               parameterNamesAndValues.add(token);
               s = AddressUtils.range(parameterResult.start(), parameterResult.end()).end;
            }
         }

         // Any text still unmatched after the last parameter makes the whole string invalid, and
         // the message quotes that leftover text.
         if (s + 1 < mediaTypeString.length()) {
            String remainder = mediaTypeString.substring(s + 1);
            String message = "Parameter is not formatted correctly: \"" + remainder + "\" for: \"" + mediaTypeString + "\"";
            throw new IllegalArgumentException(message.toString());
         } else {
            return new MediaType(mediaTypeString, type, subtype, (String[])parameterNamesAndValues.toArray(new String[0]));
         }
      }
   }

   /**
    * Returns the runtime class's binary name, or the string "null" for a null reference, so it can
    * go straight into messages.
    */
   public static String className(Object obj) {
      Class objCls = obj == null ? null : obj.getClass();
      return objCls == null ? "null" : objCls.getName();
   }

   /**
    * Calls advance() before readString(), and the resulting LabeledValue is always created with 2.
    */
   public static LabeledValue readLabeledValue(TokenReader reader) {
      reader.advance();
      String name = reader.readString();
      return new LabeledValue(name, 2);
   }

   public static Drawable getDrawableCompat(Context context, int resId) {
      return AppCompatDrawableManager.get().getDrawable(context, resId);
   }

   /**
    * Returns the scope cached in the lifecycle's internal reference. At most one new scope, a
    * SupervisorJob on the immediate main dispatcher, is ever published, through compareAndSet.
    * Only the caller that wins registers it. A caller that loses the race loops and picks up the
    * winner's scope, so concurrent callers all get the same instance.
    */
   public static final LifecycleCoroutineScopeImpl getLifecycleScope(LifecycleOwner owner) {
      // These getClass() calls serve as null checks that throw NullPointerException.
      owner.getClass();
      Lifecycle lifecycle = owner.getLifecycle();
      lifecycle.getClass();

      LifecycleCoroutineScopeImpl scope;
      CoroutineDispatcher defaultDispatcher;
      while (true) {
         scope = (LifecycleCoroutineScopeImpl)lifecycle.getInternalScopeRef().get();
         if (scope != null) {
            break;
         }

         defaultDispatcher = Dispatchers.getDefault();
         scope = new LifecycleCoroutineScopeImpl(lifecycle, SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
         AtomicReference scopeRef = lifecycle.getInternalScopeRef();
         if (scopeRef.compareAndSet(null, scope)) {
            defaultDispatcher = Dispatchers.getDefault();
            // Launches the registration on the main dispatcher.
            scope.register();
            break;
         }
      }

      return scope;
   }

   /**
    * Fetches the SavedStateHandlesVM from the owner's ViewModelStore under a fixed key, so calls
    * on the same owner return the same instance. The factory, built from a single initializer
    * entry, is used only when none is stored yet. Owners with default creation extras pass them;
    * others use CreationExtras.Empty.
    */
   public static final SavedStateHandlesVM getSavedStateViewModel(ViewModelStoreOwner owner) {
      ArrayList initializers = new ArrayList<>();
      KClass classRef = Reflection.getOrCreateKotlinClass(SavedStateHandlesVM.class);
      initializers.add(new InitializerEntry(Objects.requireNonNull(JvmClassMappingKt.getJavaClass(classRef))));
      InitializerEntry[] entries;
      ErrorSymbol factory = new ErrorSymbol(11, (InitializerEntry[])Arrays.copyOf(entries = (InitializerEntry[])initializers.toArray(new InitializerEntry[0]), entries.length));
      return (SavedStateHandlesVM)new ViewModelProvider(owner.getViewModelStore(), factory, owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE)
         .get("androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM.class);
   }

   /**
    * Uses the same four-link cause walk as isRetryableNetworkError. It matches access-denied,
    * logon, expired-password and disabled-account status codes, or a message containing "logon" or
    * "authentication failed" in any case.
    */
   public static boolean isAuthenticationError(Throwable throwable) {
      Throwable current = throwable;
      int depth = 0;

      while (current != null && depth < 4) {
         if (current instanceof NtException) {
            NtException e = (NtException)current;
            NtStatus status = NtStatus.fromCode(e.status);
            if (status == NtStatus.STATUS_ACCESS_DENIED
               || status == NtStatus.STATUS_LOGON_FAILURE
               || status == NtStatus.STATUS_LOGON_TYPE_NOT_GRANTED
               || status == NtStatus.STATUS_PASSWORD_EXPIRED
               || status == NtStatus.STATUS_ACCOUNT_DISABLED) {
               return true;
            }
         }

         String message = current.getMessage();
         if (message != null) {
            String lower = message.toLowerCase(Locale.US);
            if (lower.contains("logon") || lower.contains("authentication failed")) {
               return true;
            }
         }

         current = current.getCause();
         depth++;
      }

      return false;
   }

   /**
    * Swaps each bit selected by mask with the bit shift places above it (one step of a bit
    * interleave).
    */
   public static long bitPermuteStep(int shift, long value, long mask) {
      // Example: shift 4, mask 0x0F and value 0xA5 give t = 0x0F and a result of 0x5A, so the two
      // nibbles trade places.
      long t = (value ^ (value >>> shift)) & mask;
      return (t ^ (t << shift)) ^ value;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At the call site T is inferred as an unchecked type, so the compiler accepts rethrowing a
      // checked exception. The RuntimeException return type only lets callers write throw
      // sneakyThrow(...); the method never returns.
      throw (T)thrown;
   }

    /**
     * The properties a digest is registered with for the crypto service constraint check: its
     * algorithm and its security strength in bits (half its output size).
     */
    public static String registerDigest(org.bouncycastle.crypto.ExtendedDigest digest) {
        // getDigestSize() is in bytes, so times 4 gives half the bit length: a 32-byte SHA-256
        // digest gives "SHA-256/128".
        return digest.getAlgorithmName() + "/" + digest.getDigestSize() * 4;
    }
}
