/*
 * Converts an X.509 SubjectPublicKeyInfo into one of three key objects, chosen by the keyType
 * fixed at construction. Type 0 builds a TrimmedPublicKey and type 1 an EncodedPublicKey, each
 * with parameters looked up in KeyRegistry by the algorithm identifier. Any other type decodes an
 * XMSS public key. That key comes either from ASN.1 algorithm parameters plus a structured key
 * body, or from raw key bytes that begin with a parameter set identifier.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class PublicKeyDecoder extends PublicKeyConverter {
    public final int keyType;

    public PublicKeyDecoder(int vendor4) {
        keyType = vendor4;
    }

    @Override
    public final BaseRequest decodePublicKey(SubjectPublicKeyInfo info) throws IOException {
        switch (keyType) {
            case 0: {
                byte[] keyBytes = info.getPublicKeyData().getOctets();
                ASN1ObjectIdentifier algorithm = info.getAlgorithm().getAlgorithm();
                TrimmedKeyParameters parameters = (TrimmedKeyParameters) KeyRegistry.trimmedKeyParameters.get(algorithm);
                // The leading byte of the key data is skipped.
                return new TrimmedPublicKey(parameters, ViewDialogUtils.copyByteRange(keyBytes, 1, keyBytes.length));
            }
            case 1: {
                ASN1BitString keyData = info.getPublicKeyData();
                AlgorithmId algorithmId = new AlgorithmId(info.getAlgorithm().getAlgorithm(), info.getAlgorithm().getParameters());
                byte[] keyBytes = keyData.getOctets();
                // The key bit string may itself hold a DER OCTET STRING. When parseOctetString
                // returns one, its inner bytes become the key, otherwise the raw bit string bytes
                // are used unchanged.
                AsnOctetString octets = KeyRegistry.parseOctetString(keyBytes);
                EncodedPublicKey key;
                if (octets != null) {
                    byte[] innerBytes = octets.octets;
                    ASN1ObjectIdentifier algorithm = algorithmId.algorithm;
                    KeyInfo parameters = (KeyInfo) KeyRegistry.encodedKeyParameters.get(algorithm);
                    key = new EncodedPublicKey(parameters, innerBytes);
                } else {
                    ASN1ObjectIdentifier algorithm = algorithmId.algorithm;
                    KeyInfo parameters = (KeyInfo) KeyRegistry.encodedKeyParameters.get(algorithm);
                    key = new EncodedPublicKey(parameters, keyBytes);
                }
                return key;
            }
            default: {
                ASN1Encodable parameters = info.getAlgorithm().getParameters();
                XmssPublicKeyRecord publicKey = null;
                XmssPublicKeyParams result = null;
                XmssKeyParams keyParams;
                // The parameters arrive as an already parsed XmssKeyParams, as a generic ASN.1
                // object converted through its sequence form, or not at all. Absent parameters
                // select the raw-bytes path below.
                if (parameters instanceof XmssKeyParams) {
                    keyParams = (XmssKeyParams) parameters;
                } else if (parameters != null) {
                    keyParams = new XmssKeyParams(Asn1Sequence.fromObject(parameters));
                } else {
                    keyParams = null;
                }
                if (keyParams != null) {
                    ASN1ObjectIdentifier treeDigest = keyParams.treeDigest.algorithm;
                    ASN1Primitive primitive = info.parsePublicKey();
                    if (primitive != null) {
                        publicKey = new XmssPublicKeyRecord(Asn1Sequence.fromObject(primitive));
                    }
                    XmssPublicKeyBuilder builder = new XmssPublicKeyBuilder(
                            new XmssParameters(keyParams.height, Digests.create(treeDigest)));
                    // The public seed and root are copied out of the parsed key record into the
                    // builder.
                    builder.publicSeed = ByteArrays.copy(ViewDialogUtils.cloneBytes(publicKey.publicSeed));
                    builder.root = ByteArrays.copy(ViewDialogUtils.cloneBytes(publicKey.root));
                    result = new XmssPublicKeyParams(builder);
                } else {
                    byte[] keyBytes = info.getPublicKeyData().getOctets();
                    AsnOctetString octets = KeyRegistry.parseOctetString(keyBytes);
                    if (octets != null) {
                        keyBytes = octets.octets;
                    }
                    // Raw form: at least 4 bytes are needed to hold the identifier. Shorter data
                    // fails, and an unknown identifier fails with its value. Otherwise the whole
                    // array, identifier included, is handed to the builder.
                    if (keyBytes.length >= 4) {
                        // The key data starts with the big-endian parameter set identifier.
                        int oid = ViewDialogUtils.readIntBigEndian(keyBytes, 0);
                        XmssParameters xmssParameters = (XmssParameters) XmssParameters.byOid.get(oid);
                        if (xmssParameters != null) {
                            try {
                                XmssPublicKeyBuilder builder = new XmssPublicKeyBuilder(xmssParameters);
                                builder.publicKey = ByteArrays.copy(keyBytes);
                                result = new XmssPublicKeyParams(builder);
                            } catch (IllegalArgumentException e) {
                                // An IllegalArgumentException from the builder is reported as a
                                // malformed-key IOException that carries the original message.
                                MultiRoleHandler.throwIoException("malformed XMSS public key: ", e.getMessage());
                            }
                        } else {
                            Errors.failWithValue("unknown XMSS public key OID: ", ViewDialogUtils.readIntBigEndian(keyBytes, 0));
                        }
                    } else {
                        Errors.fail("XMSS public key data too short");
                    }
                }
                return result;
            }
        }
    }
}
