/*
 * Key factory limited to the OIDs collected in a shared set. It turns parsed ASN.1 key structures
 * into DerPrivateKey and DerPublicKey objects by decoding their parameters and taking the
 * algorithm name from the decoded spec. It hands keys back out as PKCS#8 (private) or X.509
 * (public) encoded specs.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class DerKeyFactory extends KeyFactoryBase {
	/**
	 * Filled once by the static block below, before any constructor runs, and then handed to the
	 * base class as the accepted set.
	 */
	public static final HashSet SUPPORTED_OIDS = new HashSet();

	static {
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_1);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_2);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_3);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_4);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_5);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_6);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_7);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_8);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_9);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_10);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_11);
		SUPPORTED_OIDS.add(KeyOids.KEY_OID_12);
	}

	public DerKeyFactory() {
		super(SUPPORTED_OIDS);
	}

	@Override // KeyFactoryBase
	public final PrivateKey toPrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
		DerPrivateKey bCPrivateKey = new DerPrivateKey();

		// The private key keeps the full PKCS#8 encoding and its attributes. Unlike the public
		// key, it can report its encoding without re-encoding the parameters.
		bCPrivateKey.encoded = privateKeyInfo.getEncoded();
		bCPrivateKey.attributes = privateKeyInfo.getAttributes();

		PrivateKeyData keyData = (PrivateKeyData) PrivateKeyDecoder.decode(privateKeyInfo);
		bCPrivateKey.params = keyData;
		// The decoded spec must be a KeySpecInfo. Any other spec type makes this cast throw
		// ClassCastException.
		String paramString = ((KeySpecInfo) keyData.spec).name;

		bCPrivateKey.algorithm = AlgorithmNames.normalize(paramString);
		return bCPrivateKey;
	}
	@Override // KeyFactoryBase
	public final PublicKey toPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) {
		DerPublicKey publicKey = new DerPublicKey();
		// No encoding is stored on the public key, only its decoded parameters and algorithm name.
		publicKey.encoded = null;

		PublicKeyData keyData = (PublicKeyData) PublicKeyDecoder2.decode(subjectPublicKeyInfo);
		publicKey.params = keyData;
		String paramString = ((KeySpecInfo) keyData.spec).name;

		publicKey.algorithm = AlgorithmNames.normalize(paramString);
		return publicKey;
	}
	@Override // KeyFactoryBase
	public final KeySpec engineGetKeySpec(Key paramKey, Class paramClass) throws InvalidKeySpecException {
		if (paramKey instanceof DerPrivateKey) {
            // isAssignableFrom accepts any supertype, so asking for KeySpec.class also gets a
            // PKCS8EncodedKeySpec. Asking for X509EncodedKeySpec with a private key falls through
            // to the error below.
            if (paramClass.isAssignableFrom(PKCS8EncodedKeySpec.class)) {
                return new PKCS8EncodedKeySpec(((DerPrivateKey) paramKey).getEncoded());
            }
        } else {
            if (!(paramKey instanceof DerPublicKey)) {
                throw new InvalidKeySpecException(StringUtil.describe(paramKey, new StringBuilder("unsupported key type: "), "."));
            }
            if (paramClass.isAssignableFrom(X509EncodedKeySpec.class)) {
                return new X509EncodedKeySpec(((DerPublicKey) paramKey).getEncoded());
            }
        }
		// Reached when the key type is supported but the requested spec class doesn't match it.
		throw new InvalidKeySpecException(ErrorMessagesB.format(paramClass, "unknown key specification: ", "."));
	}
	@Override // KeyFactoryBase
	public final Key engineTranslateKey(Key paramKey) throws InvalidKeyException {
		// Keys of either own type are returned unchanged, with no conversion; every other key is
		// rejected.
		if (!(paramKey instanceof DerPrivateKey))
			if (paramKey instanceof DerPublicKey)
				return paramKey;
			else
				throw new InvalidKeyException("unsupported key type");
		return paramKey;
	}
}
