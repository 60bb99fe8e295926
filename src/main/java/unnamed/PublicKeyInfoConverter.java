/*
 * Builds a public key object from a SubjectPublicKeyInfo, with type choosing the key family. Types
 * 0 and 1 unwrap the key as an octet string and look up parameters by the algorithm OID in
 * KeyRegistry's maps. Any other type builds an XMSS^MT key, taking its parameters either from the
 * algorithm identifier or from a 4-byte id at the start of the raw key data.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class PublicKeyInfoConverter extends KeyConverter {
    public final int type;

    public PublicKeyInfoConverter(int i) {
        this.type = i;
    }

    @Override
    public final BaseOption createPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        switch (this.type) {
            case 0:
                byte[] value = AsnOctetString.getInstance(subjectPublicKeyInfo.parsePublicKey()).octets;
                ASN1ObjectIdentifier algorithmId = subjectPublicKeyInfo.getAlgorithm().getAlgorithm();
                KeyParams params = (KeyParams) KeyRegistry.keyParamsByOid.get(algorithmId);
                KeyOption keyOption = new KeyOption(params, false);
                // Type 0 rejects key bytes whose length differs from the one fixed by the
                // looked-up parameters, and stores a clone rather than the parsed array.
                if (value.length != params.spec.publicKeyLength) {
                    Log2.fail("'publicKey' has invalid length");
                    return null;
                }
                byte[] copy = ViewDialogUtils.cloneBytes(value);
                keyOption.keyBytes = copy;
                return keyOption;
            case 1:
                byte[] value2 = AsnOctetString.getInstance(subjectPublicKeyInfo.parsePublicKey()).octets;
                ASN1ObjectIdentifier algorithmId2 = subjectPublicKeyInfo.getAlgorithm().getAlgorithm();
                return new PublicKeyHolder((PublicKeyParams) KeyRegistry.holderParamsByOid.get(algorithmId2), value2);
            default:
                PairParams pairParams = null;
                ASN1Encodable parameters = subjectPublicKeyInfo.getAlgorithm().getParameters();
                // Parameters may arrive already decoded as PairParams or as a generic ASN.1
                // sequence to decode; absent parameters leave pairParams null and send the key
                // down the raw-data path.
                if (parameters instanceof PairParams) {
                    pairParams = (PairParams) parameters;
                } else if (parameters != null) {
                    pairParams = new PairParams(AsnSequence.getInstance(parameters));
                }
                if (pairParams != null) {
                    ASN1ObjectIdentifier algorithmOid = pairParams.algorithm.algorithm;
                    ASN1Primitive primitive = subjectPublicKeyInfo.parsePublicKey();
                    ByteArrayPairSequence sequence = primitive == null ? null : new ByteArrayPairSequence(AsnSequence.getInstance(primitive));
                    // With parameters present, the two values and a digest made from the inner
                    // algorithm OID form the XmssParams, and the key body is a sequence holding
                    // key and signature bytes, each copied.
                    XmssMtPublicKeyBuilder host = new XmssMtPublicKeyBuilder(new XmssParams(pairParams.first, pairParams.second, Digests.create(algorithmOid)));
                    host.signatureBytes = MiscUtils.copyBytes(ViewDialogUtils.cloneBytes(sequence.signatureBytes));
                    host.keyBytes = MiscUtils.copyBytes(ViewDialogUtils.cloneBytes(sequence.keyBytes));
                    return new KeyWrapper(host);
                }
                byte[] keyData = subjectPublicKeyInfo.getPublicKeyData().getOctets();
                // Raw key data may itself be wrapped in an octet string; when it parses as one,
                // its contents replace the raw bytes.
                AsnOctetString octets = KeyRegistry.parseOctetString(keyData);
                if (octets != null) {
                    keyData = octets.octets;
                }
                if (keyData.length < 4) {
                    TypedDispatcher.throwIo("XMSS^MT public key data too short");
                    return null;
                }
                // The first 4 bytes, read big-endian, are the id that selects XmssParams, hence
                // the length check above; bytes 00 00 01 02 give 258.
                int readIntBigEndian = ViewDialogUtils.readIntBigEndian(keyData, 0);
                XmssParams xmssParams = (XmssParams) XmssParams.byId.get(readIntBigEndian);
                if (xmssParams == null) {
                    TypedDispatcher.throwIoExceptionWithNumber("unknown XMSS^MT public key OID: ", ViewDialogUtils.readIntBigEndian(keyData, 0));
                    return null;
                }
                try {
                    XmssMtPublicKeyBuilder host = new XmssMtPublicKeyBuilder(xmssParams);
                    host.encodedBytes = MiscUtils.copyBytes(keyData);
                    return new KeyWrapper(host);
                } catch (IllegalArgumentException ex) {
                    MultiRoleHandler.throwIoException("malformed XMSS^MT public key: ", ex.getMessage());
                    return null;
                }
        }
    }
}
