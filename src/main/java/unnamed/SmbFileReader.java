/*
 * Opens a remote file over an SMB2 session on construction and reads its whole content. The
 * constructor sends a CREATE request, keeps the returned file id, and caps read and write sizes at
 * the smaller of the configured and negotiated limits. readAll repeats READ requests while the
 * server answers STATUS_BUFFER_OVERFLOW, appending each payload. transceive sends one request,
 * waits up to timeoutMillis and rejects any status outside the expected set. close releases the
 * handle through the tree connection and belongs after the last read.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.EnumSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public final class SmbFileReader implements Closeable {

  /** SMB'de geçerli kabul edilen "bitti" statülerini tanımla */
  public static final EnumSet<NtStatus> SUCCESS_STATUSES = EnumSet.of(
      NtStatus.STATUS_SUCCESS,
      NtStatus.STATUS_BUFFER_OVERFLOW
  );

  /**
   * Okuma sırasında kabul edilen statüler, dosya sonu dahil.
   */
  public static final EnumSet<NtStatus> OK_STATUSES = EnumSet.of(
      NtStatus.STATUS_SUCCESS,
      NtStatus.STATUS_BUFFER_OVERFLOW,
      NtStatus.STATUS_END_OF_FILE
  );

  static {
    EnumSet.of(NtStatus.STATUS_SUCCESS);
  }

  /**
   * SMB2 Session
   */
  public final SmbSession session;

  public final SmbTreeConnection connection;

  public final long timeoutMillis;

  public final SMB2FileId handle;

  public final Dialect tree;

  public final long sessionId;

  public SmbFileReader(SmbSession session, SmbTreeConnection connection, String remotePath)
       {
    tree = session.transport.negotiation.result.sessionHeader;
    this.session = session;
    this.sessionId = session.sessionId;
    this.timeoutMillis = connection.config.settings.timeoutMillis;
    this.connection = connection;

    // Only STATUS_SUCCESS is accepted for the open, so any other status throws SmbStatusException
    // out of the constructor.
    final CreateResponse response = (CreateResponse) transceive(
        new CreateRequest(
            tree,
            sessionId,
            connection.config.treeId,
            3,
            EnumSet.of(AccessMask.MAXIMUM_ALLOWED),
            null,
            EnumSet.of(ShareAccess.FILE_SHARE_READ, ShareAccess.FILE_SHARE_WRITE),
            4,
            null,
            new SmbPath(connection.shareName, remotePath)
        ),
        EnumSet.of(NtStatus.STATUS_SUCCESS)
    );
    this.handle = response.key;

    TreeConfig config = connection.config;
    // Example: a configured 1 MiB and a negotiated 65536 give 65536 bytes per read.
    this.maxReadSize = Math.min(config.settings.maxReadSize, session.transport.negotiation.result.maxReadSize);
    this.maxWriteSize = Math.min(config.settings.maxWriteSize, session.transport.negotiation.result.maxWriteSize);
    Math.min(config.settings.maxTransactSize, session.transport.negotiation.result.maxTransactSize);
  }

  public final int maxReadSize;

  public final int maxWriteSize;

  /**
   * Tam dosya içeriğini oku
   */
  public final byte[] readAll() {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
    ReadResponse resp;

    do {
      final long treeId = connection.config.treeId;
      // Each request asks for at most maxReadSize bytes at offset 0 under the current tree id.
      // END_OF_FILE is accepted and ends the loop, since only BUFFER_OVERFLOW repeats it.
      resp = (ReadResponse) transceive(new ReadRequest(tree, handle, sessionId, treeId, 0L, maxReadSize), OK_STATUSES);

      try {
        baos.write(resp.payload);
      } catch (IOException ex) {
        // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, so the exception
        // is wrapped in the transport exception.
        throw new SmbTransportException(ex);
      }
    } while (NtStatus.fromValue(((Smb2Header) resp.header).status).equals(NtStatus.STATUS_BUFFER_OVERFLOW));

    return baos.toByteArray();
  }

  /**
   * Bir SMB isteği gönder, bir yanıt al, yanıtın başlığını doğrula
   */
  @SneakyThrows
  public final PlainData transceive(final PlainData request, final EnumSet<NtStatus> expectedStatuses) {
    // @SneakyThrows lets the checked IO exceptions below leave this method without a throws
    // clause.
    PendingResponse fut;
    PlainData response;

    try {
      fut = session.send(request);
    } catch (Exception ex) {
      // Send failures always surface as IOException, wrapping anything that is not one already.
      if (ex instanceof IOException) {
        throw (IOException) ex;
      }
      throw new IOException(ex);
    }

    try {
      response = (PlainData) fut.future.get(timeoutMillis, TimeUnit.MILLISECONDS);
    } catch (InterruptedException ex) {
      // Interruption becomes InterruptedIOException and timeout becomes
      // InterruptedByTimeoutException, each keeping the original as its cause.
      final InterruptedIOException interruptedIOException = new InterruptedIOException();
      interruptedIOException.initCause(ex);
      throw interruptedIOException;
    } catch (TimeoutException ex) {
      final InterruptedByTimeoutException interruptedByTimeoutException = new InterruptedByTimeoutException();
      interruptedByTimeoutException.initCause(ex);
      throw interruptedByTimeoutException;
    } catch (ExecutionException ex) {
      throw new IOException(ex);
    }

    final Smb2Header smbHeader = (Smb2Header) response.getHeader();
    // Example: OK_STATUSES lets STATUS_END_OF_FILE through, while the open in the constructor
    // allows only STATUS_SUCCESS.
    if (!expectedStatuses.contains(NtStatus.fromValue(smbHeader.status))) {
      throw new SmbStatusException(
          smbHeader,
          "expected=" + expectedStatuses
      );
    }
    return response;
  }

  @Override
  public final void close() {
    // Closes the open file id through the tree connection.
    connection.closeHandle(handle);
  }
}
