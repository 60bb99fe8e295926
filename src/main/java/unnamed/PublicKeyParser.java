/*
 * Turns a SubjectPublicKeyInfo into a key object chosen by variant. Variant 0 builds a
 * ByteArrayKey3 from the raw octets and the HaetaeParameters found by the algorithm OID. Any other
 * variant decodes the octets into a TableSet, using the Settings2 found the same way. For
 * Settings2 version 1 the octets are read as layered upper-triangular byte matrices. Otherwise
 * they are read as a 32-byte seed followed by five packed matrix groups, whose total must match
 * the encoding length exactly.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class PublicKeyParser extends KeyParser {
    public final int variant;

    public PublicKeyParser(int n) {
        this.variant = n;
    }

    @Override
    public final BaseRequest parseKey(SubjectPublicKeyInfo info) throws IOException {
        switch (variant) {
            case 0: {
                byte[] keyBytes = AsnOctetString.getInstance(info.parsePublicKey()).octets;
                ASN1ObjectIdentifier algorithm = info.getAlgorithm().getAlgorithm();
                HaetaeParameters params = (HaetaeParameters)Registry.haetaeParamsByOid.get(algorithm);
                return new ByteArrayKey3(params, keyBytes);
            }
            default: {
                byte[] keyBytes = AsnOctetString.getInstance(info.parsePublicKey()).octets;
                ASN1ObjectIdentifier algorithm = info.getAlgorithm().getAlgorithm();
                Settings2 settings = (Settings2)Registry.settingsByOid.get(algorithm);
                TableSet key = new TableSet(false, settings);
                int o1 = settings.o1;
                int o2 = settings.o2;
                int m = settings.m;
                int n = settings.n;
                boolean triangular = false;
                if (settings.version == 1) {
                    // Upper-triangular matrices stored row by row, one byte per entry.
                    key.levels = new short[m][n][n];
                    int pos = 0;

                    for(int row = 0; row < n; ++row) {
                        for(int col = 0; col < n; ++col) {
                            // Layer is the innermost loop, so the m bytes of one (row, col) cell
                            // are adjacent, and below-diagonal cells are zero and take no bytes.
                            // With n = 2 and m = 3, (0,0) uses bytes 0–2, (0,1) bytes 3–5 and
                            // (1,1) bytes 6–8, nine bytes in all.
                            for(int layer = 0; layer < m; ++layer) {
                                if (row > col) {
                                    key.levels[layer][row][col] = 0;
                                } else {
                                    key.levels[layer][row][col] = (short)(keyBytes[pos] & 255);
                                    ++pos;
                                }
                            }
                        }
                    }
                } else {
                    // A 32-byte seed followed by the packed matrices.
                    key.bytes = ViewDialogUtils.copyByteRange(keyBytes, 0, 32);
                    // Each decodeMatrices call returns the bytes it consumed, which becomes the
                    // next start offset. Ranges and sizes pass triangular as false; positions,
                    // codes and offsets pass true.
                    int afterRanges = 32 + MatrixCodec.decodeMatrices(key.ranges = new short[o1][settings.v1][o2], keyBytes, 32, triangular);
                    int afterPositions = afterRanges + MatrixCodec.decodeMatrices(key.positions = new short[o1][o1][o1], keyBytes, afterRanges, true);
                    int afterSizes = afterPositions + MatrixCodec.decodeMatrices(key.sizes = new short[o1][o1][o2], keyBytes, afterPositions, triangular);
                    int afterCodes = afterSizes + MatrixCodec.decodeMatrices(key.codes = new short[o1][o2][o2], keyBytes, afterSizes, true);
                    // A total that differs from keyBytes.length fails the parse: Log2.fail is
                    // called and null is returned.
                    if (afterCodes + MatrixCodec.decodeMatrices(key.offsets = new short[o2][o2][o2], keyBytes, afterCodes, true) != keyBytes.length) {
                        Log2.fail("unparsed data in key encoding");
                        key = null;
                    }
                }

                return key;
            }
        }
    }
}
