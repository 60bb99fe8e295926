/*
 * Fills several unrelated roles through one untyped delegate set by the constructor, such as a
 * WebView provider factory, a Builder array, a scratch buffer, an XML parser factory, a connection
 * pool or a playback activity. Each method casts delegate to the type it needs. So a method works
 * only on an instance built around that type and otherwise throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalsabex.filemanager.activities.MusicPlayerActivity;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebViewBoundaryAdapter implements AssetLoaderFactory, Recyclable, TypefaceLoader, WebViewProviderCreator, StaticsProvider, UriLoader, WebViewProviderFactory {
   public Object delegate;

   /**
    * Fills the delegate with count Builder objects, each made with argument 11, for use by
    * transformBlocks and packPolyBytes.
    */
   public WebViewBoundaryAdapter(int count) {
      this.delegate = new Builder[count];
      int i = 0;

      while(true) {
         Builder[] polys = (Builder[])this.delegate;
         if (i >= polys.length) {
            return;
         }
         polys[i] = new Builder(11);
         ++i;
      }
   }

   public WebViewBoundaryAdapter(Object delegate) {
      this.delegate = delegate;
   }

   /**
    * Picks the delegate by kind: 5 gives a 10-byte scratch array for readMetadata, 6 a handler map
    * for registerHandler, 11 an XML parser factory for load, and anything else a connection pool
    * for drainConnections.
    */
   public WebViewBoundaryAdapter(int i, boolean unused) {
      switch(i) {
      case 5:
         this.delegate = new ParsableByteArray(10);
         return;
      case 6:
         this.delegate = new HashMap(3);
         return;
      case 11:
         try {
            this.delegate = XmlPullParserFactory.newInstance();
            return;
         } catch (XmlPullParserException e) {
            MultiRoleHandler.throwRuntime("Couldn't create XmlPullParserFactory instance", e);
            throw null;
         }
      default:
         this.delegate = new ConnectionPool(TaskScheduler.INSTANCE);
      }
   }

   public WebViewBoundaryAdapter() {
   }

   @Override
   public ModelLoader createLoader(SelectionController controller) {
      return new AssetModelLoader((AssetManager)this.delegate, this);
   }

   @Override
   public String[] getFeatures() {
      return ((WebViewProviderFactoryBoundaryInterface)this.delegate).getSupportedFeatures();
   }

   @Override
   public WebViewProviderBoundaryInterface createWebView(WebView view) {
      // The factory's result is converted to the support-library boundary interface by
      // BoundaryInterfaceReflectionUtil before it is returned.
      return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.delegate).createWebView(view));
   }

   @Override
   public void onFloatEvent(int event, float value) {
   }

   @Override
   public void onIntEvent(int event) {
   }

   @Override
   public void onIntValue(int event) {
   }

   /**
    * Closes idle connections and keeps those still in use, then closes the pool's closer once no
    * entries remain.
    */
   public void drainConnections() {
      ConnectionPool pool = (ConnectionPool)this.delegate;
      Iterator iterator = pool.items.iterator();

      while(iterator.hasNext()) {
         ItemMetadata item = (ItemMetadata)iterator.next();
         Socket socket;
         synchronized(item) {
            // only idle entries are removed and their sockets closed
            if (item.activeUses.isEmpty()) {
               iterator.remove();
               item.noNewUses = true;
               socket = item.socket;
            } else {
               socket = null;
            }
         }

         if (socket != null) {
            // The socket is closed after leaving the synchronized block, so the item's lock is not
            // held during the close.
            CharsetUtils.closeQuietly(socket);
         }
      }

      if (pool.items.isEmpty()) {
         pool.closer.close();
      }
   }

   /**
    * Peeks ID3 tags at the current position, decoding the first and skipping later ones, then
    * leaves the peek position just past them and returns the decoded metadata, or null. Between
    * tags it slides a 10-byte window one byte per step, for up to maxSearchBytes steps, while
    * findFrameStart returns -1.
    */
   public Metadata readMetadata(ExtractorInput input, ScrollListener predicate, int maxSearchBytes) {
      ParsableByteArray scratch = (ParsableByteArray)this.delegate;
      // Length of all tags found so far; each exit that returns metadata rewinds the peek position
      // and advances it by this amount.
      int peekedBytes = 0;
      Metadata metadata = null;

      while(true) {
         int searchedBytes = 0;

         while(true) {
            // The window is scratch[offset, offset + 10); for searchedBytes 3 it covers indices 3
            // to 12, and the one new byte is peeked into index 12.
            int offset = searchedBytes % 10;
            int end = offset + 10;
            // At searchedBytes 10, 20 and so on, bytes 10 to 18 move down to 0 to 8 and the new
            // byte goes into index 9, so 20 bytes always suffice.
            if (offset == 0 && searchedBytes != 0) {
               byte[] data = scratch.getData();
               System.arraycopy(data, 10, data, 0, 9);
            }

            int readLength;
            if (searchedBytes == 0) {
               readLength = 10;
            } else {
               readLength = 1;
            }

            try {
               // peekFully may throw EOFException without declaring it
               if (false) {
                  throw (EOFException) null;
               }
               input.peekFully(scratch.getData(), end - readLength, readLength);
            } catch (EOFException e) {
               input.resetPeekPosition();
               input.advancePeek(peekedBytes);
               return metadata;
            }

            scratch.setPosition(offset);
            scratch.setLimit(end);
            if (scratch.bytesLeft() < 3) {
               ErrorReporter.reportRange(scratch.getPosition(), scratch.limit());
               return null;
            }

            int tag = scratch.readUnsignedInt24();
            scratch.setPosition(scratch.getPosition() - 3);
            int tagStart = scratch.getPosition();
            // 0x494433 is the "ID3" tag header
            if (tag == 4801587) {
               // Skips the three tag bytes, two version bytes and one flags byte to reach the
               // synchsafe size, which excludes the 10-byte header.
               scratch.skipBytes(6);
               int framesLength = scratch.readSynchSafeInt();
               int tagLength = framesLength + 10;
               // Only the first tag is decoded, with its header copied from scratch and its frames
               // peeked after it; later tags are only peeked past.
               if (metadata == null) {
                  byte[] tagData = new byte[tagLength];
                  System.arraycopy(scratch.getData(), tagStart, tagData, 0, 10);
                  input.peekFully(tagData, 10, framesLength);
                  metadata = (new Id3Decoder(predicate::onScroll)).decode(tagData, tagLength);
               } else {
                  input.advancePeek(framesLength);
               }

               peekedBytes += tagLength;
               break;
            }

            if (AtomicHelper.findFrameStart(scratch.getPosition()) == -1) {
               if (searchedBytes == 0) {
                  scratch.ensureCapacity(20);
               }

               if (++searchedBytes <= maxSearchBytes) {
                  continue;
               }
            }

            input.resetPeekPosition();
            input.advancePeek(peekedBytes);
            return metadata;
         }
      }
   }

   /**
    * Runs seven in-place butterfly passes over each Builder's 256 coefficients, with block length
    * halving from 128 to 2, then calls finish on it.
    */
   public void transformBlocks() {
      int index = 0;

      while(true) {
         Builder[] polys = (Builder[])this.delegate;
         if (index >= polys.length) {
            return;
         }

         Builder poly = polys[index];
         short[] coefficients = (short[])poly.coefficients;
         int zetaIndex = 1;

         // in-place butterfly passes over the 256 coefficients
         for(int length = 128; length >= 2; length >>= 1) {
            int start = 0;

            while(start < 256) {
               // Each block takes the next zeta, so length 128 uses zetas[1], length 64 uses
               // zetas[2] and zetas[3], and all passes use zetas[1] through zetas[127].
               short zeta = Identity.zetas[zetaIndex];
               ++zetaIndex;
               int j;

               for(j = start; j < start + length; ++j) {
                  short value = coefficients[j];
                  int pair = j + length;
                  // The upper element is scaled by zeta through MiscUtils.hashShort, then the pair
                  // becomes value minus product and value plus product.
                  short product = MiscUtils.hashShort(coefficients[pair] * zeta);
                  coefficients[pair] = (short)(value - product);
                  coefficients[j] = (short)(value + product);
               }

               start = j + length;
            }
         }

         poly.finish();
         ++index;
      }
   }

   @Override
   public StaticsBoundaryInterface getStatics() {
      return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.delegate).getStatics());
   }

   public void registerHandler(Class type, ResultProducer producer) {
      ((HashMap)this.delegate).put(type, producer);
   }

   @Override
   public void scheduleRefresh(String value) {
      FileContentFragment task = (FileContentFragment)this.delegate;
      if (!task.paused) {
         try {
            // Removing the pending refresh before reposting means repeated calls within a second
            // collapse into one refresh, one second after the last call.
            task.mainHandler.removeCallbacks(task.refreshRunnable);
            task.mainHandler.postDelayed(task.refreshRunnable, 1000L);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Writes each Builder as 384 bytes at offset index * 384, so out needs 384 bytes per Builder;
    * coefficients are also normalized in place.
    */
   public void packPolyBytes(byte[] out) {
      int index = 0;

      while(true) {
         Builder[] polys = (Builder[])this.delegate;
         if (index >= polys.length) {
            return;
         }

         Builder poly = polys[index];
         int offset = index * 384;
         short[] coefficients = (short[])poly.coefficients;

         // bring every coefficient into the range [0, 3329)
         for(int i = 0; i < 256; ++i) {
            short value = (short)(coefficients[i] - 3329);
            // value >> 15 is -1 only for a negative short, which adds 3329 back: 3400 becomes 71,
            // while 100 goes to -3229 and back to 100.
            coefficients[i] = (short)(value + (value >> 15 & 3329));
         }

         // pack two 12-bit coefficients into three bytes
         for(int i = 0; i < 128; ++i) {
            int pos = i * 2;
            short first = coefficients[pos];
            short second = coefficients[pos + 1];
            int outPos = i * 3 + offset;
            out[outPos] = (byte)first;
            // With first 0xABC and second 0x123 the bytes are 0xBC, 0x3A and 0x12, where the
            // middle byte holds first's top four bits low and second's low four bits high.
            out[outPos + 1] = (byte)(first >> 8 | second << 4);
            out[outPos + 2] = (byte)(second >> 4);
         }

         ++index;
      }
   }

   @Override
   public Options loadTypeface(AssetManager manager, String path) {
      return new AssetFileDescriptorFetcher(manager, path);
   }

   @Override
   public Object load(Uri uri, DataSourceInputStream stream) throws IOException {
      try {
         // A new parser is taken from the shared factory on each call; a null encoding lets the
         // parser detect it from the stream.
         XmlPullParser parser = ((XmlPullParserFactory)this.delegate).newPullParser();
         parser.setInput(stream, (String)null);
         return (XmlManifest)(new XmlDocumentLoader(uri.toString())).parse(parser);
      } catch (XmlPullParserException e) {
         // An I/O failure wrapped by the parser is rethrown as the original IOException; other
         // parse errors become a ParserException.
         if (e.getDetail() instanceof IOException) {
            throw (IOException)e.getDetail();
         }

         throw ParserException.wrap(e, (String)null);
      }
   }

   @Override
   public void updatePlayback(BaseMediaSession session, boolean success) {
      MusicPlayerActivity activity = (MusicPlayerActivity)this.delegate;
      if (session != activity.activeSession) {
         return;
      }

      if (!success) {
         activity.resetPendingState();
      } else if (!activity.isSessionValid(session)) {
         activity.resetPendingState();
      } else {
         FileNode item = activity.getCurrentFile();
         activity.resetPendingState();
         String path = MusicPlayerActivity.resolvePath(item);
         if (TextUtils.isEmpty(path)) {
            return;
         }

         activity.pendingPath = path;
         activity.pathLoader.load(new PlaybackAction(1, activity, path), path);
      }

   }
}
