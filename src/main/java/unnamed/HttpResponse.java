/*
 * Builds an HTTP/1.1 response and writes it to an output stream. The body comes either from an
 * in-memory byte array or from a remote file stream read in chunks. Callers add headers through
 * addHeader, which keeps the ordered HeaderList and the headers map in step. sendResponse2 then
 * writes the status line, those headers and default Date, Connection and Content-Length lines, and
 * passes the body to copyBody. copyBody reads the remote stream through its direct stream, a
 * shared cache or its own reader, and reopens the reader and retries when a read fails; the remote
 * stream is closed once sending ends, whether it succeeded or failed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class HttpResponse {
  public final String mimeType;
  public final int status;
  /**
   * Lookup view of the headers added through addHeader, keyed by the exact trimmed name and used
   * only to detect headers the caller already set; for repeated Set-Cookie names only the last
   * value is kept here.
   */
  public final java.util.HashMap headers = new java.util.HashMap();
  /**
   * Ordered {name, value} string pairs; these are what sendResponse2 actually writes, so every
   * Set-Cookie entry goes out.
   */
  public final ArrayList HeaderList = new ArrayList();
  public byte[] body;
  /**
   * When non-null, the body is read from this stream and the body array is ignored.
   */
  public RemoteFileStream source;
  /**
   * A value of 5 makes copyBody send no body bytes, while Content-Length still reports the full
   * length.
   */
  public int mode;
  
  public HttpResponse(int status, String mimeType, RemoteFileStream source) {
      this.status = status;
      this.mimeType = mimeType;
      this.source = source;
  }
  
  public HttpResponse(String mimeType, int status, String txt) {
      this.status = status;
      this.mimeType = mimeType;
      // A null text gives an empty body, so the response announces Content-Length 0.
      this.body = (txt != null) ? txt.getBytes(java.nio.charset.StandardCharsets.UTF_8) : new byte[0];
  }
  
  public final void sendResponse2(OutputStream out) {
      
      HashMap finalHeaders = this.headers;
      
      int finalStatus = this.status;
      String finalMimeType = this.mimeType;
      
      RemoteFileStream streamToClose = this.source;
      
      try {
          long contentLen;
          
          // An Error is not caught by the IOException handler below, but the finally block still
          // closes the stream.
          if(finalStatus == 0) throw new Error("sendResponse(): Status can't be null.");
          
          // The PrintWriter reports write failures through a flag rather than by throwing, so only
          // the body copy can reach the catch below.
          PrintWriter writer = new PrintWriter(out);
          
          writer.print("HTTP/1.1 " + HttpMethods.describeStatus(finalStatus) + " \r\n");
          
          // CR and LF become spaces so the value cannot end the header line early and start
          // another.
          if(finalMimeType != null) writer.print("Content-Type: " + finalMimeType.replace('\r', ' ').replace('\n', ' ') + "\r\n");
          
          DateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
          gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
          
          boolean hasDate = false;
          
          // Only the map is checked; a Date set by the caller has already been written from
          // HeaderList in the loop below.
          for(String key : (Set<String>) finalHeaders.keySet()) {
              if(key.equalsIgnoreCase("date")) hasDate = true;
          }
          
          if(!hasDate) writer.print("Date: " + gmtFrmt.format(new Date()) + "\r\n");
          
          ArrayList t = this.HeaderList;
          String[] arr;
          
          Iterator<String[]> iter = t.iterator();
          
          while(iter.hasNext()) {
               arr = iter.next();
              writer.print(arr[0] + ": " + arr[1] + "\r\n");
          }
          
          boolean hasConn = false;
          
          for(String key : (Set<String>) finalHeaders.keySet()) {
              if(key.equalsIgnoreCase("connection")) hasConn = true;
          }
          
          // Keep-alive is the default unless the caller set any Connection header.
          if(!hasConn) writer.print("Connection: keep-alive\r\n");
          
          if(streamToClose != null) {
              // openReader is called before remaining is read, so the length counts only the bytes
              // left from the stream's current position.
              streamToClose.openReader();
              contentLen = streamToClose.remaining;
          } else {
              byte[] body = this.body;
              contentLen = (long)((body != null) ? body.length : 0);
          }
          
          // The returned length bounds what copyBody sends: with a caller header of Content-Length
          // 100 and a 300-byte body, only 100 bytes are written.
          contentLen = writeContentLength(writer, finalHeaders, contentLen);
          writer.print("\r\n");
          // The writer buffers text, so it must be flushed before copyBody writes raw bytes to the
          // same stream; otherwise body bytes could go out ahead of the headers.
          writer.flush();
          
          copyBody(out, contentLen);
          out.flush();
      } catch (IOException e) {
          // A failed write ends the response quietly; the stream is still closed below.
      } finally {
          ManifestElementParser.closeStream(streamToClose);
      }
      
  }
  
  public final void addHeader(String name, String value) {
      // Names are rejected when empty after trimming or when they contain a space, a control
      // character, a byte of 127 or above, or ':' (58); "X Id" is dropped.
      String trimmed = name.trim();
      if(trimmed.length() == 0) return;
      
      for (int i = 0; i < trimmed.length(); i++) {
          char c = trimmed.charAt(i);
          if (c <= 32 || c >= 127 || c == 58) return;
      }
      
      String cleanName = name.trim();
      
      String cleanValue;
      
      if(value != null) {
          cleanValue = value.replace('\r', ' ').replace('\n', ' ');
      } else {
          cleanValue = "";
      }
      
      // Set-Cookie may repeat; any other name replaces every earlier entry with the same name,
      // compared without regard to case.
      boolean allowDuplicate = "set-cookie".equalsIgnoreCase(cleanName);
      
      ArrayList list = this.HeaderList;
      
      if(!allowDuplicate) {
          // Walking backwards keeps the indices still to be visited valid while entries are
          // removed.
          for(int i = list.size() - 1 ; i >= 0 ; i--) {
              String[] pair = (String[])list.get(i);
              if(pair[0].equalsIgnoreCase(cleanName)) {
                  list.remove(i);
                  this.headers.remove(pair[0]);
              }
          }
      }
      
      list.add(new String[] { cleanName, cleanValue });
      this.headers.put(cleanName, cleanValue);
  }
  
  /**
   * Sends at most contentLen body bytes, from the remote stream in chunks or from the body array.
   */
  public final void copyBody(OutputStream out, long contentLen) throws IOException {
      byte[] buf;
      long lenCopy = contentLen;
      
      RemoteFileStream strm = this.source;
      
      if(this.mode == 5) return;
      
      if(strm != null) {
          // A 256 KiB buffer is reused for every chunk.
          buf = new byte[262144];
          
          while (lenCopy > 0) {
              
              int toRead;
              if(lenCopy > (long)buf.length) {
                  toRead = buf.length;
              } else {
                  toRead = (int)lenCopy;
              }
              
              strm.openReader();
              
              int bytesRead;
              
              if(toRead < 0 || toRead > buf.length) {
                  TypedDispatcher.throwIo("invalid read bounds");
                  return;
              }

              // A zero length or an exhausted stream yields no bytes, which ends the loop below.
              if(toRead == 0) {
                  bytesRead = 0;
              } else if(strm.remaining <= 0L) {
                  bytesRead = -1;
              } else {
                
                  // Never reads past what the stream has left: with lenCopy 1,000,000 and
                  // remaining 100, the first request is 262144 and is cut to 100.
                  toRead = (int)Math.min(toRead, strm.remaining);
                    
                  int read = -1;
                  
                  if(strm.directStream != null) {
                      // The direct stream is read once, with no retry.
                      read = strm.directStream.read(buf, 0, toRead);
                  } else {
                      
                      IOException lastError = null;
                      
                      // Up to three attempts; the reader is reopened between failed attempts.
                      for (int i = 1; i <= 3; i++) {
                          try {
                              RandomReaderWrapper rdr = null;
                              StreamCache cache = this.source.cache;
                              if(cache == null) {
                                  ChunkReader smb = this.source.openReader();
                                  // The read is positioned at source.position without moving it;
                                  // position only advances after a successful read, further down.
                                  long offsetToUse = this.source.position;
                                  RandomReaderWrapper readerToUse = smb.randomReader;
                                  
                                  if(readerToUse == null) throw new IOException("smb reader is closed");
                                  rdr = readerToUse;
                                  read = rdr.readAt(offsetToUse, buf, 0, toRead);
                              } else {
                                  long offsetToUse = this.source.position;
                                  
                                  // The cache's reader is shared, so refresh and read happen under
                                  // cache.lock, where another thread cannot swap or close the
                                  // reader in the middle of a read.
                                  synchronized (cache.lock) {
                                      if(cache.closed) throw new IOException("cached smb stream is closed");
                                      if(cache.reader == null) {
                                          throw new IOException("cached smb stream is closed");
                                      }
                                      
                                      RandomReaderWrapper readerToUse = null;
                                      
                                      cache.refresh();
                                      readerToUse = cache.reader.randomReader;
                                      
                                      if(readerToUse == null) throw new IOException("smb reader is closed");
                                      rdr = readerToUse;
                                  
                                      read = rdr.readAt(offsetToUse, buf, 0, toRead);
                                  }
                              }
                              lastError = null;
                              break;
                          } catch (Exception error) {
                              lastError = StreamProxyServer.toIOException(error);
                              
                              // After the third failure, or once the source is closed, the error
                              // leaves copyBody and ends up in sendResponse2's catch.
                              if(i >= 3 || this.source.closed) throw lastError;
                              
                              StreamProxyServer.sleepBeforeRetry(i);
                              if(this.source.closed) {
                                  TypedDispatcher.throwIo("stream is closed");
                                  return;
                              }
                              
                              StreamCache cache = this.source.cache;
                              // With a cache, a new stream is opened on cache.target and swapped
                              // in under the lock, and cache.position takes the new reader's
                              // position; the old reader is closed only after the lock is
                              // released.
                              if(cache != null) {
                                  ChunkReader oldCached = null;
                                  synchronized (cache.lock) {
                                      if(cache.closed) throw new IOException("cached smb stream is closed");
                                      ChunkReader fresh = null;
                                      
                                      long newPos;
                                      try {
                                          fresh = StreamProxyServer.openSmbStream(cache.target);
                                          newPos = fresh.position;
                                          oldCached = cache.reader;
                                          cache.reader = fresh;
                                          cache.position = newPos;
                                      } catch (Throwable openError) {
                                          // If opening or swapping fails, the partly opened reader
                                          // is closed and the error leaves copyBody instead of
                                          // being retried.
                                          StreamProxyServer.closeQuietly(fresh);
                                          throw openError;
                                      }
                                      
                                      cache.refresh();
                                  }
                                  StreamProxyServer.closeQuietly(oldCached);
                              } else {
                                  ChunkReader fresh = null;
                                  ChunkReader oldReader = null;
                                  
                                  try {
                                      // Without a cache, the new reader is opened outside the
                                      // monitor and swapped in under synchronized(source) only
                                      // while the source is still open.
                                      fresh = StreamProxyServer.openSmbStream(this.source.target);
                                      
                                      synchronized (this.source) {
                                          if(this.source.closed) throw new IOException("stream is closed");
                                          
                                          oldReader = this.source.reader;
                                          this.source.reader = fresh;
                                      }
                                  } catch (Throwable openError) {
                                      StreamProxyServer.closeQuietly(fresh);
                                      throw openError;
                                  }
                                  StreamProxyServer.closeQuietly(oldReader);
                              }
                          }
                      }
                      
                      if (lastError != null) throw lastError;
                  }
                  
                  int bytesRead2;
                  
                  if (read > 0) {
                      // Both counters move by the bytes actually returned, so the next pass reads
                      // on from there.
                      strm.remaining -= (long) read;
                      strm.position += (long)read;

                      long now = System.currentTimeMillis();
                      // Activity bookkeeping runs at most once per 30 seconds of reading, not for
                      // every chunk.
                      if((now - strm.lastActivity) >= 30000L) {
                          StreamProxyServer.touchActivity();

                          StreamStats stats = strm.stats;
                          if(stats == null) {
                              // Without stats, the access time goes to the smbStreams entry for
                              // sessionPath, if there is one.
                              String sessionPath = strm.sessionPath;
                              if(!TextUtils.isEmpty(sessionPath)) {
                                  CacheEntry session = (CacheEntry)StreamProxyServer.smbStreams.get(sessionPath);
                                  if(session != null) {
                                      session.lastAccessMs = now;
                                  }
                              }
                          } else {
                              stats.lastAccessMs = now;
                          }

                          strm.lastActivity = now;
                      }

                      bytesRead2 = read;
                  } else {
                      // A read of zero or fewer bytes is treated as end of data.
                      bytesRead2 = -1;
                  }           
                  bytesRead = bytesRead2;
              }
              
              if (bytesRead <= 0) break;
              
              out.write(buf, 0, bytesRead);
              
              lenCopy -= (long)bytesRead;
          }
          return;
      }
      
      byte[] b = this.body;
      
      if(b != null && contentLen > 0) {
          // The array path writes min(contentLen, body length): a 50-byte body with contentLen 20
          // sends 20 bytes.
          out.write(b, 0, (int)Math.min(contentLen, (long)b.length));
      }
  }
  
  public static long writeContentLength(PrintWriter writer, HashMap headers, long defaultLength) {
      // If the caller already set Content-Length, its value was written from HeaderList and is
      // returned without writing again; a negative or non-numeric value such as "abc" falls back
      // to defaultLength.
      for(String key : (Set<String>)headers.keySet()) {
          if(key.equalsIgnoreCase("content-length")) {
              try {
                  long parsedLength = Long.parseLong((String)headers.get(key));
                  return (parsedLength >= 0) ? parsedLength : defaultLength;
              } catch (NumberFormatException e) {
                  return defaultLength;
              }
          }
      }
      
      writer.print("Content-Length: " + defaultLength + "\r\n");
      return defaultLength;
  }
}
