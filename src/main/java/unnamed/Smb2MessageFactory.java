/*
 * Turns the header and body reader of one received SMB2 packet into a response object. The
 * command's ordinal picks the response class. The NT status then decides whether the body has the
 * command's normal layout, parsed by that object's readFrom, or the error layout, parsed here into
 * a VariantDispatcher stored as errorData. In both cases the reader is finally placed at the
 * header's messageEndPosition, however much was consumed.
 */
package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

import java.util.ArrayList;
import java.util.EnumSet;

public final class Smb2MessageFactory {
	public final static Logger2 LOGGER = LoggerFactory.getLogger(Smb2MessageFactory.class);
	
	public final static PlainData readMessage(final PlainData p, final MessageEnvelope message) throws DecodeException, Buffer.BufferException {		
		final MessageHeader header = (MessageHeader) message.header;
		final ZeroPaddingWriter body = (ZeroPaddingWriter) message.reader;
		PlainData smb2Message = null;
		final SmbCommand command = ((Smb2Header) header).command;
		// Case numbers are SmbCommand ordinals, so they depend on the enum's declaration order.
		// Reordering the enum would build the wrong class.
		switch(command.ordinal()) {
			case 0: {
				smb2Message = new NegotiateResponse();
				// NegotiateResponse starts with an empty, non-null capabilities set.
				final EnumSet<NegotiateCapability> sessionFlags = EnumSet.noneOf(NegotiateCapability.class);
				((NegotiateResponse) smb2Message).capabilities = sessionFlags;
				break;
			}
			case 1:
				smb2Message = new SessionSetupResponse();
				break;
			case 2:
				smb2Message = new LogoffResponse();
				break;
			case 3:
				smb2Message = new TreeConnectResponse();
				break;
			case 4:
				smb2Message = new TreeDisconnectResponse();
				break;
			case 5:
				smb2Message = new CreateResponse();
				break;
			case 6:
				smb2Message = new Smb2PacketBody();
				break;
			case 7:
				smb2Message = new FlushResponse();
				break;
			case 8:
				smb2Message = new ReadResponse();
				break;
			case 9:
				smb2Message = new WriteResponse();
				break;
			case 10:
				smb2Message = new LockResponse();
				break;
			case 11:
				smb2Message = new IoctlResponse();
				break;
			case 12:
				smb2Message = new CancelResponse();
				break;
			case 13:
				smb2Message = new EchoResponse();
				break;
			case 14:
				smb2Message = new QueryDirectoryResponse();
				break;
			case 15:
				smb2Message = new ChangeNotifyResponse();
				new ArrayList<>();
				break;
			case 16:
				smb2Message = new QueryInfoResponse();
				break;
			case 17:
				smb2Message = new SetInfoResponse();
				break;
			default:
				// Any ordinal above 17 is logged and thrown before the body is read.
				LOGGER.error("Unknown SMB2 Message Command type: " + command);
				throw new UnsupportedCommandException("Unknown SMB2 Message Command type: " + command);

		}
		final Smb2Header packetHeader = (Smb2Header) header;
		final long statusCode = packetHeader.status;
		final boolean readBody;

		// Successful responses, and the error statuses some commands expect, carry a regular body.
		if (NtStatusUtils.isSuccess(statusCode) && statusCode != 0x103L) { // STATUS_PENDING
			readBody = true;
		} else {
			final SmbCommand cmd = packetHeader.command;
			final long status = packetHeader.status;
			final long fileId;
			// Some commands still carry a normal body on certain non-success statuses: session
			// setup (1) on MORE_PROCESSING_REQUIRED, read (8) and query info (16) on
			// BUFFER_OVERFLOW, change notify (15) on NOTIFY_ENUM_DIR, and IOCTL (11) depending on
			// its control code. For example, a PENDING status on change notify fails the 0x10C
			// test here and is parsed as an error body.
			switch (cmd.ordinal()) {
				case 1:
					readBody = status == 0xC0000016L; // STATUS_MORE_PROCESSING_REQUIRED
					break;
				case 8:
				case 16:
					readBody = status == 0x80000005L; // STATUS_BUFFER_OVERFLOW
					break;
				case 11:
					// p must be the IoctlRequest that produced this response. The first three
					// control codes accept BUFFER_OVERFLOW, and the other two accept only
					// INVALID_PARAMETER.
					fileId = ((IoctlRequest) p).controlCode;
					if (fileId == 0x11400CL || fileId == 0x11C017L || fileId == 0x60194L) {
						readBody = status == 0x80000005L;
					} else {
						readBody = (fileId == 0x1440F2L || fileId == 0x1480F2L)
								&& status == 0xC000000DL; // STATUS_INVALID_PARAMETER
					}
					break;
				case 15:
					readBody = status == 0x10CL; // STATUS_NOTIFY_ENUM_DIR
					break;
				default:
					readBody = false;
					break;
			}
		}
		if(readBody) {
			smb2Message.buffer = body;
			smb2Message.packetHeader = header;
			smb2Message.readFrom(body);
			smb2Message.buffer.rpos(((Smb2Header)smb2Message.packetHeader).messageEndPosition);
			return smb2Message;
		}

		// Error response: structure size, context count, reserved byte, byte count, error data.
        smb2Message.buffer = body;
        smb2Message.packetHeader = header;
        final VariantDispatcher atom = new VariantDispatcher(11, false);
        atom.target = new ArrayList<>();
        final Smb2Header body2 = (Smb2Header) smb2Message.packetHeader;
        final ZeroPaddingWriter x = smb2Message.buffer;
        x.skip(2);
        byte left = x.readByte();
        x.skip(1);
        int blen = x.readUInt32AsInt();

        // With a context count, the loop parses that many entries, each after skipping a 32-bit
        // value and 4 more bytes. With no contexts but a positive byte count, one entry is parsed.
        // With both zero and bytes left, one padding byte is consumed.
        if (left > 0) {
            for (int i = 0; i < left; i++) {
                x.readUInt32();
                x.skip(4);
                atom.parseAtom(body2, x);
            }
        } else if (blen > 0) {
            atom.parseAtom(body2, x);
        } else if (blen == 0 && x.available() > 0) {
            //Single byte of padding
            x.skip(1);
        }
        smb2Message.errorData = atom;


		smb2Message.buffer.rpos(((Smb2Header)smb2Message.packetHeader).messageEndPosition);
		return smb2Message;
	}
}
