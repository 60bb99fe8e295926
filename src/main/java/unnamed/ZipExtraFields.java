/*
 * Parses the extra-field block of a ZIP entry into field objects. parseExtraFields walks the block
 * as records, each a 2-byte header id, a 2-byte payload length and the payload. For each record it
 * asks the given ExtraFieldBehavior to create and fill a field, and it hands a record whose
 * payload overruns the block to onUnparseable. parseExtraField turns an index overrun inside a
 * field's reader into a ZipException. A static concurrent registry pairing keys with field
 * suppliers is filled once, when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipException;

public abstract class ZipExtraFields {
    public static final ConcurrentHashMap extraFieldRegistry;
    public static final ZipStreamSource[] EMPTY_EXTRA_FIELDS;

    public ZipExtraFields() {
    }

    static {
        // Filled once in the static initializer; a second put with an equal key would replace the
        // earlier supplier.
        extraFieldRegistry = new ConcurrentHashMap();
        extraFieldRegistry.put(AsiField.HEADER_ID, new FieldSupplier(0));
        extraFieldRegistry.put(ExtendedTimestampField.HEADER_ID, new TimestampSupplier());
        extraFieldRegistry.put(UnixOwnerField.HEADER_ID, new UnixOwnerSupplier());
        extraFieldRegistry.put(JarMarkerField.HEADER_ID, new JarMarkerSupplier());
        extraFieldRegistry.put(ShareTypeConstants.PORT_ID, new UnicodePathSupplier(0));
        extraFieldRegistry.put(UnicodeCommentField.HEADER_ID, new FieldSupplier(1));
        extraFieldRegistry.put(Zip64InfoField.HEADER_ID, new Zip64Supplier(0));
        extraFieldRegistry.put(NtfsField.HEADER_ID, new NtfsSupplier(0));
        extraFieldRegistry.put(CachedBytesHolder.cache, new CertificatesSupplier());
        extraFieldRegistry.put(DefaultLoader.FACTORY, new FileCertIdSupplier());
        extraFieldRegistry.put(DirectoryCertIdField.HEADER_ID, new DirectoryCertIdSupplier());
        extraFieldRegistry.put(EncryptionHeaderField.HEADER_ID, new EncryptionHeaderSupplier());
        extraFieldRegistry.put(PlaylistCacheFactory.sharedCache, new RecipientListSupplier());
        extraFieldRegistry.put(ResourceAlignmentExtraField.HEADER_ID, new AlignmentSupplier());
        // Zero-length array that toArray uses for its runtime type; an empty list returns this
        // shared instance itself.
        EMPTY_EXTRA_FIELDS = new ZipStreamSource[0];
    }

    public static void parseExtraField(ZipStreamSource extraField, byte[] buffer, int offset, int length) throws ZipException {
        try {
            // The field reads its payload slice, and a read past the buffer shows up as
            // ArrayIndexOutOfBoundsException.
            extraField.readFrom(buffer, offset, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            // The message gives the header id in hex, and the index error is kept as the cause.
            String message = "Failed to parse corrupt ZIP extra field of type " + Integer.toHexString(extraField.getHeader().value);
            int marker = ZipSupport.initFlag;
            throw (ZipException) new ZipException(message).initCause(e);
        }
    }

    public static ZipStreamSource[] parseExtraFields(final byte[] data, final ExtraFieldBehavior unknownExtraFieldProvider) throws ZipException {
        ArrayList extraFieldList = new ArrayList();
        int currentPosition = 0;
        int limit = data.length;
        int headerLength = limit - 4;
        // Loops while at least 4 bytes remain for a record header. For 10 bytes, positions 0 to 6
        // qualify; empty data skips the loop and yields an empty array.
        while (currentPosition <= headerLength) {
            final HeaderId headerId = new HeaderId(data, currentPosition);
            final HeaderId payloadLen = new HeaderId(data, currentPosition + 2);
            int payloadStart = currentPosition + 4;
            int currentPayloadLen = payloadLen.value;
            // A record is accepted only if its whole payload fits. For example, with limit 10,
            // position 0 and length 8, 4 + 8 = 12 exceeds 10, so the record is unparseable.
            if (payloadStart + currentPayloadLen <= limit) {
                try {
                    final ZipStreamSource created = unknownExtraFieldProvider.createExtraField(headerId);
                    // A null from either callback raises NullPointerException with this message,
                    // so null is never added to the list.
                    Objects.requireNonNull(created, "createExtraField must not return null");
                    final ZipStreamSource filled = unknownExtraFieldProvider.fill(created, data, payloadStart, currentPayloadLen);
                    Objects.requireNonNull(filled, "fill must not return null");
                    extraFieldList.add(filled);
                    // Skips the 4-byte header and the payload; a zero-length payload still moves
                    // forward 4 bytes, so the loop always makes progress.
                    currentPosition += currentPayloadLen + 4;
                    continue;
                } catch (java.lang.InstantiationException|java.lang.IllegalAccessException e) {
                    String msg = e.getMessage();
                    int marker = ZipSupport.initFlag;
                    throw (ZipException) new ZipException(msg).initCause(e);
                }
            }
            // The remaining bytes cannot hold a complete field
            final ZipStreamSource unparseable = unknownExtraFieldProvider.onUnparseable(currentPosition, limit - currentPosition, currentPayloadLen, data);
            // onUnparseable gets the position, the number of bytes left and the declared length; a
            // null result adds nothing.
            if (unparseable != null) {
                extraFieldList.add(unparseable);
            }
            // Parsing stops at the first record that does not fit. Trailing bytes too few for a
            // header never reach onUnparseable.
            break;
        }
        // Fields come back in the order their records appear in data.
        return (ZipStreamSource[]) extraFieldList.toArray(EMPTY_EXTRA_FIELDS);
    }
}
