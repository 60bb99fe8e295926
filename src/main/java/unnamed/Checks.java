/*
 * Groups static helpers that share no state except the toast fields and one preference holding
 * task recovery records. Subtitle events are cut into timed cue segments and passed to a Consumer,
 * and cue sheet text is parsed into an album title and tracks. CBOR input is decoded recursively
 * with canonical-form checks, and key objects are encoded into SubjectPublicKeyInfo by instanceof
 * dispatch. The record methods are static synchronized, so they share the class monitor and a read
 * never interleaves with a write. The image helpers read bounds first, derive a power-of-two
 * sample size from texture and buffer limits, then decode and rotate by EXIF orientation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.text.Subtitle;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.RunningTasksActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.json.JSONArray;

/**
 * Assorted static helpers: preconditions, task recovery records, image loading,
 * cue sheet and CBOR parsing and public key encoding.
 */
public abstract class Checks {

	/**
	 * Preference key for the task records: a JSON array whose elements are strings, each parsed by
	 * TaskRecord.fromJson. It is shared by the load, add, remove and clear methods.
	 */
	public static final String PREF_TASK_RECOVERY_RECORDS = "pref_key_task_recovery_records";
	/**
	 * addTaskRecord writes back only the newest 20 records, taken from the end of the list.
	 */
	public static final int TASK_RECOVERY_RECORD_LIMIT = 20;
	/**
	 * 6 MiB, or 6,291,456. computeBufferSize never returns more than this, and computeInSampleSize
	 * compares decoded pixel counts against the returned limit.
	 */
	private static final long IMAGE_THUMBNAIL_MAX_BUFFER_SIZE = 6L * 1024L * 1024L;
	/**
	 * Read by getHomeRecentMode, which falls back to "files" when nothing is stored.
	 */
	private static final String PHONE_HOME_RECENT_MODE_PREF = "phone_home_recent_mode";
	/**
	 * Equals Long.MIN_VALUE + 1. emitCuesBetween treats it as "no start position" and starts from
	 * the first event.
	 */
	private static final long TIME_UNSET = -9223372036854775807L;

	/**
	 * The kind is fixed for the instance's lifetime, and toString switches on it.
	 */
	public Checks(int kind) {
		this.kind = kind;
	}

	/**
	 * Emits at most one segment: the cues active at event eventIndex, lasting until the next
	 * event's time. For events at 0, 1000, 1000 and 2500, index 0 gives [0, 1000), index 1 gives
	 * nothing because its duration is 0, and index 2 gives a 1500 µs segment.
	 */
	public static void emitCueAt(
			Subtitle timeline,
			int eventIndex,
			Consumer configCache) {
		long startTimeUs = timeline.getEventTime(eventIndex);
		List cues =
				timeline.getCues(startTimeUs);
		// An event that starts a gap with no cues produces no segment.
		if (cues.isEmpty()) {
			return;
		}
		// The last event has no following event time to bound a duration, so
		// TypeErrorLogger.fail() is called instead of emitting.
		if (eventIndex == timeline.getEventTimeCount() - 1) {
			TypeErrorLogger.fail();
			return;
		}
		long durationUs =
				timeline.getEventTime(eventIndex + 1) - timeline.getEventTime(eventIndex);
		// Consecutive events that share a time give a zero duration and are dropped.
		if (durationUs > 0) {
			configCache.accept(
					new SegmentTimeline(
							startTimeUs,
							/* durationUs= */ durationUs,
							cues));
		}
	}

	/**
	 * Emits segments from query.timeUs onward and, when flushEnd is set, also the ones before it.
	 * The output starts at the position and is not sorted by time. Take events 0, 1000, 2000 and
	 * 3000 with no cues at 3000, and position 1500. The cue running at the position yields [1500,
	 * +500), then [2000, +1000). With flushEnd, [0, +1000) and finally [1000, +500) follow, so the
	 * cue that spans the position is split in two.
	 */
	public static void emitCuesBetween(Subtitle timeline, CueQuery query,
									   Consumer configCache) {
		final long fromPositionUs = query.timeUs;
		// getNextEventTimeIndex returns the first event strictly after the position, or -1 if
		// there is none.
		int firstEventIndex =
				fromPositionUs == TIME_UNSET
						? 0
						: timeline.getNextEventTimeIndex(fromPositionUs);
		if (firstEventIndex == -1) {
			// With no event after the position, the forward loop emits nothing, and a flush emits
			// every event before it.
			firstEventIndex = timeline.getEventTimeCount();
		}
		// Steps back so an event exactly at the position is emitted whole by the loop rather than
		// split.
		if (firstEventIndex > 0
				&& timeline.getEventTime(firstEventIndex - 1) == fromPositionUs) {
			firstEventIndex--;
		}
		boolean manifestCueEventsNeeded = false;
		// This applies only when the position lies strictly between two events. When it equals an
		// event time, the step back above makes eventTimeUs equal the position, and the condition
		// below fails.
		if (fromPositionUs != TIME_UNSET
				&& firstEventIndex < timeline.getEventTimeCount()) {
			List cues = timeline.getCues(fromPositionUs);
			long eventTimeUs = timeline.getEventTime(firstEventIndex);
			if (!cues.isEmpty() && query.timeUs < eventTimeUs) {
				// Emit the part of the active cue that lies after the start position.
				configCache.accept(
						new SegmentTimeline(
								query.timeUs,
								eventTimeUs - query.timeUs,
								cues));
				manifestCueEventsNeeded = true;
			}
		}
		for (int eventIndex = firstEventIndex;
			 eventIndex < timeline.getEventTimeCount();
			 eventIndex++) {
			emitCueAt(timeline, eventIndex, configCache);
		}
		// The wrap-around pass covers events before the start index, so all cues end up emitted
		// once.
		if (query.flushEnd) {
			if (manifestCueEventsNeeded) {
				// Moves the index back to the event before the position, so its cue is emitted
				// below only up to the position instead of whole.
				firstEventIndex--;
			}
			for (int eventIndex = 0; eventIndex < firstEventIndex; eventIndex++) {
				emitCueAt(timeline, eventIndex, configCache);
			}
			if (manifestCueEventsNeeded) {
				configCache.accept(
						new SegmentTimeline(
								/* startTimeUs= */ timeline.getEventTime(firstEventIndex),
								/* durationUs= */ fromPositionUs - timeline.getEventTime(firstEventIndex),
								/* presentedCues= */ timeline.getCues(fromPositionUs)));
			}
		}
	}

	/**
	 * Supplies the value that toString prints for kind 10 and that getDelegate returns. It is
	 * called again on each use and never cached.
	 */
	public abstract Object buildValue();

	/** The object a kind-10 (forwarding) subclass wraps: by default its built value. */
	public Object getDelegate() {
		return buildValue();
	}

	/**
	 * Collections.singletonList returns an immutable list and accepts a null element.
	 */
	public static List singletonList(Object element) {
		final List list = Collections.singletonList(element);
		requireNonNull(list);
		return list;
	}

	/**
	 * Acts only when an input connection exists and the editor has no hint text. It then walks the
	 * chain of View parents.
	 */
	public static void applyParentHint(EditorInfo editorInfo, InputConnection connection, TextView view) {
		if (connection != null && editorInfo.hintText == null) {
			// Walks up the view hierarchy; no parent supplies a hint here.
			for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			}
		}
	}

	/**
	 * Reloads and parses the stored records on every call; nothing is cached. It returns the first
	 * record whose id matches, or null for an empty id or no match.
	 */
	public static synchronized TaskRecord findTaskRecord(RunningTasksActivity activity, String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return null;
		}
		// loadTaskRecords synchronizes on the same class monitor, and reentering it from here is
		// allowed.
		ArrayList records = loadTaskRecords(activity);
		for (Object record : records) {
			TaskRecord taskRecord = (TaskRecord) record;
			if (taskRecord != null && TextUtils.equals(taskId, taskRecord.id)) {
				return taskRecord;
			}
		}
		return null;
	}

	/**
	 * Always returns a new, mutable list and never null. A null context or an empty preference
	 * gives an empty list. If parsing throws partway, such as on malformed JSON, the records
	 * parsed so far are returned and the error is dropped.
	 */
	public static synchronized ArrayList loadTaskRecords(Context context) {
		ArrayList records = new ArrayList();
		if (context == null) {
			return records;
		}
		try {
			String raw = Logger5.getString(context, PREF_TASK_RECOVERY_RECORDS,
					null);
			if (TextUtils.isEmpty(raw)) {
				return records;
			}
			JSONArray jsonArray = new JSONArray(raw);
			for (int index = 0; index < jsonArray.length(); ++index) {
				TaskRecord record = TaskRecord.fromJson(jsonArray.optString(index, null));
				// Entries that TaskRecord.fromJson cannot turn into a record are skipped.
				if (record != null) {
					records.add(record);
				}
			}
		} catch (Exception e) {
			// Ignore
		}
		return records;
	}

	/**
	 * Parses a cue sheet into the album title and its list of tracks.
	 */
	public static ValuePair parseCueSheet(String text) {
		// Null or empty text yields a pair of two nulls, not an empty list, so callers must handle
		// a null track list.
		if (isNullOrEmpty(text)) {
			return new ValuePair(null, null);
		}
		ArrayList tracks = new ArrayList();
		// Turns CRLF and lone CR into LF so that one split handles every line-ending style. split
		// also drops trailing empty lines.
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
		String currentFile = null;
		String albumTitle = null;
		String albumPerformer = null;
		CueTrackBuilder currentTrack = null;
		// Each line goes through two stages: it is tokenized into a CueSheetLine entry, and the
		// entry is then applied to the running file, track and album state.
		for (String line : lines) {
			CueSheetLine entry = null;
			if (line != null) {
				String trimmed = line.trim();
				// Skip a leading byte order mark.
				if (trimmed.length() > 0 && trimmed.charAt(0) == '\ufeff') {
					trimmed = trimmed.substring(1).trim();
				}
				if (trimmed.length() != 0) {
					int spaceIndex = -1;
					for (int i = 0; i < trimmed.length(); i++) {
						if (Character.isWhitespace(trimmed.charAt(i))) {
							spaceIndex = i;
							break;
						}
					}
					// Commands are matched case-insensitively by upper-casing with Locale.US,
					// which avoids locale-specific case rules. The rest of the line is trimmed.
					String command = (spaceIndex < 0 ? trimmed : trimmed.substring(0, spaceIndex))
							.toUpperCase(Locale.US);
					String rest = spaceIndex < 0 ? "" : trimmed.substring(spaceIndex + 1).trim();
					// REM lines are comments and produce no entry.
					if (!isNullOrEmpty(command) && !"REM".equals(command)) {
						// FILE keeps split's head as the argument and its tail as the extra. TRACK
						// and INDEX take split's head as the argument and, as the extra, the head
						// of a second split of the tail. Every other command takes the whole
						// unquoted rest, with no extra.
						if ("FILE".equals(command)) {
							TokenSplit split = CueSheetLine.split(rest);
							entry = new CueSheetLine(command, (String) split.head, (String) split.tail);
						} else if (!"TRACK".equals(command) && !"INDEX".equals(command)) {
							entry = new CueSheetLine(command, unquote(rest), null);
						} else {
							TokenSplit split = CueSheetLine.split(rest);
							TokenSplit extraSplit = CueSheetLine.split((String) split.tail);
							entry = new CueSheetLine(command, (String) split.head, (String) extraSplit.head);
						}
					}
				}
			}
			if (entry != null) {
				String argument = (String) entry.argument;
				String command = (String) entry.command;
				// Resetting currentTrack sends any TITLE or PERFORMER that follows a FILE line,
				// before its first TRACK, to the album fields.
				if ("FILE".equals(command)) {
					currentFile = argument;
					currentTrack = null;
				} else if ("TRACK".equals(command)) {
					// An unparsable number falls back to the running count. A third TRACK whose
					// argument is not a number gets 3.
					int number = tracks.size() + 1;
					try {
						number = Integer.parseInt(argument);
					} catch (NumberFormatException e) {
						// Keep the running number
					}
					currentTrack = new CueTrackBuilder();
					currentTrack.number = number;
					// A track inherits the most recent FILE. Before any FILE this is null, and
					// such tracks are dropped in the second pass.
					currentTrack.file = currentFile;
					tracks.add(currentTrack);
				} else if ("TITLE".equals(command)) {
					if (currentTrack == null) {
						albumTitle = argument;
					} else {
						currentTrack.title = argument;
					}
				} else if ("PERFORMER".equals(command)) {
					if (currentTrack == null) {
						albumPerformer = argument;
					} else {
						currentTrack.performer = argument;
					}
				} else if ("INDEX".equals(command) && currentTrack != null && "01".equals(argument)) {
					String position = (String) entry.extra;
					long startMs = 0L;
					if (!isNullOrEmpty(position)) {
						// mm:ss:ff with 75 frames per second
						String[] parts = position.trim().split(":");
						if (parts.length == 3) {
							try {
								// Frames are 1/75 s. "03:25:37" gives (3*60+25)*1000 + 37*1000/75
								// = 205000 + 493 = 205493 ms. A position without exactly three
								// parts, or with a non-numeric part, gives 0.
								startMs = (Long.parseLong(parts[0]) * 60L + Long.parseLong(parts[1])) * 1000L
										+ Long.parseLong(parts[2]) * 1000L / 75L;
							} catch (NumberFormatException e) {
								startMs = 0L;
							}
						}
					}
					// A later INDEX 01 for the same track overwrites the earlier start.
					currentTrack.startMs = startMs;
				}
			}
		}
		// Second pass: turns the builders into CueTrack values and skips tracks with no file.
		ArrayList result = new ArrayList();
		for (int i = 0; i < tracks.size(); i++) {
			CueTrackBuilder track = (CueTrackBuilder) tracks.get(i);
			if (!isNullOrEmpty(track.file)) {
				// An end of -1 means the track runs to the end of its file. It gets the next
				// track's start only when that track uses the same file, so the last track of each
				// file keeps -1.
				long endMs = -1L;
				if (i + 1 < tracks.size()) {
					CueTrackBuilder nextTrack = (CueTrackBuilder) tracks.get(i + 1);
					String file = track.file;
					String nextFile = nextTrack.file;
					if (file == null ? nextFile == null : file.equals(nextFile)) {
						endMs = nextTrack.startMs;
					}
				}
				String performer = track.performer;
				// An empty track performer falls back to the album performer. A negative parsed
				// start is clamped to 0.
				result.add(new CueTrack(track.number, track.file, track.title,
						isNullOrEmpty(performer) ? albumPerformer : performer,
						Math.max(0L, track.startMs), endMs));
			}
		}
		// The album title is the last TITLE seen while no track was current, which includes a
		// TITLE after a FILE line.
		return new ValuePair(albumTitle, result);
	}

	/**
	 * Must read in the same order as writeNullableParcelable: an int marker, then the object only
	 * if the marker is non-zero.
	 */
	public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
		if (parcel.readInt() != 0) {
			return creator.createFromParcel(parcel);
		}
		return null;
	}

	/**
	 * Writes 1 followed by the object with flags 0, or only 0 for null, which is the marker
	 * readNullableParcelable expects.
	 */
	public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
		if (parcelable != null) {
			parcel.writeInt(1);
			parcelable.writeToParcel(parcel, 0);
			return;
		}
		parcel.writeInt(0);
	}

	/**
	 * Reads one CBOR data item and recurses for map and array members. Dispatch uses
	 * header.initialByte, with one case per major type (RFC 8949): 0x00 unsigned and 0x20 negative
	 * integers, 0x40 byte strings, 0x60 text, 0x80 arrays, 0xA0 maps, 0xC0 tags and 0xE0 simple
	 * values. Every length is checked for its shortest encoding. An empty stream, where readHeader
	 * returns null, is rejected.
	 */
	public static final CborValue decodeCborItem(CborReader parser) throws CborParseException {
		CborHeader header;
		byte majorType;
		byte additionalInfo;
		CborValue into;
		try {
			header = parser.readHeader();

		} catch (IOException e) {
			throw new CborParseException(e);
		}
		if (header == null) {
			throw new CborParseException("Parser being asked to parse an empty input stream");
		}
		try {
			additionalInfo = header.additionalInfo;
			switch (header.initialByte) {
				case (byte) 0x00:
				case (byte) 0x20:
					long number = parser.readLength();
					// A positive value is checked as is. Zero or a negative value is checked as
					// ~number, which is -1 - number: -25 becomes 24, the argument CBOR stores for
					// that value.
					checkAdditionalInfo(additionalInfo, number > 0L ? number : ~number);
					into = new LongValue(number);
					break;
				case (byte) 0x40:
					parser.expectMajorType((byte) 0x40);
					byte[] bytes = parser.readBytes();
					int bytesLength = bytes.length;
					checkAdditionalInfo(additionalInfo, bytesLength);
					ByteArrayValue.checkRange(0, bytesLength, bytes.length);
					// Wraps a fresh copy, so the decoded value does not share the array the reader
					// returned.
					byte[] copy = new byte[bytesLength];
					System.arraycopy(bytes, 0, copy, 0, bytesLength);
					into = new CborByteString(new ByteArrayValue(copy));
					break;
				case (byte) 0x60:
					parser.expectMajorType((byte) 0x60);
					byte[] textBytes = parser.readBytes();
					String parsedString = new String(textBytes, StandardCharsets.UTF_8);
					// For text the canonical check uses the UTF-8 byte count, which is what the
					// CBOR length field holds, not the character count.
					checkAdditionalInfo(additionalInfo, textBytes.length);
					into = new CborText(parsedString);
					break;
				case (byte) 0xE0:
					// Major type 7 is only read as a boolean.
					boolean booleanValue = parser.readBoolean();
					into = new DescendingFlagKey(booleanValue);
					break;
				case (byte) 0xA0:
					long length = parser.readMapLength();
					// The limit is checked before the array is allocated, which also keeps the int
					// cast below in range.
					if (length > 1000) {
						throw new CborParseException("Parser being asked to read a large CBOR map");
					}
					checkAdditionalInfo(additionalInfo, length);
					{
						CborValue prevKey = null;
						int size = (int) length;
						CborMapEntry[] mapEntries = new CborMapEntry[size];
						for (int mapIndex = 0; mapIndex < length; ++mapIndex) {
							// Each key is decoded before its value, so a bad key fails before the
							// value is consumed.
							CborValue key = decodeCborItem(parser);
							// Keys are compared with CborValue.compareTo. A key equal to or below
							// the previous one fails before its value is read.
							if (prevKey != null && key.compareTo(prevKey) <= 0) {
								// Keys must appear in strictly ascending order.
								String msg =
										"Keys in CBOR Map not in strictly ascending natural order:\n"
												+ "Previous key: "
												+ prevKey
												+ "\n"
												+ "Current key: "
												+ key;
								throw new CborValidationException(msg);
							}
							CborValue value = decodeCborItem(parser);
							mapEntries[mapIndex] = new CborMapEntry(key, value, 17, false);
							prevKey = key;
						}
						// The TreeMap is ordered by the keys' compareTo. A key already present
						// fails rather than silently replacing the earlier value.
						TreeMap canonicalMapBuilder = new TreeMap();
						{
							for (CborMapEntry entry : mapEntries) {
								if (canonicalMapBuilder.containsKey((CborValue) entry.key)) {
									throw new CborValidationException(
											"Attempted to add duplicate key to canonical CBOR Map.");
								}
								canonicalMapBuilder.put((CborValue) entry.key, (CborValue) entry.value);

							}
							CborTreeMap canonical = CborTreeMap.of(canonicalMapBuilder);
							into = new CborMap(canonical);
						}
					}
					break;
				case (byte) 0x80:
					long arrayLength = parser.readArrayLength();
					// Arrays get the same 1000-item limit, checked before allocation.
					if (arrayLength > 1000) {
						throw new CborParseException("Parser being asked to read a large CBOR array");
					}
					checkAdditionalInfo(additionalInfo, arrayLength);
					{
						int size = (int) arrayLength;
						CborValue[] items = new CborValue[size];
						for (int index = 0; index < arrayLength; ++index) {
							items[index] = decodeCborItem(parser);
						}
						into = new CborArray(CborArrays.of(items));
					}
					break;
				case (byte) 0xC0:
					// Tagged items (major type 6) are rejected outright.
					throw new CborParseException("Tags are currently unsupported");
				default:
					// The major type is computed only for the error message, from the top three
					// bits of the initial byte.
					majorType = (byte) ((header.initialByte >> 5) & 0x7);
					throw new CborParseException("Unidentifiable major type: " + majorType);
			}
		} catch (IOException | RuntimeException e) {
			throw new CborParseException(e);
		}
		return into;
	}

	/**
	 * Enforces shortest-form CBOR arguments. Additional info 24, 25, 26 and 27 mean the value
	 * follows in 1, 2, 4 or 8 bytes, so a value that would fit a shorter form is reported. For
	 * example, 200 sent with info 25 (2 bytes) is reported because 1 byte would do. Info 0-23 and
	 * any other value passes.
	 */
	public static final void checkAdditionalInfo(byte additionalInfo, long value) throws CborValidationException {
		switch (additionalInfo) {
			case 24:
				if (value < 24) {
					CborErrors.reportNonCanonical(value,
							" after add info could have been represented in 0 additional bytes, but used 1");
				}
				break;
			case 25:
				if (value < 256) {
					CborErrors.reportNonCanonical(
							value, " after add info could have been represented in 0-1 additional bytes, but used 2");
				}
				break;
			case 26:
				if (value < 65536) {
					CborErrors.reportNonCanonical(
							value, " after add info could have been represented in 0-2 additional bytes, but used 4");
				}
				break;
			case 27:
				if (value < 4294967296L) {
					// 2^32
					CborErrors.reportNonCanonical(
							value, " after add info could have been represented in 0-4 additional bytes, but used 8");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the message for an index that failed a range check. Callers reach it only after the
	 * check failed, so a non-negative start here means start exceeds capacity. A negative capacity
	 * goes to Logger3.fail instead, and null is returned.
	 */
	public static String checkIndexMessage(int start, String branch, int capacity) {
		if (start < 0) {
			return NameUtils.formatMessage("%s (%s) must not be negative", branch, start);
		} else if (capacity < 0) {
			Logger3.fail(Formats.concat("negative size: ", capacity));
			return null;
		} else {
			return NameUtils.formatMessage("%s (%s) must not be greater than size (%s)", branch, start, capacity);
		}
	}

	/**
	 * The checkArgument overloads do nothing when the condition holds. Only on failure do they
	 * format the message and hand it to Logger3.fail, so formatting costs nothing on the normal
	 * path. The condition is the last parameter in some overloads and the first in others.
	 */
	public static void checkArgument(int flags, int what, String name, boolean b) {
		if (b) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(name, flags, what));

	}

	public static void checkArgument(int arg, String payload, boolean state) {
		if (state) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(payload, arg));

	}

	public static void checkArgument(long arg, String payload, boolean state) {
		if (state) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(payload, arg));

	}

	/**
	 * The message is passed as is, without formatting.
	 */
	public static void checkArgument(String uuid, boolean state) {
		if (state) {
			return;
		}
		Logger3.fail((uuid));

	}

	/**
	 * On failure Logger6.fail() is called with no message.
	 */
	public static void checkState(boolean state) {
		if (state) {
			return;
		}
		Logger6.fail();

	}

	/**
	 * Formats with a first, then b.
	 */
	public static void checkArgument(boolean state, String messageFormat, long a, long b) {
		if (state) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(messageFormat, a, b));

	}

	public static void checkArgument(boolean state, String messageFormat, Object arg) {
		if (state) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(messageFormat, arg));

	}

	/**
	 * errorPrefix is simply the second format argument after arg.
	 */
	public static void checkArgument(boolean state, String messageFormat, Object arg, Comparable errorPrefix) {
		if (state) {
			return;
		}
		Logger3.fail(NameUtils.formatMessage(messageFormat, arg, errorPrefix));

	}

	/** Throws IndexOutOfBoundsException with the message given. */
	public static void throwIndexOutOfBounds(String message) {
		throw new IndexOutOfBoundsException(message);
	}

	/**
	 * Accepts 0 <= index < size, so index == size fails here, unlike checkPositionIndex. For
	 * example, index 5 with size 5 throws "must be less than size". A negative index throws even
	 * when size is also negative. A negative size with a non-negative index goes to Logger3.fail,
	 * and no exception is thrown here.
	 */
	public static void checkElementIndex(int index, int size) {
		if (index >= 0 && index < size) {
			return;
		}
		String message;
		if (index >= 0) {
			if (size < 0) {
				Logger3.fail(Formats.concat("negative size: ", size));
				return;
			}
			message = NameUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
		} else {
			message = NameUtils.formatMessage("%s (%s) must not be negative", "index", index);
		}
		throw new IndexOutOfBoundsException(message);
	}


	/**
	 * Throws a NullPointerException with no message.
	 */
	public static void requireNonNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * A null value sends msg to Logger6.failNull.
	 */
	public static void checkNotNull(String msg, Object a) {
		if (a == null) {
			Logger6.failNull((msg));

		}
	}

	/**
	 * Despite its name, this tests a boolean: false sends message to Log2.error.
	 */
	public static void checkNotNull(String message, boolean b) {
		if (b) {
			return;
		}
		Log2.error((message));
	}

	/**
	 * Accepts 0 <= index <= size, because a position may sit after the last element: size 5
	 * accepts 5 but not 6.
	 */
	public static void checkPositionIndex(int index, int size) {
		if (index < 0 || index > size) {
			TypeErrorLogger.failWithMessage(checkIndexMessage(index, "index", size));
		}
	}

	/**
	 * Accepts 0 <= start <= end <= size. The message checks start first, then end, then order:
	 * start 3 and end 2 with size 5 gives the "less than start index" message, while start 6 and
	 * end 7 with size 5 reports the start index.
	 */
	public static void checkPositionIndexes(int start, int end, int size) {
		if (start < 0 || end < start || end > size) {
			throw new IndexOutOfBoundsException(
					(start < 0 || start > size)
							? checkIndexMessage(start, "start index", size)
							: (end < 0 || end > size)
							? checkIndexMessage(end, "end index", size)
							: NameUtils.formatMessage(
							"end index (%s) must not be less than start index (%s)",
							end, start));
		}
	}

	/** A generated adapter for type could not be found or made: prefix names the step. */
	public static void fail(String prefix, java.lang.reflect.Type type, Throwable cause) {
		// The message is the prefix followed by the type's string form.
		throw new RuntimeException(prefix + type, cause);
	}

	/** An offset or length lies outside the array it names. */
	public static void fail(String message) {
		throw new IndexOutOfBoundsException(message);
	}

	/**
	 * A false condition calls TypeErrorLogger.fail() with no message.
	 */
	public static void checkCondition(boolean condition) {
		if (condition) return;
		TypeErrorLogger.fail();

	}

	/**
	 * Replaces any record with the same id, appends the new one at the end so that order runs
	 * oldest to newest, and keeps only the newest 20. With 23 records, offset is 3 and indices 3
	 * to 22 are written. It returns the id on success. It returns null for a null context, an
	 * invalid record or any exception, and nothing is stored if the failure comes before
	 * putString.
	 */
	public static synchronized String addTaskRecord(Context context, TaskRecord record) {
		if (context == null || !record.isValid()) {
			return null;
		}
		try {
			ArrayList records = new ArrayList(loadTaskRecords(context));
			// This also drops null entries, because removeMatchingRecords removes those too.
			removeMatchingRecords(record.id, records);
			records.add(record);
			int offset = Math.max(0, records.size()
					- TASK_RECOVERY_RECORD_LIMIT);
			JSONArray jsonArray = new JSONArray();
			for (int index = offset; index < records.size(); ++index) {
				String serialized = ((TaskRecord) records.get(index)).toJson();
				// A record that serializes to an empty string is left out of the stored array.
				if (!TextUtils.isEmpty(serialized)) {
					jsonArray.put(serialized);
				}
			}
			Logger5.putString(context, PREF_TASK_RECOVERY_RECORDS,
					jsonArray.toString());
			return record.id;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes back only when a record was actually removed. Null entries are removed along with it.
	 * The 20-record cap needs no reapplying because the list only shrinks.
	 */
	public static synchronized void removeTaskRecord(Context context, String uueTag) {
		if (context == null || TextUtils.isEmpty(uueTag)) {
			return;
		}
		try {
			ArrayList records = new ArrayList(loadTaskRecords(context));
			if (!removeMatchingRecords(uueTag, records)) return;
			JSONArray jsonArray = new JSONArray();
			for (Object record : records) {
				String serialized = ((TaskRecord) record).toJson();
				if (!TextUtils.isEmpty(serialized)) {
					jsonArray.put(serialized);
				}
			}
			Logger5.putString(context, PREF_TASK_RECOVERY_RECORDS,
					jsonArray.toString());
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Removes entries with the given id, and null entries, from the caller's list in place. It
	 * walks backwards so that removing an element does not shift the indexes still to visit. An
	 * empty id returns false and leaves null entries in place. It is not synchronized and relies
	 * on its callers for that.
	 */
	public static boolean removeMatchingRecords(String taskId, ArrayList records) {
		boolean changed = false;
		if (TextUtils.isEmpty(taskId)) {
			return false;
		}
		for (int index = records.size() - 1; index >= 0; --index) {
			TaskRecord record = (TaskRecord) records.get(index);
			if (record == null || TextUtils.equals(taskId, record.id)) {
				records.remove(index);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * An empty string is read back by loadTaskRecords as an empty list.
	 */
	public static synchronized void clearTaskRecords(Context context) {
		if (context == null) {
			return;
		}
		try {
			Logger5.putString(context, PREF_TASK_RECOVERY_RECORDS,
					"");
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Dispatches on the key's runtime type with instanceof in a fixed order, and the first match
	 * wins. Most branches look up the algorithm identifier in a map keyed by the key's parameter
	 * object and clone the key bytes. Some branches then wrap the bytes in ByteArrayBox2, and
	 * others pass them raw. An unrecognized type goes to Log2.fail and returns null.
	 */
	public static SubjectPublicKeyInfo toSubjectPublicKeyInfo(BaseOption baseOption) throws IOException {
		if (baseOption instanceof PublicKeyContainer) {
			PublicKeyContainer publicKeyContainer = (PublicKeyContainer) baseOption;
			return new SubjectPublicKeyInfo(
					new AlgorithmId(
							OidRegistry.rootOid, new KeyPairEntry(AlgorithmOids.ecParams(publicKeyContainer.parameters))),
					ViewDialogUtils.cloneBytes(publicKeyContainer.encodedKey));

		}else if (baseOption instanceof SimpleKey) {
			SimpleKey simpleKey = (SimpleKey) baseOption;
			return new SubjectPublicKeyInfo(
					new AlgorithmId(OidRegistry.simpleKeyOid),
					ViewDialogUtils.cloneBytes(simpleKey.encodedKey));

		}else if (baseOption instanceof RawKey) {
			RawKey rawKey = (RawKey) baseOption;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The prefix is the big-endian int 1 as four bytes, the same layout the
			// RawKeyWithVersion branch writes for version 1.
			baos.write(0x00);
			baos.write(0x00);
			baos.write(0x00);
			baos.write(0x01);
			try {
				baos.write(rawKey.encode());
			} catch (Exception e) {
				// A failing encode() is logged and null is returned.
				Logger4.logError(e.getMessage(), e);
				return null;
			}
			return new SubjectPublicKeyInfo(
					new AlgorithmId(SignatureOids.rawKeyOid),
					baos.toByteArray());


		} else if (baseOption instanceof RawKeyWithVersion) {
			RawKeyWithVersion rawKeyWithVersion = (RawKeyWithVersion) baseOption;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int value = rawKeyWithVersion.version;
			// The version is written big-endian: version 2 gives 00 00 00 02.
			baos.write((byte) (value >>> 24));
			baos.write((byte) (value >>> 16));
			baos.write((byte) (value >>> 8));
			baos.write((byte) value);
			RawKey rawKey = rawKeyWithVersion.rawKey;
			try {
				baos.write(rawKey.encode());
			} catch (Exception e) {
				Logger4.logError(e.getMessage(), e);
				return null;
			}
			return new SubjectPublicKeyInfo(
					new AlgorithmId(SignatureOids.rawKeyOid),
					baos.toByteArray());
		} else if (baseOption instanceof TemplateKey) {
			TemplateKey templateKey = (TemplateKey) baseOption;
			// The name bytes come first, then the values bytes.
			byte[] paramsBytes = ViewDialogUtils.concatBytes(
					(byte[]) templateKey.pair.name,
					(byte[]) templateKey.pair.values);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyTemplateOids.get(templateKey.template)),
					paramsBytes);
		} else if (baseOption instanceof PairKey) {
			PairKey pairKey = (PairKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.concatBytes(
					(byte[]) pairKey.pair.key,
					(byte[]) pairKey.pair.value);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.pairKeyOids.get(pairKey.params)),
					paramsBytes);
		} else if (baseOption instanceof SeededKey) {
			SeededKey seededKey = (SeededKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(seededKey.seed);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.seededKeyOids.get(seededKey.params)),
					paramsBytes);
		} else if (baseOption instanceof RankedPublicKey) {
			RankedPublicKey pqcPrivateKey = (RankedPublicKey) baseOption;
			byte[] paramsBytes1 = MiscUtils.copyBytes(pqcPrivateKey.part1);
			byte[] paramsBytes2 = MiscUtils.copyBytes(pqcPrivateKey.part2);
			byte[] paramsBytes3 = pqcPrivateKey.getEncoded();
			// Picks the encoding by length. For example, parts of 32 and 64 bytes with a 100-byte
			// getEncoded() take the plain form, while an encoding of 96 bytes or fewer takes the
			// two-part form with rank parameters.
			if (paramsBytes3.length > paramsBytes1.length + paramsBytes2.length) {
				return new SubjectPublicKeyInfo(
						new AlgorithmId(PqcOids.plainOid),
						paramsBytes3);
			} else {
				return new SubjectPublicKeyInfo(
						new AlgorithmId(
								OidRegistry.dimensionKeyOid,
								new DimensionParams(
										pqcPrivateKey.spec.rank,
										AlgorithmOids.algorithmParams(pqcPrivateKey.params))),
						new ByteArrayPairSequence(paramsBytes1, paramsBytes2));
			}
		} else if (baseOption instanceof PqcPublicKey) {
			PqcPublicKey pqcPublicKey = (PqcPublicKey) baseOption;
			// The local names are crossed: paramsBytes1 holds part2 and paramsBytes2 holds part1.
			// The pair below is still built as part1 then part2.
			byte[] paramsBytes1 = pqcPublicKey.part2;
			byte[] paramsBytes2 = pqcPublicKey.part1;
			byte[] paramsBytes3 = MiscUtils.copyBytes(paramsBytes2);
			byte[] paramsBytes4 = MiscUtils.copyBytes(paramsBytes1);
			byte[]paramsBytes5 = pqcPublicKey.encode();
			if (paramsBytes5.length > paramsBytes3.length + paramsBytes4.length) {
				return new SubjectPublicKeyInfo(
						new AlgorithmId(PqcOids.compactOid),
						paramsBytes5);
			} else {
				return new SubjectPublicKeyInfo(
						new AlgorithmId(OidRegistry.sizedKeyOid,
								new SizedParams(
										pqcPublicKey.spec.rows, pqcPublicKey.spec.cols,
										AlgorithmOids.algorithmParams(pqcPublicKey.params))),
						new EncodedKeyPair(MiscUtils.copyBytes(paramsBytes2),MiscUtils.copyBytes(paramsBytes1)));
			}
		} else if (baseOption instanceof OctetWrappedKey) {
			OctetWrappedKey octetWrappedKey = (OctetWrappedKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(octetWrappedKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.octetWrappedKeyOids.get(octetWrappedKey.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof SequenceWrappedKey) {
			SequenceWrappedKey sequenceWrappedKey = (SequenceWrappedKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(sequenceWrappedKey.keyBytes);
			AlgorithmId algId = new AlgorithmId(
					(ObjectIdentifier) AlgorithmOids.sequenceWrappedKeyOids.get(sequenceWrappedKey.params));
			TaggedBox sequence = new TaggedBox(new ByteArrayBox2(paramsBytes));
			sequence.encodedLength = -1;
			return new SubjectPublicKeyInfo(algId, sequence);
		} else if (baseOption instanceof WrappedKeyBytes) {
			WrappedKeyBytes keyHolder = (WrappedKeyBytes) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(keyHolder.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyHolderOids.get(keyHolder.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof KeyedCipher) {
			KeyedCipher keyedCipher = (KeyedCipher) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(keyedCipher.key);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyedCipherOids.get(keyedCipher.params)),
					paramsBytes);
		} else if (baseOption instanceof PublicKeyInfo) {
			PublicKeyInfo publicKeyInfo = (PublicKeyInfo) baseOption;
			FalconParameters falconParams = (FalconParameters) publicKeyInfo.params;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(publicKeyInfo.keyBytes);
			AlgorithmId algId = new AlgorithmId((ObjectIdentifier) AlgorithmOids.falconOids.get(falconParams));
			// The key is prefixed with the log2 of the ring degree.
			byte[] encodedKey = new byte[paramsBytes.length + 1];
			// For example, a 10-byte key becomes 11 bytes, with byte 0 holding logN.
			encodedKey[0] = (byte) falconParams.logN;
			System.arraycopy(paramsBytes, 0, encodedKey, 1, paramsBytes.length);
			return new SubjectPublicKeyInfo(algId, encodedKey);
		} else if (baseOption instanceof MqomKey) {
			MqomKey mqomKey = (MqomKey) baseOption;
			MqomParams mqomParams = (MqomParams) mqomKey.params;
			AlgorithmId algId = new AlgorithmId((ObjectIdentifier) AlgorithmOids.mqomKeyOids.get(mqomParams));
			byte[] params = ViewDialogUtils.concatBytes(mqomKey.part1, mqomKey.part2);
			return new SubjectPublicKeyInfo(algId, params);
		} else if (baseOption instanceof SplitKey) {
			SplitKey splitKey = (SplitKey) baseOption;
			SplitParams splitParams = (SplitParams) splitKey.params;
			// The output length comes from the parameters, not from the parts. If size exceeds the
			// two lengths combined, the tail stays zero. If it is smaller, arraycopy throws
			// IndexOutOfBoundsException.
			byte[] paramsBytes = new byte[splitParams.size];
			System.arraycopy(splitKey.part1, 0, paramsBytes, 0, splitKey.part1.length);
			System.arraycopy(splitKey.part2, 0,
					paramsBytes, splitKey.part1.length, splitKey.part2.length);
			AlgorithmId algId = new AlgorithmId((ObjectIdentifier) AlgorithmOids.splitKeyOids.get(splitParams));
			return new SubjectPublicKeyInfo(algId, new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof OctetEncodedKey) {
			OctetEncodedKey octetEncodedKey = (OctetEncodedKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(octetEncodedKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.octetEncodedKeyOids.get(octetEncodedKey.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof SplitBytesKey) {
			SplitBytesKey splitBytesKey = (SplitBytesKey) baseOption;
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.splitBytesKeyOids.get(splitBytesKey.params)),
					ViewDialogUtils.concatBytes(splitBytesKey.part1, splitBytesKey.part2));
		} else if (baseOption instanceof TwoPartKey) {
			TwoPartKey twoPartKey = (TwoPartKey) baseOption;
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.twoPartKeyOids.get(twoPartKey.params)),
					ViewDialogUtils.concatBytes(twoPartKey.part1, twoPartKey.part2));
		} else if (baseOption instanceof PlainBytesKey) {
			PlainBytesKey plainBytesKey = (PlainBytesKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(plainBytesKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.plainBytesKeyOids.get(plainBytesKey.params)),
					paramsBytes);
		} else if (baseOption instanceof DirectEncodedKey) {
			DirectEncodedKey directEncodedKey = (DirectEncodedKey) baseOption;
			byte[] params = ViewDialogUtils.cloneBytes(directEncodedKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.directEncodedKeyOids.get(directEncodedKey.params)),
					params);
		} else if (baseOption instanceof TableSet) {
			TableSet tableSet = (TableSet) baseOption;
			Settings2 tableParams = (Settings2) tableSet.params;
			byte[] paramsBytes;

			// Version 1 encodes only the levels. Any other version joins bytes, ranges, positions,
			// sizes, codes and offsets in that order.
			if (tableParams.version == 1) {
				paramsBytes = Check.encode(
						tableSet.levels, true);
			} else {
				paramsBytes = ViewDialogUtils.concatBytes(
						ViewDialogUtils.concatBytes(
								ViewDialogUtils.concatBytes(
										ViewDialogUtils.concatBytes(
												ViewDialogUtils.concatBytes(tableSet.bytes, Check.encode(
														tableSet.ranges, false)), Check.encode(
														tableSet.positions, true)), Check.encode(
														tableSet.sizes, false)), Check.encode(
												tableSet.codes, true)), Check.encode(
										tableSet.offsets, true));
			}
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.tableSetOids.get(tableParams)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof OctetBodyKey) {
			OctetBodyKey octetBodyKey = (OctetBodyKey) baseOption;
			byte[] params = ViewDialogUtils.cloneBytes(octetBodyKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.octetBodyKeyOids.get(octetBodyKey.params)),
					new ByteArrayBox2(params));
		} else if (baseOption instanceof KeyBytesHolder) {
			KeyBytesHolder keyBytesHolder = (KeyBytesHolder) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(keyBytesHolder.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyBytesHolderOids.get(keyBytesHolder.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof RawBytesKey) {
			RawBytesKey rawBytesKey = (RawBytesKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(rawBytesKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.rawBytesKeyOids.get(rawBytesKey.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof KeyHolder2) {
			KeyHolder2 keyHolder2 = (KeyHolder2) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(keyHolder2.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyHolder2Oids.get(keyHolder2.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof EncodedPublicKey) {
			EncodedPublicKey encodedPublicKey = (EncodedPublicKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(encodedPublicKey.encodedKey);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.encodedPublicKeyOids.get(encodedPublicKey.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof PublicKeyHolder) {
			PublicKeyHolder publicKeyHolder = (PublicKeyHolder) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(publicKeyHolder.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.publicKeyHolderOids.get(publicKeyHolder.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof BinaryPublicKey) {
			BinaryPublicKey binaryPublicKey = (BinaryPublicKey) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(binaryPublicKey.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.binaryPublicKeyOids.get(binaryPublicKey.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof KeyWithParams) {
			KeyWithParams keyWithParams = (KeyWithParams) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(keyWithParams.params);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.keyWithParamsOids.get(keyWithParams.keyParams)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof ByteArrayKey3) {
			ByteArrayKey3 byteArrayKey3 = (ByteArrayKey3) baseOption;
			byte[] paramsBytes = ViewDialogUtils.cloneBytes(byteArrayKey3.keyBytes);
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.byteArrayKey3Oids.get(byteArrayKey3.params)),
					new ByteArrayBox2(paramsBytes));
		} else if (baseOption instanceof CompactPublicKey) {
			CompactPublicKey compactPublicKey = (CompactPublicKey) baseOption;
			Mqom2Parameters mqomParameters = (Mqom2Parameters) compactPublicKey.params;
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.compactPublicKeyOids.get(mqomParameters)),
					ViewDialogUtils.cloneBytes(compactPublicKey.keyBytes));
		} else if (baseOption instanceof PublicKeyParameters) {
			PublicKeyParameters publicKeyParameters = (PublicKeyParameters) baseOption;
			UovParameters uovParams = (UovParameters) publicKeyParameters.params;
			return new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.uovOids.get(uovParams)),
					ViewDialogUtils.cloneBytes(publicKeyParameters.publicKey));
		} else if (baseOption instanceof JoinedPartsKey) {
			JoinedPartsKey joinedPartsKey = (JoinedPartsKey) baseOption;
			SubjectPublicKeyInfo si = new SubjectPublicKeyInfo(
					new AlgorithmId((ObjectIdentifier) AlgorithmOids.joinedPartsKeyOids.get(joinedPartsKey.params)),
					ViewDialogUtils.concatBytes(joinedPartsKey.part1, joinedPartsKey.part2));
			return si;
		} else {
			// No branch matched this key type.
			Log2.fail("key parameters not recognized");
			return null;
		}
	}

	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}

	/**
	 * Reads bounds only, so no pixel memory is allocated. It returns true for an empty path, for
	 * any runtime error or OutOfMemoryError, or when BitmapFactory leaves the width or height at
	 * -1 because decoding failed.
	 */
	public static boolean isUndecodableImage(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return true;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(filePath, options);
		} catch (RuntimeException | OutOfMemoryError e) {
			return true;
		}
		return options.outWidth == -1 || options.outHeight == -1;
	}

	/**
	 * Decodes the image at {@code filePath}, downsampled to fit the texture and buffer limits
	 * and rotated according to its EXIF orientation.
	 */
	public static Bitmap loadRotatedBitmap(int requestedWidth, String filePath, int requestedHeight) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		// The first decode reads only the bounds, and they drive the sample size below.
		Bitmap bitmap = null;
		Point imageSize;
		if (TextUtils.isEmpty(filePath)) {
			imageSize = new Point(0, 0);
		} else {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inSampleSize = 1;
			boundsOptions.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(filePath, boundsOptions);
				imageSize = new Point(boundsOptions.outWidth, boundsOptions.outHeight);
			} catch (RuntimeException | OutOfMemoryError e) {
				imageSize = new Point(0, 0);
			}
		}
		// Zero size means the bounds could not be read, and the method then returns null.
		if (imageSize.x > 0 && imageSize.y > 0) {
			int rotation;
			if (!TextUtils.isEmpty(filePath)) {
				try {
					// EXIF orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Every
					// other value, including the mirrored ones, gives no rotation, as does an
					// unreadable file.
					int orientation = new ExifInterface(filePath).getAttributeInt("Orientation", 1);
					if (orientation == 3) {
						rotation = 180;
					} else if (orientation == 6) {
						rotation = 90;
					} else if (orientation == 8) {
						rotation = 270;
					} else {
						rotation = 0;
					}
				} catch (IOException e) {
					rotation = 0;
				}
			} else {
				rotation = 0;
			}
			int[] maxTextureSize = new int[1];
			// The entry starts at 0. If the query writes nothing, it stays 0, and
			// computeInSampleSize then ignores the texture limit.
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
			long maxBufferSize = computeBufferSize(requestedWidth, requestedHeight);
			int sampleSize = computeInSampleSize(imageSize, maxTextureSize[0], maxBufferSize,
					requestedWidth, requestedHeight);
			Bitmap decoded;
			// computeInSampleSize never returns less than 1, so the sampleSize test always passes.
			// The file's existence is checked again because it may have gone since the bounds
			// read.
			if (!TextUtils.isEmpty(filePath) && sampleSize > 0 && new File(filePath).exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = Math.max(1, sampleSize);
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				if (!TextUtils.isEmpty(filePath)) {
					options.inSampleSize = Math.max(1, options.inSampleSize);
					try {
						decoded = BitmapFactory.decodeFile(filePath, options);
					} catch (RuntimeException e) {
						decoded = null;
					} catch (OutOfMemoryError e) {
						// Retry once at half the resolution.
						if (!options.inJustDecodeBounds && options.inSampleSize < Integer.MAX_VALUE / 2) {
							options.inSampleSize = options.inSampleSize * 2;
							try {
								decoded = BitmapFactory.decodeFile(filePath, options);
							} catch (RuntimeException | OutOfMemoryError e2) {
								decoded = null;
							}
						} else {
							decoded = null;
						}
					}
				} else {
					decoded = null;
				}
			} else {
				decoded = null;
			}
			if (decoded != null && !decoded.isRecycled()) {
				if (rotation != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					boolean rotated = false;
					try {
						// If rotating fails, the unrotated bitmap is returned instead.
						bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
								matrix, true);
						rotated = true;
					} catch (RuntimeException | OutOfMemoryError e) {
						// Fall back to the unrotated bitmap
					}
					if (rotated) {
						// The source is recycled only when createBitmap returned a new object, so
						// the bitmap handed back is never the one recycled.
						if (bitmap != decoded && !decoded.isRecycled()) {
							decoded.recycle();
						}
						return bitmap;
					}
				}
				bitmap = decoded;
			}
		}
		return bitmap;
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. When listFiles
	 * returns null, the directory itself is still tried. Every delete result is ignored, so a
	 * partial failure leaves files behind silently.
	 */
	public static void deleteRecursively(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				file.delete();
			} else {
				for (File child : children) {
					if (child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}
				}
				file.delete();
			}
		} else {
			file.delete();
		}
	}

	public static boolean isMediaStoreUri(Uri uri) {
		return uri != null
				&& "content".equals(uri.getScheme())
				&& "media".equals(uri.getAuthority());
	}

	public static boolean getHomeRecentMode(Context context) {
		String mode = Logger5.getString(context, PHONE_HOME_RECENT_MODE_PREF, "files");
		// True only when the stored value is exactly "directories". Any other value, including the
		// default "files", gives false.
		return "directories".equals("directories".equals(mode) ? "directories" : "files");
	}

	/**
	 * Builds a tree bottom-up in the nodes array, in place. Level by level, node i becomes
	 * combineNodes of nodes 2i and 2i+1. An odd last node moves up unchanged, and the count
	 * becomes ceil(n/2). With 5 leaves: (0,1) and (2,3) combine and node 4 moves up to slot 2,
	 * giving 3 nodes; then 2; then 1. The leaf count comes from the parameters and must not exceed
	 * the number of blocks, or indexing fails.
	 */
	public static MerkleNode buildTreeRoot(AudioRouteHost host, MessageWrapper m, SizedHeaderEncoder header) {
		int leafCount = ((TreeParams) host.params).leafCount;
		byte[][] leaves = MiscUtils.deepCopyBytes(((byte[][]) m.blocks));

		MerkleNode[] nodes = new MerkleNode[leaves.length];
		for (int i = 0; i < leaves.length; ++i) {
			nodes[i] = new MerkleNode((leaves[i]), 0);
		}
		// The starting header copies the given header with errorCount set to 0. The loop adds one
		// to it after each level, through current.bitrate + 1.
		StatsCounters builder = new StatsCounters();
		builder.sequence = header.id;
		builder.timestamp = header.timestamp;
		builder.pendingCount = header.durationMs;
		builder.errorCount = 0;
		builder.retryCount = header.frameCount;
		builder.checksum = header.checksum;
		SizedHeaderEncoder current = new SizedHeaderEncoder(builder);

		while (leafCount > 1) {
			for (int i = 0; i < Math.floor(leafCount / 2.0); ++i) {
				builder = new StatsCounters();
				builder.sequence = current.id;
				builder.timestamp = current.timestamp;
				builder.pendingCount = current.durationMs;
				builder.errorCount = current.bitrate;
				// Each combine gets its own header, carrying the pair index within the level.
				builder.retryCount = i;
				builder.checksum = current.checksum;
				current = new SizedHeaderEncoder(builder);
				nodes[i] = combineNodes(host, nodes[2 * i], nodes[2 * i + 1], current);
			}
			if (leafCount % 2 == 1) {
				nodes[(int) Math.floor(leafCount / 2.0)] = nodes[leafCount - 1];
			}
			leafCount = (int) Math.ceil(leafCount / 2.0);

			builder = new StatsCounters();
			builder.sequence = current.id;
			builder.timestamp = current.timestamp;
			builder.pendingCount = current.durationMs;
			builder.errorCount = current.bitrate + 1;
			builder.retryCount = current.frameCount;
			builder.checksum = current.checksum;
			current = new SizedHeaderEncoder(builder);
		}
		return nodes[0];
	}

	/**
	 * Returns null after a logged failure when either node is null or their heights differ. Three
	 * values are derived from a copy of the seed, using headers whose checksum is 0, 1 and 2. The
	 * first is the MAC key, and the second and third mask the left and right values. Any header
	 * type other than the two below is used unchanged for all three derivations.
	 */
	public static MerkleNode combineNodes(AudioRouteHost host, MerkleNode left, MerkleNode right, PacketHeader nodeHeader) {
		if (left == null) {
			Logger6.failNull("left == null");
			return null;
		}
		int height = left.height;
		if (right == null) {
			Logger6.failNull("right == null");
			return null;
		}
		if (height != right.height) {
			Log2.error("height of both nodes must be equal");
			return null;
		}
		byte[] k0 = (byte[]) host.seed;
		KeyDerivation k0prg = (KeyDerivation) host.hashFunction;
		k0 = (ViewDialogUtils.cloneBytes(k0));
		byte[][] x = new byte[3][];
		for (int i = 0; i < 3; ++i) {
			if (nodeHeader instanceof SizedHeaderEncoder) {
				SizedHeaderEncoder header = (SizedHeaderEncoder) nodeHeader;
				StatsCounters builder = new StatsCounters();
				builder.sequence = header.id;
				builder.timestamp = header.timestamp;
				builder.pendingCount = header.durationMs;
				builder.errorCount = header.bitrate;
				builder.retryCount = header.frameCount;
				builder.checksum = i;
				nodeHeader = new SizedHeaderEncoder(builder);
			} else if (nodeHeader instanceof PaddedRecord) {
				PaddedRecord record = (PaddedRecord) nodeHeader;
				ProgressState state = new ProgressState();
				state.sequence = record.id;
				state.timestamp = record.timestamp;
				state.scanned = record.offsetA;
				state.skipped = record.offsetB;
				state.checksum = i;
				nodeHeader = new PaddedRecord(state);
			}
			x[i] = k0prg.derive((k0), nodeHeader.toBytes());
		}
		int digestSize = ((TreeParams) host.params).digestSize;
		// y is the masked left value followed by the masked right value, each digestSize bytes.
		byte[] y = new byte[2 * digestSize];
		for (int i = 0; i < digestSize; ++i) {
			y[i] = (byte) ((MiscUtils.copyBytes(left.value))[i] ^ x[1][i]);
		}
		for (int i = 0; i < digestSize; ++i) {
			y[i + digestSize] = (byte) ((MiscUtils.copyBytes(right.value))[i] ^ x[2][i]);
		}
		byte[] value;
		// The MAC needs a key of exactly blockSize bytes and an input of 2 * blockSize bytes, so
		// digestSize must equal blockSize.
		if (x[0].length == k0prg.blockSize) {
			if (y.length == 2 * k0prg.blockSize) {
				value = k0prg.computeMac(1, x[0], y);
			} else {
				Logger3.fail("wrong in length");
				return null;
			}
		} else {
			Logger3.fail("wrong key length");
			return null;
		}
		return new MerkleNode(value, height);
	}

	/**
	 * Two nulls count as equal, and a null a never calls equals.
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		return (a == b) || ((a != null) && a.equals(b));
	}

	/**
	 * Static state shared by every call to showLongNameToast, so there is a single toast for the
	 * whole process.
	 */
	public static String lastToastText;
	public static Toast toast;
	public static long lastToastTime;
	public static long currentToastTime;

	/**
	 * The first call creates and shows the toast but leaves lastToastText null, so the second call
	 * also takes the text-changed path. After that, the same text is shown again whenever at least
	 * 1 ms has passed. On the first call currentToastTime is still 0, so the final assignment
	 * resets lastToastTime to 0.
	 */
	public static void showLongNameToast(Context context) {
		String errorTooLongName = context.getResources().getString(R.string.error_too_long_name);
		if (toast == null) {
			toast = Toast.makeText(context, errorTooLongName, Toast.LENGTH_SHORT);
			toast.show();
			lastToastTime = System.currentTimeMillis();
		} else {
			currentToastTime = System.currentTimeMillis();
			if (errorTooLongName.equals(lastToastText)) {
				if (currentToastTime - lastToastTime > 0L) {
					toast.show();
				}
			} else {
				lastToastText = errorTooLongName;
				toast.setText(errorTooLongName);
				toast.show();
			}
		}
		lastToastTime = currentToastTime;
	}

	/**
	 * Returns four times the requested pixel count, capped at 6 MiB. 1000 x 750 gives 3,000,000.
	 * 1500 x 1500 gives 9,000,000, capped to 6,291,456. A non-positive dimension, or a pixel count
	 * at or above the cap, returns the cap.
	 */
	public static long computeBufferSize(int width, int height) {
		if (width <= 0 || height <= 0) {
			return IMAGE_THUMBNAIL_MAX_BUFFER_SIZE;
		}
		long requiredBuffer = (long) width * (long) height;
		if (requiredBuffer <= 0 || requiredBuffer >= IMAGE_THUMBNAIL_MAX_BUFFER_SIZE) {
			return IMAGE_THUMBNAIL_MAX_BUFFER_SIZE;
		}
		long scaledBuff = 4L * requiredBuffer;
		if (scaledBuff < IMAGE_THUMBNAIL_MAX_BUFFER_SIZE) {
			return scaledBuff;
		}
		return IMAGE_THUMBNAIL_MAX_BUFFER_SIZE;
	}

	/**
	 * Doubles the sample size while the image exceeds the texture limit, then while it exceeds the
	 * buffer limit, then while halving again still covers the requested size. For a 4000x3000
	 * image, texture 4096, buffer 3,000,000 and request 1000x750: 12,000,000 pixels exceed the
	 * buffer, so 2; 3,000,000 no longer does; 4000/4 = 1000 and 3000/4 = 750 still cover the
	 * request, so 4; 4000/8 < 1000 stops. The result is always a power of two, at least 1.
	 */
	public static int computeInSampleSize(Point imageDimensions, int maxSupportedTextureSize, long maxBufferSize, int requestedWidth, int requestedHeight) {
		int inSampleSize = 1;
		if (imageDimensions.x <= 0 || imageDimensions.y <= 0) {
			return inSampleSize;
		}

		while (true) {
			// If original size larger than maxSupportedTextureSize.
			if (maxSupportedTextureSize > 0 && (((long) imageDimensions.x / inSampleSize > (long) maxSupportedTextureSize)
					|| ((long) imageDimensions.y / inSampleSize > (long) maxSupportedTextureSize))) {
				// The cap keeps inSampleSize from overflowing when doubled.
				if (inSampleSize >= Integer.MAX_VALUE / 2) {
					break;
				}
				inSampleSize *= 2;
				continue;
			}

			// If original size larger than maxBufferSize.
			if (maxBufferSize > 0
					&& ((long) imageDimensions.x * imageDimensions.y) / ((long) inSampleSize * inSampleSize) > maxBufferSize) {
				if (inSampleSize >= Integer.MAX_VALUE / 2) {
					break;
				}
				inSampleSize *= 2;
				continue;
			}

			// Keep halving while the result still covers the requested size.
			if (requestedWidth <= 0 || requestedHeight <= 0 || inSampleSize >= Integer.MAX_VALUE / 2) {
				break;
			}
			if (imageDimensions.x / ((long) inSampleSize * 2) < requestedWidth
					|| imageDimensions.y / ((long) inSampleSize * 2) < requestedHeight) {
				break;
			}
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Trims the text and, when it is at least two characters long and begins and ends with a
	 * double quote, passes it to StringUtil.substring to drop the quotes. A lone quote character
	 * is returned as is, and null stays null.
	 */
	public static String unquote(final String in) {
		if (in == null) {
			return null;
		}
		String unquoted = in.trim();
		if (unquoted.length() < 2
				|| unquoted.charAt(0) != '"'
				|| unquoted.charAt(unquoted.length() - 1) != '"') {
			return unquoted;
		} else {
			return StringUtil.substring(1, unquoted, 1);
		}
	}

	/**
	 * These are the same extra keys that androidx EditorInfoCompat uses, so code reading through
	 * EditorInfoCompat finds the values.
	 */
	private static final String KEY_CONTENT_SURROUNDING_TEXT =
			"androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT";

	private static final String KEY_CONTENT_SELECTION_HEAD =
			"androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD";

	private static final String KEY_CONTENT_SELECTION_END =
			"androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END";

	/**
	 * Stores a copy of the text, so later edits to the caller's text do not change what the editor
	 * sees. Null text is stored as null. Selection offsets are stored unchecked. Missing extras
	 * are created first.
	 */
	public static void setSurroundingText(final EditorInfo editorInfo, final CharSequence text,
										  final int selectionHead, final int selectionEnd) {
		if (editorInfo.extras == null) {
			editorInfo.extras = new Bundle();
		}
		CharSequence newText = null;
		if (text != null) {
			newText = new SpannableStringBuilder(text);
		}
		editorInfo.extras.putCharSequence(KEY_CONTENT_SURROUNDING_TEXT, newText);

		editorInfo.extras.putInt(KEY_CONTENT_SELECTION_HEAD, selectionHead);
		editorInfo.extras.putInt(KEY_CONTENT_SELECTION_END, selectionEnd);
	}

	private static final String IMAGE_DESTINATION_KEY = "image-destination";

	private static final String IMAGE_REPLACEMENT_TEXT_IS_LINK_KEY =
			"image-replacement-text-is-link";

	private static final String IMAGE_SIZE_KEY = "image-size";

	public static final TypeResolutionLogger typeMarker =
			new TypeResolutionLogger(2);

	@SuppressWarnings("javadoc")
	public static final MetadataKey imageDestinationKey =
			new MetadataKey(IMAGE_DESTINATION_KEY);

	@SuppressWarnings("javadoc")
	public static final MetadataKey imageReplacementTextIsLinkKey =
			new MetadataKey(IMAGE_REPLACEMENT_TEXT_IS_LINK_KEY);

	@SuppressWarnings("javadoc")
	public static final MetadataKey imageSizeKey = new MetadataKey(IMAGE_SIZE_KEY);

	/**
	 * Selects the toString behavior: kind 10 prints buildValue(), and every other kind uses
	 * Object.toString.
	 */
	public final int kind;

	/**
	 * One shared zero-length array. Having no elements, it cannot be changed through its contents.
	 */
	public static final byte[] emptyBytes = new byte[0];

	/**
	 * Shared CBOR text keys, so callers do not build new instances for "id" and "type".
	 */
	public static final CborText idKey = new CborText("id");

	public static final CborText typeKey = new CborText("type");

	@Override
	public String toString() {
		switch (kind) {
			case 10:
				// buildValue() runs again on every call to toString.
				return buildValue().toString();
			default:
				return super.toString();
		}
	}

	/**
	 * Decodes the input's data buffer, which must be array-backed and start at position zero.
	 */
	public Metadata decode(MetadataInputBuffer input) {
		ByteBuffer data = input.data;
		// Fails when the buffer has been read from, has no accessible backing array, or is a slice
		// with a non-zero array offset. Only then is data.array() index 0 the payload start.
		checkState(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
		return decode(input, data);
	}

	/** Only a metadata decoder subclass decodes; the other kinds have nothing to decode. */
	public Metadata decode(MetadataInputBuffer input, ByteBuffer data) {
		// The base class has no decoding of its own and always throws.
		throw new UnsupportedOperationException("Not a metadata decoder");
	}
}
