package unnamed;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class PublicKeyInfoConverter extends KeyConverter {
    public final int type;

    public PublicKeyInfoConverter(int i) {
        this.type = i;
    }

    @Override
    public final BaseOption createPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        // Type 0 checks the key length against its registered parameters, type 1 does no length
        // check, and any other type takes the XMSS^MT path.
        switch (this.type) {
            case 0:
                byte[] value = OctetHolder.parse(subjectPublicKeyInfo.h()).value;
                Oid algorithmId = subjectPublicKeyInfo.d.d;
                KeyParams params = (KeyParams) KeyRegistry.keyParamsByOid.get(algorithmId);
                KeyOption keyOption = new KeyOption(params, false);
                // A key whose byte length differs from the registered public key length is
                // rejected.
                if (value.length != params.spec.publicKeyLength) {
                    Log2.fail("'publicKey' has invalid length");
                    return null;
                }
                byte[] copy = ViewDialogUtils.cloneBytes(value);
                keyOption.keyBytes = copy;
                return keyOption;
            case 1:
                byte[] value2 = OctetHolder.parse(subjectPublicKeyInfo.h()).value;
                Oid algorithmId2 = subjectPublicKeyInfo.d.d;
                return new KeyHolder((KeyHolderParams) KeyRegistry.holderParamsByOid.get(algorithmId2), value2);
            default:
                PairParams pairParams = null;
                ResultProvider parameters = subjectPublicKeyInfo.d.e;
                // Parameters may arrive already decoded or as a generic object that still needs
                // parsing; absent parameters fall through to the raw key data path below.
                if (parameters instanceof PairParams) {
                    pairParams = (PairParams) parameters;
                } else if (parameters != null) {
                    pairParams = new PairParams(Asn1Object.fromObject(parameters));
                }
                if (pairParams != null) {
                    Oid algorithmOid = pairParams.algorithm.oid;
                    AbstractValue primitive = subjectPublicKeyInfo.h();
                    ByteArrayPairSequence sequence = primitive == null ? null : new ByteArrayPairSequence(Asn1Object.fromObject(primitive));
                    AudioRouteHost host = new AudioRouteHost(new XmssParams(pairParams.first, pairParams.second, KeyRegistry.resolveOid(algorithmOid)));
                    host.signatureBytes = MiscUtils.copyBytes(ViewDialogUtils.cloneBytes(sequence.signatureBytes));
                    host.keyBytes = MiscUtils.copyBytes(ViewDialogUtils.cloneBytes(sequence.keyBytes));
                    return new KeyWrapper(host);
                }
                // Without parameters, the key bits hold the XMSS^MT encoding, which may be wrapped
                // in an octet string.
                byte[] keyData = subjectPublicKeyInfo.e.s();
                OctetHolder octets = KeyRegistry.parseOctets(keyData);
                if (octets != null) {
                    keyData = octets.value;
                }
                // The first four bytes are a big-endian parameter id, so shorter data cannot be
                // looked up.
                if (keyData.length < 4) {
                    TypedDispatcher.throwIo("XMSS^MT public key data too short");
                    return null;
                }
                int readIntBigEndian = ViewDialogUtils.readIntBigEndian(keyData, 0);
                XmssParams xmssParams = (XmssParams) XmssParams.byId.get(readIntBigEndian);
                // An id with no registered parameters is reported as an I/O error.
                if (xmssParams == null) {
                    TypedDispatcher.throwIoExceptionWithNumber("unknown XMSS^MT public key OID: ", ViewDialogUtils.readIntBigEndian(keyData, 0));
                    return null;
                }
                try {
                    AudioRouteHost host = new AudioRouteHost(xmssParams);
                    host.encodedBytes = MiscUtils.copyBytes(keyData);
                    return new KeyWrapper(host);
                } catch (IllegalArgumentException ex) {
                    MultiRoleHandler.throwIoException("malformed XMSS^MT public key: ", ex.getMessage());
                    return null;
                }
        }
    }
}
