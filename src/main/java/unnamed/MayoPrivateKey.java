/*
 * Builds a private key from either a 32-byte seed or a packed encoding, and both paths fill the
 * same fields. A seed is expanded through the configured XOF into a secret seed, a sampling key
 * and a public seed. Polynomials are then sampled from the sampling key, multiplied through the
 * seeded KeyEngine and packed. A packed key is sliced and unpacked instead, then passed through
 * the same multiply-and-add step. Both paths encode a public key, check it against an optional
 * supplied key, and getEncoded writes the layout that the packed path reads.
 */
package unnamed;

public final class MayoPrivateKey
    extends Payload
{
    public final byte[] secretSeed;
    public final int mode;
    public final byte[] publicSeed;
    public final byte[] saltDigest;
    public final byte[] matrixP1;
    public final byte[] matrixP2;
    public final byte[] matrixP3;
    /**
     * Holds the 32-byte seed when the key is built from a seed, and null when it is parsed. The
     * mode field is derived from this.
     */
    public final byte[] encodedPrivate;

    public MayoPrivateKey(KeyParameters params, byte[] inputKey, MayoPublicKey publicKey)
    {
        super(params, true);

        KeyConfig cfg = new KeyConfig(params.parameterSet);
        byte[] peckPublicKey;

        // An input of exactly 32 bytes selects seed expansion. Any other length is treated as the
        // packed layout read in the else branch.
        if (inputKey.length == 32)
        {
            byte[] se = new byte[128];
            byte[] saltbuf = new byte[64];
            byte[] seedsk = new byte[32];
            byte[] esk = new byte[64];
            byte[] seedpk = new byte[32];

            KeyEngine engine = new KeyEngine(cfg);

            Poly[] Pi = (Poly[]) new PolyVector(cfg).polys;
            Poly[] Oi = (Poly[]) new ResultPolyVector(cfg).polys;

            ResultPolyVector P1 = new ResultPolyVector(cfg);
            ResultPolyVector P1P2 = new ResultPolyVector(cfg);

            ShakeDigest xof = cfg.xof;

            xof.update(inputKey, 0, 32);
            // Both counts are absorbed after the seed as single bytes, so only their low 8 bits
            // are used.
            xof.updateByte((byte)(cfg.outputCount));
            xof.updateByte((byte)(cfg.inputCount));

            // The 128 squeezed bytes are split as follows: bytes 0-31 are the secret seed, 32-95
            // the sampling key esk, and 96-127 the public seed.
            xof.squeeze(se, 0, se.length);
            System.arraycopy(se, 0, seedsk, 0, 32);
            System.arraycopy(se, 32, esk, 0, 64);
            System.arraycopy(se, 96, seedpk, 0, 32);


            engine.seed( seedsk);

            // sample both vectors from esk with consecutive nonces

            short j = 0;
            {
                // Pi is sampled with nonces 0, 1, 2 and so on, while Oi starts at inputCount. The
                // two nonce sets stay distinct as long as Pi has at most inputCount entries.
                for  ( int i = 0; i < Pi.length; ++i)
                {
                     Pi[i].sample(esk, j++);
                }
            }

            {

                for  (int i = 0, k = cfg.inputCount; i < Oi.length; ++i, ++k)
                {
                    Oi[i].sample(esk, (short)k);
                }
            }


            PolyVector _P1 = new PolyVector(cfg);


            for  (int i = 0; i < Pi.length; ++i)
            {
                Poly pi = Pi[i];
                Poly pp1 = ((Poly[])_P1.polys)[i];
                // The 256 coefficients are copied into a separate vector so that transforming _P1
                // leaves Pi as sampled, which is what packedP1 stores later.
                System.arraycopy((int[]) pi.coeffs, 0, (int[]) pp1.coeffs, 0, 256);
            }

            _P1.transform();

            engine.multiply(P1, _P1);
            P1.reduce();
            P1.inverseTransform();
            {
                // After reduce and inverseTransform, each P1 coefficient has the matching Oi
                // coefficient added. Oi therefore needs at least as many polynomials as P1.
                for  (int i = 0; i < ((Poly[])P1.polys).length; ++i)
                {

                    Poly pif = ((Poly[])P1.polys)[i];
                    Poly L_i = Oi[i];
                    for (int n = 0; n < 256; n++)
                    {
                        ((int[]) pif.coeffs)[n] += ((int[]) L_i.coeffs)[n];
                    }
                }
            }

            P1.normalize();
            // P1P2 receives the normalized P1 and is the source the P3 block is packed from.
            P1.writeTo(P1P2);

            peckPublicKey = Identity.encodePublicKey(P1, cfg);


            // The 64-byte salt is squeezed after absorbing both the secret seed and the encoded
            // public key, so it depends on both.
            xof.update(seedsk, 0, 32);
            xof.update(peckPublicKey, 0, peckPublicKey.length);
            xof.squeeze(saltbuf, 0, saltbuf.length);

            //  encode the keys

            byte[] packedP1 = new byte[cfg.inputCount * cfg.polyBytes];
            // The P1 and P2 blocks each have one polyBytes slot per polynomial, at offset
            // i*polyBytes.
            for (int i = 0; i < cfg.inputCount; i++)
            {
                Pi[i].pack(packedP1, i * cfg.polyBytes);
            }

            byte[] packedP2 = new byte[cfg.outputCount * cfg.polyBytes];
            for (int i = 0; i < cfg.outputCount; i++)
            {
                Oi[i].pack(packedP2, i * cfg.polyBytes);
            }

            // Each P3 polynomial takes 416 bytes. That is 32 groups of 8 coefficients at 13 bits
            // each, and 8*13 = 104 bits = 13 bytes per group.
            byte[] packedP3 = new byte[cfg.outputCount * 416];
            for (int i = 0; i < cfg.outputCount; i++)
            {
                Poly P3i = ((Poly[]) P1P2.polys)[i];
                int P3j = i * 416;
                for (int n = 0; n < 32; n++)
                {
                    // pack eight 13-bit values (4096 - x) into 13 bytes
                    int[] t = new int[8];
                    int[] coeffs = (int[]) P3i.coeffs;
                    for (int m = 0; m < 8; m++)
                    {
                        // Each value stored is 4096 minus the coefficient. For example,
                        // coefficient 4096 is stored as 0 and coefficient 1 as 4095. The stored
                        // values must lie in 0..8191 to fit in 13 bits without spilling into their
                        // neighbours.
                        t[m] = 4096 - coeffs[n * 8 + m];
                    }
                    int pos = n * 13 + P3j;
                    packedP3[pos] = (byte) t[0];
                    // Bits are laid out little-endian across the bytes. Byte 0 holds bits 0-7 of
                    // t0, and byte 1 holds bits 8-12 of t0 followed by bits 0-2 of t1. The pattern
                    // continues until byte 12, which holds bits 5-12 of t7.
                    packedP3[pos + 1] = (byte) ((t[0] >> 8) | (t[1] << 5));
                    packedP3[pos + 2] = (byte) (t[1] >> 3);
                    packedP3[pos + 3] = (byte) ((t[1] >> 11) | (t[2] << 2));
                    packedP3[pos + 4] = (byte) ((t[2] >> 6) | (t[3] << 7));
                    packedP3[pos + 5] = (byte) (t[3] >> 1);
                    packedP3[pos + 6] = (byte) ((t[3] >> 9) | (t[4] << 4));
                    packedP3[pos + 7] = (byte) (t[4] >> 4);
                    packedP3[pos + 8] = (byte) ((t[4] >> 12) | (t[5] << 1));
                    packedP3[pos + 9] = (byte) ((t[5] >> 7) | (t[6] << 6));
                    packedP3[pos + 10] = (byte) (t[6] >> 2);
                    packedP3[pos + 11] = (byte) ((t[6] >> 10) | (t[7] << 3));
                    packedP3[pos + 12] = (byte) (t[7] >> 5);
                }
            }

            this.secretSeed = seedsk;
            this.publicSeed = seedpk;
            this.saltDigest = saltbuf;
            this.matrixP1 = packedP1;
            this.matrixP2 = packedP2;
            this.matrixP3 = packedP3;
            this.encodedPrivate = inputKey;
        }
        else
        {
            // Packed layout: the secret seed is at bytes 0-31, the public seed at 32-63 and the
            // salt at 64-127. The P1, P2 and P3 blocks follow. This is the same order getEncoded
            // writes.
            this.secretSeed = ByteArrays.copyByteRange(inputKey, 0, 32);
            this.publicSeed = ByteArrays.copyByteRange(inputKey, 32, 64);
            this.saltDigest = ByteArrays.copyByteRange(inputKey, 64, 128);
            int ptr = 128;
            this.matrixP1 = ByteArrays.copyByteRange(inputKey, ptr, ptr += cfg.inputCount * cfg.polyBytes);
            this.matrixP2 = ByteArrays.copyByteRange(inputKey, ptr, ptr += cfg.outputCount * cfg.polyBytes);
            byte[] p3Bytes = ByteArrays.copyByteRange(inputKey, ptr, ptr + cfg.outputCount * 416);
            this.matrixP3 = p3Bytes;

            KeyEngine iso = new KeyEngine(cfg);

            Poly[] Pi = (Poly[]) new PolyVector(cfg).polys;
            Poly[] O = (Poly[]) new ResultPolyVector(cfg).polys;

            ResultPolyVector P1 = new ResultPolyVector(cfg);
            ResultPolyVector P3 = new ResultPolyVector(cfg);

            for (int i = 0; i < cfg.inputCount; i++)
            {
                Poly pi = Pi[i];
                pi.unpack(this.matrixP1, i * cfg.polyBytes);
            }

            for (int j = 0; j < cfg.outputCount; j++)
            {
                Poly po = O[j];
                po.unpack(this.matrixP2, j * cfg.polyBytes);
            }

            // Reverses the 13-bit packing. Each group of 13 bytes yields 8 fields masked with
            // 0x1fff, and 4096 minus each field restores the coefficient. For example, a stored 0
            // becomes 4096.
            for (int i = 0; i < cfg.outputCount; i++)
            {
                Poly P3i = ((Poly[]) P3.polys)[i];
                int P3j = i * 416;
                int[] coeffs = (int[]) P3i.coeffs;
                for (int j = 0; j < 32; j++)
                {
                    // Decode the input
                    int in0 = ((int) this.matrixP3[P3j++]) & 0xff;
                    int in1 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 0] = (in0 | (in1 << 8)) & 0x1fff;
                    in0 = (in1 >> 5) | ((int) this.matrixP3[P3j++] & 0xff) << 3;
                    in1 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 1] = (in0 | (in1 << 11)) & 0x1fff;
                    int in2 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 2] = (in1 >> 2 | (in2 << 6)) & 0x1fff;
                    in0 = (in2 >> 7) | ((int) this.matrixP3[P3j++] & 0xff) << 1;
                    in1 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 3] = (in0 | (in1 << 9)) & 0x1fff;
                    in0 = (in1 >> 4) | ((int) this.matrixP3[P3j++] & 0xff) << 4;
                    in1 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 4] = (in0 | (in1 << 12)) & 0x1fff;
                    in2 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 5] = (in1 >> 1 | (in2 << 7)) & 0x1fff;
                    in0 = (in2 >> 6) | ((int) this.matrixP3[P3j++] & 0xff) << 2;
                    in1 = ((int) this.matrixP3[P3j++]) & 0xff;
                    coeffs[j * 8 + 6] = (in0 | (in1 << 10)) & 0x1fff;
                    coeffs[j * 8 + 7] = (in1 >> 3 | ((int) this.matrixP3[P3j++] & 0xff) << 5) & 0x1fff;
                    coeffs[j * 8 + 0] = 4096 - coeffs[j * 8 + 0];
                    coeffs[j * 8 + 1] = 4096 - coeffs[j * 8 + 1];
                    coeffs[j * 8 + 2] = 4096 - coeffs[j * 8 + 2];
                    coeffs[j * 8 + 3] = 4096 - coeffs[j * 8 + 3];
                    coeffs[j * 8 + 4] = 4096 - coeffs[j * 8 + 4];
                    coeffs[j * 8 + 5] = 4096 - coeffs[j * 8 + 5];
                    coeffs[j * 8 + 6] = 4096 - coeffs[j * 8 + 6];
                    coeffs[j * 8 + 7] = 4096 - coeffs[j * 8 + 7];
                }
            }

            // Repeats the seed path's multiply-and-add on the unpacked P1 and O to recompute the
            // public key for the check below.
            iso.seed(this.secretSeed);

            PolyVector _P1 = new PolyVector(cfg);

            for (int i = 0; i < Pi.length; ++i)
            {
                Poly pi = Pi[i];
                Poly pp1 = ((Poly[]) _P1.polys)[i];
                System.arraycopy((int[]) pi.coeffs, 0, (int[]) pp1.coeffs, 0, 256);
            }

            _P1.transform();

            iso.multiply(P1, _P1);
            P1.reduce();
            P1.inverseTransform();
            {
                for (int i = 0; i < ((Poly[]) P1.polys).length; ++i)
                {
                    Poly pf = ((Poly[]) P1.polys)[i];
                    Poly po = O[i];
                    for (int n = 0; n < 256; n++)
                    {
                        ((int[]) pf.coeffs)[n] += ((int[]) po.coeffs)[n];
                    }
                }
            }
            P1.normalize();
            P1.writeTo(P3);

            peckPublicKey = Identity.encodePublicKey(P1, cfg);
            this.encodedPrivate = null;
        }

        if (publicKey != null)
        {
            // The keys are compared in constant time, against a copy of the supplied key bytes. On
            // a mismatch, Logger3.fail is called. If that call returns, throw null raises a
            // NullPointerException, so construction does not complete.
            if (!ByteArrays.constantTimeEquals(peckPublicKey, ByteArrays.cloneBytes(publicKey.publicKeyBytes)))
            {
                Logger3.fail("passed in public key does not match private values");
                throw null;
            }
        }

        // Mode 0 marks a key built from a seed, and mode 2 marks one parsed from the packed
        // layout.
        this.mode = (this.encodedPrivate == null) ? 2 : 0;
    }

    public final byte[] getEncoded()
    {
        // Writes only the packed layout and never the seed. A key built from a seed therefore
        // re-encodes to the long form that the else branch parses.
        return ByteArrays.concatAll(new byte[][]{ this.secretSeed, this.publicSeed, this.saltDigest, this.matrixP1, this.matrixP2, this.matrixP3 });
    }

}
