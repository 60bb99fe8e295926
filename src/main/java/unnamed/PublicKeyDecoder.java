package unnamed;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Builds a key object from SubjectPublicKeyInfo. keyType selects the format: 0, 1, or XMSS for any
 * other value.
 */
public final class PublicKeyDecoder extends PublicKeyConverter {
    public final int keyType;

    public PublicKeyDecoder(int vendor4) {
        keyType = vendor4;
    }

    @Override
    public final BaseRequest decodePublicKey(SubjectPublicKeyInfo info) {
        switch (keyType) {
            case 0: {
                byte[] keyBytes = info.e.getOctets();
                ObjectIdentifier algorithm = info.d.algorithm;
                TrimmedKeyParameters parameters = (TrimmedKeyParameters) KeyRegistry.trimmedKeyParameters.get(algorithm);
                // The leading byte of the key data is skipped.
                return new TrimmedPublicKey(parameters, ViewDialogUtils.copyRange(keyBytes, 1, keyBytes.length));
            }
            case 1: {
                BitString keyData = info.e;
                AlgorithmId algorithmId = info.d;
                byte[] keyBytes = keyData.getOctets();
                // The key bits may wrap an OCTET STRING. When one parses, its inner bytes are
                // used; otherwise the raw bits are used.
                OctetString octets = KeyRegistry.parseOctetString(keyBytes);
                EncodedPublicKey key;
                if (octets != null) {
                    byte[] innerBytes = octets.bytes;
                    ObjectIdentifier algorithm = algorithmId.algorithm;
                    EncodedKeyParameters parameters = (EncodedKeyParameters) KeyRegistry.encodedKeyParameters.get(algorithm);
                    key = new EncodedPublicKey(parameters, innerBytes);
                } else {
                    ObjectIdentifier algorithm = algorithmId.algorithm;
                    EncodedKeyParameters parameters = (EncodedKeyParameters) KeyRegistry.encodedKeyParameters.get(algorithm);
                    key = new EncodedPublicKey(parameters, keyBytes);
                }
                return key;
            }
            default: {
                // XMSS with algorithm parameters takes the height and tree digest from them, and
                // reads seed and root from the key sequence. Without parameters, the key bytes
                // carry their own parameter set identifier.
                Asn1Encodable parameters = info.d.parameters;
                XmssPublicKeyRecord publicKey = null;
                XmssPublicKeyParams result = null;
                XmssKeyParams keyParams;
                if (parameters instanceof XmssKeyParams) {
                    keyParams = (XmssKeyParams) parameters;
                } else if (parameters != null) {
                    // Parameters that are not already parsed are read from their ASN.1 sequence
                    // form.
                    keyParams = new XmssKeyParams(Sequence.getInstance(parameters));
                } else {
                    keyParams = null;
                }
                if (keyParams != null) {
                    ObjectIdentifier treeDigest = keyParams.treeDigest.algorithm;
                    Asn1Primitive primitive = info.h();
                    if (primitive != null) {
                        publicKey = new XmssPublicKeyRecord(Sequence.getInstance(primitive));
                    }
                    XmssPublicKeyBuilder builder = new XmssPublicKeyBuilder(
                            new XmssParameters(keyParams.height, KeyRegistry.digestFor(treeDigest)));
                    builder.publicSeed = ByteCopier.copy(ViewDialogUtils.cloneBytes(publicKey.publicSeed));
                    builder.root = ByteCopier.copy(ViewDialogUtils.cloneBytes(publicKey.root));
                    result = new XmssPublicKeyParams(builder);
                } else {
                    byte[] keyBytes = info.e.getOctets();
                    OctetString octets = KeyRegistry.parseOctetString(keyBytes);
                    if (octets != null) {
                        keyBytes = octets.bytes;
                    }
                    // Fewer than 4 bytes cannot hold the identifier, so the key is rejected as too
                    // short.
                    if (keyBytes.length >= 4) {
                        // The key data starts with the big-endian parameter set identifier.
                        int oid = ViewDialogUtils.bigEndianToInt(keyBytes, 0);
                        // An identifier with no entry in byOid is reported as unknown, with its
                        // value.
                        XmssParameters xmssParameters = (XmssParameters) XmssParameters.byOid.get(oid);
                        if (xmssParameters != null) {
                            try {
                                XmssPublicKeyBuilder builder = new XmssPublicKeyBuilder(xmssParameters);
                                builder.publicKey = ByteCopier.copy(keyBytes);
                                result = new XmssPublicKeyParams(builder);
                            } catch (IllegalArgumentException e) {
                                // The builder rejecting the bytes is reported as a malformed key.
                                DetailErrors.fail("malformed XMSS public key: ", e.getMessage());
                            }
                        } else {
                            Errors.failWithValue("unknown XMSS public key OID: ", ViewDialogUtils.bigEndianToInt(keyBytes, 0));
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
