/*
 * One class serves many unrelated callback roles, and each method casts the single target object
 * to the type its role needs: a LinkedHashMap of chunk indexes, an ffmpeg audio renderer, a RAR
 * first-volume File, a DialogFragment, a gzip header reader and others. Which methods can run
 * therefore depends on what the instance was built with; a call on another kind of target fails
 * with a ClassCastException. Separately, the static methods check a package's signing certificates
 * against fixed known lists, and getInstance keeps a single instance built on the application
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.media3.extractor.ChunkIndex;
import androidx.media3.common.Player;

import com.github.junrar.Archive;
import com.github.junrar.volume.FileVolume;
import com.github.junrar.volume.Volume;
import com.github.junrar.volume.VolumeManager;
import com.google.common.primitives.Longs;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.zip.CRC32;

public final class PackageCertVerifier implements AudioSinkListener, ResultConsumer, VolumeManager, TransferListener, PlayerChangeListener, EventCallback, Observer {

   /**
    * Assigned once in the constructor; each method casts it to its own type.
    */
   public final Object target;

   /**
    * Set by the first getInstance call and returned by all later ones.
    */
   public static PackageCertVerifier instance;

   /**
    * The empty map built here is what addEntry fills and merge reads.
    */
   public PackageCertVerifier() {
      this.target = new LinkedHashMap();
   }

   public PackageCertVerifier(Object target) {
      this.target = target;
   }

   /**
    * Mode 8 wraps the context in a ContextBackedStore; any other mode keeps only the application
    * context.
    */
   public PackageCertVerifier(Context context, int mode) {
      switch (mode) {
         case 8:
            this.target = new ContextBackedStore(context);
            return;
         default:
            this.target = context.getApplicationContext();
            return;
      }
   }

   /**
    * The whole check runs under the class lock, so concurrent first calls build only one instance.
    * The first call also records the application context in CertificateRegistry, logging a warning
    * if one was already set; the context passed to later calls is only null-checked.
    */
   public static PackageCertVerifier getInstance(Context context) {
      MediaUtil.checkNotNull(context);
      synchronized (PackageCertVerifier.class) {
         if (instance == null) {
            CertificateService provider = CertificateRegistry.service;
            synchronized (CertificateRegistry.class) {
               boolean initialized = CertificateRegistry.context != null;
               if (!initialized) {
                  CertificateRegistry.context = context.getApplicationContext();
               } else if (initialized) {
                  Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
               }
            }
            instance = new PackageCertVerifier(context, 0);
         }
         return instance;
      }
   }

   /**
    * Returns true when any certificate in the package's signing history is byte-equal to an entry
    * of the chosen allowed list. For the Play Store and Play services package names, honestMode
    * stays true only when the application flags mark a system app; any other package keeps the
    * honestMode it was given.
    */
   public static final boolean isGoogleSigned(PackageInfo packageInfo, boolean honestMode) {
      if (packageInfo == null) {
         return false;
      }
      if (honestMode && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
         ApplicationInfo applicationInfo = packageInfo.applicationInfo;
         // 129: system app or updated system app
         honestMode = (applicationInfo != null && (applicationInfo.flags & 129) != 0);
      }
      try {
         // honestMode selects the extended list of allowed certificates; otherwise the default
         // list is used.
         ApiConnectionState allowed = honestMode ? KnownCertificates.EXTENDED_HISTORY : KnownCertificates.DEFAULT_HISTORY;

         RegularImmutableList history;
         // Below API 28 the legacy signatures array is used, and only a package with exactly one
         // signature gives a non-empty history.
         if (Build.VERSION.SDK_INT < 28) {
            Signature[] signatures = packageInfo.signatures;
            byte[] only = (signatures == null || signatures.length != 1) ? null : signatures[0].toByteArray();
            ListIterator emptyIterator = ApiConnectionState.EMPTY_ITERATOR;
            if (only != null) {
               Object[] elements = {only};
               GeneralUtils.requireNonNullElements(1, elements);
               history = new RegularImmutableList(1, elements);
            } else {
               history = RegularImmutableList.EMPTY;
            }
         } else {
            if (Build.VERSION.SDK_INT < 28) {
               throw new IllegalStateException();
            }
            // From API 28, a package with several signers or no certificate history gives an empty
            // history, which the check below turns into the fallback path.
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo == null || signingInfo.hasMultipleSigners() || signingInfo.getSigningCertificateHistory() == null) {
               ListIterator emptyIterator = ApiConnectionState.EMPTY_ITERATOR;
               history = RegularImmutableList.EMPTY;
            } else {
               ListIterator emptyIterator = ApiConnectionState.EMPTY_ITERATOR;
               // Each certificate of the rotation history is kept as raw bytes in its original
               // order.
               byte[][] newScheme = new byte[signingInfo.getSigningCertificateHistory().length][];
               int i = 0;

               for (Signature sig : signingInfo.getSigningCertificateHistory()) {
                  newScheme[i++] = sig.toByteArray();
               }
               int length = newScheme.length;
               if (length == 0) {
                  history = RegularImmutableList.EMPTY;
               } else {
                  Object[] copy = new Object[length];
                  System.arraycopy(newScheme, 0, copy, 0, length);
                  history = new RegularImmutableList(length, copy);
               }
            }
         }

         // This exception is caught below, so an empty history never ends the call with an error;
         // it falls back to findMatchingSignature instead.
         if (history.isEmpty()) {
            throw new IllegalArgumentException("Unable to obtain package certificate history.");
         }

         // Every history certificate is compared against every allowed one, and the first
         // byte-equal pair returns true.
         for (Object cert : history) {
            ListIterator it = allowed.listIterator(0);
            while (it.hasNext()) {
               if (Arrays.equals((byte[]) cert, (byte[]) it.next())) {
                  return true;
               }
            }
         }
         return false;
      } catch (IllegalArgumentException ex) {
         Log.i("GoogleSignatureVerifier", "package info is not set correctly");
         CertificateBlob match = honestMode ? findMatchingSignature(packageInfo, KnownCertificates.CERTIFICATES) : findMatchingSignature(packageInfo, KnownCertificates.CERTIFICATES[0]);
         return match != null;
      }
   }

   /**
    * Returns null when signatures is null or holds more than one entry; otherwise returns the
    * first candidate that equals a ByteCertificateBlob wrapping the single signature's bytes.
    */
   public static CertificateBlob findMatchingSignature(PackageInfo packageInfo, CertificateBlob... candidates) {
      Signature[] signatures = packageInfo.signatures;
      if (signatures != null) {
         if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
         }
         ByteCertificateBlob candidate = new ByteCertificateBlob(packageInfo.signatures[0].toByteArray());
         for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].equals(candidate)) {
               return candidates[i];
            }
         }
      }
      return null;
   }

   /**
    * Used when the target is a SearchToolBar: each received cue is passed to
    * updateBackgroundTasks.
    */
   @Override
   public void onEvent(Object data) {
      NonNegativePair cue = (NonNegativePair) data;
      ((SearchToolBar) this.target).updateBackgroundTasks(cue);
   }

   /**
    * This and the audio sink callbacks below cast the target to the ffmpeg renderer and post a
    * runnable to the handler held in its loader's store, so listeners are told on that handler's
    * thread; with no handler, the event is dropped.
    */
   @Override
   public void onPosition(int position) {
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new OtpResultRunnable(position, 0, loader));
      }
   }

   @Override
   public void onSkipSilence(boolean enabled) {
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new SkipSilenceEventRunnable(loader, enabled));
      }
   }

   @Override
   public void onFormat(NoOpMediaDrm counters) {
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new ActionRunnable5(loader, counters, 0));
      }
   }

   @Override
   public void onUnderrun(long bufferSize) {
      androidx.media3.decoder.ffmpeg.b renderer = (androidx.media3.decoder.ffmpeg.b) this.target;
      // The renderer's a0 flag is set before the handler check, so it changes even when no event
      // can be posted.
      renderer.a0 = true;
      ThumbnailLoader2 loader = renderer.C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new SeekRunnable2(loader, bufferSize));
      }
   }

   @Override
   public void onError(Exception exception) {
      // The error is logged whether or not a handler exists to forward it.
      ObjectUtils.logError("DecoderAudioRenderer", "Audio sink error", exception);
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new ErrorEventRunnable(loader, exception, 0));
      }
   }

   /**
    * The first volume is the target file itself; each later one is derived from the previous
    * volume's path.
    */
   @Override
   public Volume nextVolume(Archive file, Volume prev) {
      if (prev == null) {
         return new FileVolume(file, (File) this.target);
      }
      FileVolume rar = (FileVolume) prev;
      // New volume numbering (main header flag 16) outside the old RAR 1.x format selects numbered parts.
      // Otherwise the three-character extension is advanced.
      boolean numberedParts = file.getMainHeader().isNewNumbering() && !file.isOldFormat();
      File parentFile = rar.getFile();
      String path = parentFile.getAbsolutePath();
      String string = null;

      // Builds the next volume's path by incrementing its number, e.g. "part09" -> "part10" or ".r09" -> ".r10"
      if (numberedParts) {
         // Scans back past trailing non-digits to the last digit run; i2 ends one past that run's
         // last digit and i one before its first digit.
         int i;
         int length = path.length();
         for (i = length - 1; i >= 0 && !ParcelWriter.isDigit(path.charAt(i)); i--) {
         }
         int i2 = i + 1;
         for (i--; i >= 0 && ParcelWriter.isDigit(path.charAt(i)); i--) {
         }
         // A new path is built only when some character comes before the digit run; i is then
         // moved to the run's first digit.
         if (i >= 0) {
            StringBuilder sb = new StringBuilder(length);
            i++;
            sb.append(path, 0, i);
            int i3 = i2 - i;
            char[] digits = new char[i3];
            path.getChars(i, i2, digits, 0);
            i3--;
            // Adds one with carry from the last digit: ':' is the character after '9', so that
            // digit becomes '0' (48) and the carry moves left. Example: "part99" carries past the
            // first digit, i3 drops below 0, and a leading '1' gives "part100".
            while (i3 >= 0) {
               digits[i3] = (char) (digits[i3] + 1);
               if (digits[i3] == ':') {
                  digits[i3] = 48;
                  i3--;
               } else {
                  break;
               }
            }
            if (i3 < 0) {
               sb.append('1');
            }
            string = sb.append(digits).append(path, i2, length).toString();
         }
      } else {
         int length2 = path.length();
         // Old-style names need a dot fourth from the end; the new path keeps everything up to and
         // including that dot.
         if (length2 > 4 && path.charAt(length2 - 4) == '.') {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(path, 0, length2 - 3);
            // When the last two characters are digits, the whole three-character extension is
            // incremented with carry, so ".r99" becomes ".s00"; any other extension, such as
            // ".rar", restarts at ".r00".
            if (ParcelWriter.isDigit(path.charAt(length2 - 2)) && ParcelWriter.isDigit(path.charAt(length2 - 1))) {
               char[] suffix = new char[3];
               path.getChars(length2 - 3, length2, suffix, 0);
               int i4 = 2;
               while (true) {
                  suffix[i4] = (char) (suffix[i4] + 1);
                  if (suffix[i4] == ':') {
                     suffix[i4] = 48;
                     i4--;
                  } else {
                     sb2.append(suffix);
                     break;
                  }
               }
            } else {
               sb2.append("r00");
            }
            string = sb2.toString();
         }
      }
      File file2 = new File(string);
      return new FileVolume(file, file2);
   }

   @Override
   public void onDecoderInit(NoOpMediaDrm counters) {
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new CounterEventRunnable(loader, counters, 0));
      }
   }

   @Override
   public void onEnded() {
      ((androidx.media3.decoder.ffmpeg.b) this.target).Z = true;
   }

   /**
    * Forwards the buffer size, the buffer duration in milliseconds and the time since the last
    * feed unchanged to the posted runnable.
    */
   @Override
   public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
      ThumbnailLoader2 loader = ((androidx.media3.decoder.ffmpeg.b) this.target).C;
      Handler handler = (Handler) loader.store;
      if (handler != null) {
         handler.post(new UnderrunEventRunnable(loader, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
      }
   }

   /**
    * Entries are keyed by the first chunk time; an index with no chunks is ignored, and a later
    * index with the same first time does not replace the earlier one. The map keeps insertion
    * order for merge.
    */
   public void addEntry(ChunkIndex chunkIndex) {
      Map map = (LinkedHashMap) this.target;
      long[] times = chunkIndex.timesUs;
      if (times.length > 0) {
         if (!map.containsKey(times[0])) {
            map.put(chunkIndex.timesUs[0], chunkIndex);
         }
      }
   }

   @Override
   public void flush() {
      ((androidx.media3.decoder.ffmpeg.b) this.target).O();
   }

   @Override
   public void markFinished() {
      ((androidx.media3.decoder.ffmpeg.b) this.target).T = true;
   }

   /**
    * When the observed owner is non-null and the fragment shows a dialog, the fragment's view
    * becomes the dialog's content. A view that already has a parent goes to throwIllegalState;
    * with no dialog, nothing happens.
    */
   @Override
   public void onChanged(Object object) {
      LifecycleOwner remoteMediaClient = (LifecycleOwner) object;
      androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;

      if (remoteMediaClient != null && dialogFragment.getShowsDialog()) {
         View view = dialogFragment.requireView();
         if (view.getParent() == null) {
            if (dialogFragment.getDialog() != null) {
               if (FragmentManager.isLoggingEnabled(3)) {
                  Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.getDialog());
               }
               dialogFragment.getDialog().setContentView(view);
               return;
            }
            return;
         }
         TypedDispatcher.throwIllegalState("DialogFragment can not be attached to a container view");
      }
   }

   @Override
   public void onUpdate(BaseMediaSession mediaSession, Player playerCommands) {
      // The media session argument is not read; only the player is passed to handleCommands.
      M3uPlaylistSource adsLoader = (M3uPlaylistSource) this.target;
      adsLoader.handleCommands(playerCommands);
   }

   /**
    * Returns the accumulated content only when the target is a LinkReferenceBlockParser whose
    * content is non-empty; every other case returns null.
    */
   public StringBuilder getBuffer() {
      Delegate block = (Delegate) this.target;
      if (block instanceof LinkReferenceBlockParser) {
         StringBuilder sb = ((LinkReferenceBlockParser) block).referenceState.content;
         if (sb.length() != 0) {
            return sb;
         }
      }
      return null;
   }

   /**
    * Concatenates the sizes, offsets, durations and times of every stored index in map insertion
    * order. Example: indexes of 3 and 5 chunks give 8 entries, and the second index's chunks land
    * at positions 3 to 7.
    */
   public ChunkIndex merge() {
      List list = new ArrayList();
      List list2 = new ArrayList();
      List list3 = new ArrayList();
      List list4 = new ArrayList();
      for (ChunkIndex chunkIndex : (Collection<ChunkIndex>) ((LinkedHashMap) this.target).values()) {
         list.add(chunkIndex.sizes);
         list2.add(chunkIndex.offsets);
         list3.add(chunkIndex.durationsUs);
         list4.add(chunkIndex.timesUs);
      }
      int[][] sizeArrays = (int[][]) list.toArray(new int[list.size()][]);
      // The size total is summed as a long so an element count beyond the int range is caught by
      // checkArgumentLong before any array is allocated.
      long total = 0;
      for (int[] sizes : sizeArrays) {
         total += (long) sizes.length;
      }
      int totalInt = (int) total;
      AppUtils2.checkArgumentLong(total, "the total number of elements (%s) in the arrays must fit in an int", totalInt == total);
      int[] allSizes = new int[totalInt];
      int i3 = 0;
      for (int[] part : sizeArrays) {
         System.arraycopy(part, 0, allSizes, i3, part.length);
         i3 += part.length;
      }
      // Guava's Longs.concat joins the arrays in list order, which matches the order used for the
      // sizes.
      long[] offsets = Longs.concat((long[][])list2.toArray(new long[list2.size()][]));
      long[] durations = Longs.concat((long[][])list3.toArray(new long[list3.size()][]));
      long[] times = Longs.concat((long[][])list4.toArray(new long[list4.size()][]));
      return new ChunkIndex(allSizes, offsets, durations, times);
   }

   public void submitTask(PendingTask task) {
      EventHub adapter = (EventHub) this.target;
      // The task runs later on the adapter's executor, wrapped in an ActionRunnable5 of kind 5
      // together with this instance.
      adapter.executor.execute(new ActionRunnable5(this, task, 5));
   }

   /**
    * Handles queued gzip header bytes: with the header CRC flag set, every queued buffer is folded
    * into the decoder's CRC; then the queue is emptied. After that it either requests 2 more
    * through reader.chain, handled by a StreamAdapter of kind 10, or, with no header CRC, sets the
    * decoder's nowrap to false and hands it reader.sink.
    */
   @Override
   public void dispatch(Transfer transfer, ByteBuffer2 buffers) {
      GzipHeaderReader reader = (GzipHeaderReader) this.target;
      InflaterDecoder decoder = reader.stream;
      if (reader.hasHeaderCrc) {
         while (buffers.queue.size() > 0) {
            ByteBuffer buffer = buffers.removeFirst();
            CRC32 crc32 = decoder.crc;
            byte[] arr = buffer.array();
            int offset = buffer.arrayOffset();
            int pos = buffer.position();
            int rem = buffer.remaining();
            // Only the unread bytes, from arrayOffset + position for remaining bytes, enter the
            // CRC, and each buffer is recycled once it is counted.
            crc32.update(arr, offset + pos, rem);
            ByteBuffer2.recycle(buffer);
         }
      }
      // Without the header CRC flag the queued buffers are dropped here unread, since the loop
      // above did not run.
      buffers.clear();
      if (reader.hasHeaderCrc) {
         reader.chain.request(2, new StreamAdapter(10, reader));
      } else {
         decoder.nowrap = false;
         decoder.replaceSource(reader.sink);
      }
   }
}
