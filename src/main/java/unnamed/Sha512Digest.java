/*
 * SHA-512 digest on a Digest base holding eight 64-bit state words. reset loads the initial words,
 * finishInto runs finish, writes all eight words big-endian as 64 bytes and resets, and copy and
 * restoreFrom duplicate or restore state for Memoable use. The no-argument constructor registers
 * the digest and runs a constraints check before resetting.
 */
package unnamed;

import org.bouncycastle.util.Memoable;

public final class Sha512Digest extends Digest {
    @Override
    public final Memoable copy() {
        Digest digest = new Sha512Digest((Digest) this);
        MiscUtils.registerDigest(digest);
        ServiceConstraints.check();
        return digest;
    }

    @Override
    public final void restoreFrom(Memoable other) {
        copyIn((Sha512Digest) other);
    }

    @Override
    public final int finishInto(byte[] output, int outputOffset) {
        finish();
        ViewDialogUtils.writeLongBigEndian(outputOffset, this.state0, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 8, this.state1, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 16, this.state2, output);
        // After three words the offset moves by 24, so state3 lands at byte 24 and state7 at byte
        // 56; output needs 64 bytes from the starting offset.
        outputOffset += 24;
        ViewDialogUtils.writeLongBigEndian(outputOffset, this.state3, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 8, this.state4, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 16, this.state5, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 24, this.state6, output);
        ViewDialogUtils.writeLongBigEndian(outputOffset + 32, this.state7, output);
        // Resetting after output readies the digest for a new message without a separate reset
        // call.
        reset();
        return 64;
    }

    public Sha512Digest() {
        MiscUtils.registerDigest(this);
        ServiceConstraints.check();
        reset();
    }

    public Sha512Digest(Digest source) {
        // This copying constructor skips registration and the constraints check; copy performs
        // both on the new object.
        super(source);
    }

    @Override
    public final String getAlgorithm() {
        return "SHA-512";
    }

    @Override
    public final int getDigestLength() {
        return 64;
    }

    @Override
    public final void reset() {
        super.reset();
        this.state0 = 7640891576956012808L;
        this.state1 = -4942790177534073029L;
        this.state2 = 4354685564936845355L;
        this.state3 = -6534734903238641935L;
        this.state4 = 5840696475078001361L;
        this.state5 = -7276294671716946913L;
        this.state6 = 2270897969802886507L;
        this.state7 = 6620516959819538809L;
    }
}
