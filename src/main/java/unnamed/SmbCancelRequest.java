/*
 * Cancels a pending SMB2 request by building a CANCEL packet that reuses the original message id
 * and the pending packet's tree id. Only when the session id is nonzero does it set flag value 2
 * and copy that session id. It sends the packet through the request registered under the message
 * id, and an AppIoException is logged rather than thrown.
 */
package unnamed;

public final class SmbCancelRequest {
   public final Connection connection;
   public final PacketInfo packetInfo;
   public final long messageId;

   public SmbCancelRequest(Connection connection, PacketInfo requestToCancel, long messageId) {
      this.connection = connection;
      this.packetInfo = requestToCancel;
      this.messageId = messageId;
   }

   public final void cancel() {
      Dialect h = connection.session.protocol.info;
      long treeId = packetInfo.treeId;
      long sessionId = packetInfo.sessionId;
      PlainData cancelPacket = new RequestPacket(4, h, SmbCommand.SMB2_CANCEL, messageId, 0L);
      Smb2Header hp = (Smb2Header) cancelPacket.header;
      hp.treeId = treeId;
      if (sessionId != 0L) {
         hp.flags |= 2L;
         hp.sessionId = sessionId;
      }

      try {
         MessageResult result = connection.requests.lookup(messageId);
         result.send(cancelPacket);
      } catch (AppIoException e) {
         Connection.LOGGER.warn("Failed to send {}", cancelPacket);
      }
   }
}
