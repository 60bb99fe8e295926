/*
 * Reads bytes from a Uri through the platform content resolver. open resolves an asset descriptor,
 * skips to the requested position and works out how many bytes remain; read serves bytes until
 * that count runs out; close releases the stream, then the descriptor, and ends the transfer.
 * Failures surface as ContentSourceException with a reason code: 2005 for a missing file, 2008 for
 * a position past the end, 2000 otherwise.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

public final class ContentDataSource extends AbstractDataSource {
   public final ContentResolver resolver;
   public Uri uri;
   public AssetFileDescriptor descriptor;
   public FileInputStream inputStream;
   /**
    * Set by open and lowered by each read; -1 means unknown, and 0 makes read report end of input.
    */
   public long bytesRemaining;
   /**
    * Lets close call transferEnded only for a source that finished opening.
    */
   public boolean opened;

   public ContentDataSource(Context context) {
      super(false);
      this.resolver = context.getContentResolver();
   }

   @Override
   public long open(DataSpec dataSpec) {
      try {
         long length;
         long remaining;
         try {
            Uri source = dataSpec.uri;
            length = dataSpec.length;
            long position = dataSpec.position;
            // Normalizing lowercases the scheme, so an upper-case "CONTENT" scheme still takes the
            // content branch.
            Uri uri = source.normalizeScheme();
            this.uri = uri;
            this.transferInitializing();
            boolean isContent = Objects.equals(uri.getScheme(), "content");
            ContentResolver resolver = this.resolver;
            AssetFileDescriptor descriptor;
            if (isContent) {
               Bundle bundle = new Bundle();
               // Asks the provider for the media in its original format rather than a converted
               // copy.
               bundle.putBoolean("android.provider.extra.ACCEPT_ORIGINAL_MEDIA_FORMAT", true);
               descriptor = resolver.openTypedAssetFileDescriptor(uri, "*/*", bundle);
            } else {
               descriptor = resolver.openAssetFileDescriptor(uri, "r");
            }
            this.descriptor = descriptor;
            if (descriptor == null) {
               IOException error = new IOException("Could not open file descriptor for: " + uri);
               throw new ContentSourceException(error, 2000);
            }
            long assetLength = descriptor.getLength();
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            FileInputStream stream = new FileInputStream(fileDescriptor);
            this.inputStream = stream;
            // the requested position lies beyond the end of the asset
            if (assetLength != -1L && position > assetLength) {
               throw new ContentSourceException(null, 2008);
            }
            long startOffset = descriptor.getStartOffset();
            // skip counts from the start of the underlying file, so the asset's start offset is
            // added and then taken off: start offset 100 and position 50 skip 150 bytes, giving
            // 50. A shorter skip means the file ended first.
            long skipped = stream.skip(startOffset + position) - startOffset;
            if (skipped != position) {
               throw new ContentSourceException(null, 2008);
            }
            if (assetLength == -1L) {
               // unknown asset length: take it from the channel when it has a size
               FileChannel channel = stream.getChannel();
               long size = channel.size();
               // A reported size of 0 is treated as an unknown length.
               if (size == 0L) {
                  this.bytesRemaining = -1L;
                  remaining = -1L;
               } else {
                  // Channel size 1000 at position 150 leaves 850.
                  remaining = size - channel.position();
                  this.bytesRemaining = remaining;
                  if (remaining < 0L) {
                     throw new ContentSourceException(null, 2008);
                  }
               }
            } else {
               // Asset length 500 with 50 skipped leaves 450.
               remaining = assetLength - skipped;
               this.bytesRemaining = remaining;
               if (remaining < 0L) {
                  throw new ContentSourceException(null, 2008);
               }
            }
         } catch (ContentSourceException e) {
            throw e;
         } catch (IOException e) {
            int reason = e instanceof FileNotFoundException ? 2005 : 2000;
            throw new ContentSourceException(e, reason);
         }
         // A requested length caps the count: 450 remaining and length 100 give 100, while an
         // unknown remaining count takes the length as is.
         if (length != -1L) {
            this.bytesRemaining = remaining == -1L ? length : Math.min(remaining, length);
         }
         this.opened = true;
         this.transferStarted(dataSpec);
         if (length != -1L) {
            return length;
         }
         // With no requested length and an unknown total this is -1.
         return this.bytesRemaining;
      } catch (Throwable error) {
         // Checked exceptions pass through unchanged without a throws clause.
         throw sneakyThrow(error);
      }
   }

   @Override
   public void close() throws ContentSourceException {
      // Nested finally blocks close the descriptor and clear every field even when closing the
      // stream throws; if both closes fail, the descriptor's exception is the one that escapes.
      this.uri = null;

      try {
         if (this.inputStream != null) {
            FileInputStream stream = this.inputStream;
            stream.close();
         }
      } catch (IOException e) {
         throw new ContentSourceException(e, 2000);
      } finally {
         this.inputStream = null;

         try {
            if (this.descriptor != null) {
               AssetFileDescriptor descriptor = this.descriptor;
               descriptor.close();
            }
         } catch (IOException e) {
            throw new ContentSourceException(e, 2000);
         } finally {
            this.descriptor = null;
            if (this.opened) {
               this.opened = false;
               this.transferEnded();
            }

         }

      }

   }

   @Override
   public Uri getUri() {
      return this.uri;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) {
      try {
         if (length == 0) {
            return 0;
         }
         long remaining = this.bytesRemaining;
         if (remaining != 0L) {
            int read;
            try {
               // Reads at most what remains: 30 left and a request for 100 reads 30.
               int toRead = remaining != -1L ? (int) Math.min(remaining, length) : length;
               FileInputStream stream = this.inputStream;
               read = stream.read(buffer, offset, toRead);
            } catch (IOException e) {
               throw new ContentSourceException(e, 2000);
            }
            if (read != -1) {
               long left = this.bytesRemaining;
               // An unknown count stays -1 instead of going negative.
               if (left != -1L) {
                  this.bytesRemaining = left - read;
               }
               this.bytesTransferred(read);
               return read;
            }
         }
         return -1;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * The cast to T is erased, so any throwable, checked or not, is thrown as is; the return type
    * only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
